/*
 * Receives a tapped Sound and a signal, onContentReady, that takes no arguments.
 */
package listener

import com.ralnorel.syderex.data.model.Sound

interface SoundItemListener {
    fun onSoundClick(sound: Sound)
    fun onContentReady()
}
