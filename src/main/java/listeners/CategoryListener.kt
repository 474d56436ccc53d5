/*
 * Callbacks for a selected SoundCategory and for onBindingReady, which takes no arguments.
 */
package listeners

import com.ralnorel.syderex.data.model.SoundCategory

interface CategoryListener {
    fun onBindingReady()
    fun onCategorySelected(category: SoundCategory)
}
