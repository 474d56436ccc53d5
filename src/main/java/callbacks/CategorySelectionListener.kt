package callbacks

import com.ralnorel.syderex.data.model.SoundCategory

/** Told of a chosen category. */
interface CategorySelectionListener {
    fun onCategorySelected(category: SoundCategory)
}
