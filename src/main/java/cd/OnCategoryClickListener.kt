package cd

import com.ralnorel.syderex.data.model.SoundCategory

interface OnCategoryClickListener {
    fun onCategoryClick(category: SoundCategory)
}
