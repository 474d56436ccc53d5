package com.ralnorel.syderex.databinding

import adapter.BindingAdapter
import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.ui.setting.SettingViewModel
import kotlinx.coroutines.launch

class FragmentSettingBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val recyclerView = root as RecyclerView

    private var categories: List<SoundCategory>? = null

    /** The chips show the view model's categories while the owner lives. */
    fun setViewModel(viewModel: SettingViewModel) {
        lifecycleOwner?.lifecycleScope?.launch {
            viewModel.categoriesState.collect {
                categories = it
                requestRebind()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun executeBindings() {
        (recyclerView.adapter as? BindingAdapter<SoundCategory>)?.submitList(categories)
    }
}
