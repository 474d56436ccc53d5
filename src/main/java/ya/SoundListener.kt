/*
 * Callbacks for a category click, a ready binding and a selected sound.
 */
package ya

import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.data.model.SoundCategory

interface SoundListener {
    fun onCategoryClick(category: SoundCategory)
    fun onBindingReady()
    fun onSoundSelected(sound: Sound)
}
