/*
 * Holds a Listener for a sound's start and stop and for an empty list.
 */
package sound

import com.ralnorel.syderex.data.model.Sound

object SoundPlayer {
    interface Listener {
        fun onListEmpty()
        fun onSoundStart(sound: Sound)
        fun onSoundStop(sound: Sound)
    }
}
