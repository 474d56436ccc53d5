package com.ralnorel.syderex.databinding

import adapter.CategoryAdapter
import ads.AdHeaderView
import android.view.View
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.applovin.mediation.ads.MaxAdView
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.ui.activity.MainViewModel
import com.ralnorel.syderex.ui.category.CategoryViewModel
import kotlinx.coroutines.launch

class FragmentCategoryBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val adLayout: AdHeaderView = ViewCompat.requireViewById(root, R.id.adLayout)
    val swipeRefreshLayout: SwipeRefreshLayout = ViewCompat.requireViewById(root, R.id.swipeRefreshLayout)
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recyclerView)
    val bannerAdView: MaxAdView = ViewCompat.requireViewById(root, R.id.bannerAdView)
    var categoryViewModel: CategoryViewModel? = null
        private set

    fun setCategoryViewModel(viewModel: CategoryViewModel) {
        categoryViewModel = viewModel
    }

    private var categories = emptyList<SoundCategory>()

    /** The list shows the categories of the main view model's sounds while the owner lives. */
    fun setMainViewModel(viewModel: MainViewModel) {
        lifecycleOwner?.lifecycleScope?.launch {
            viewModel.manualUiState.collect { sounds ->
                categories = SoundCategory.of(sounds.orEmpty())
                requestRebind()
            }
        }
    }

    override fun executeBindings() {
        (recyclerView.adapter as? CategoryAdapter)?.submitList(categories)
    }
}
