package listener

import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.data.model.SoundCategory

/** Told of a tap on a category or a sound. */
interface CategoryListener {
    fun onCategoryClicked(category: SoundCategory)
    fun onSoundClicked(sound: Sound)
}
