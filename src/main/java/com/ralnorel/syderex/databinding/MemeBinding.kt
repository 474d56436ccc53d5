package com.ralnorel.syderex.databinding

import adapters.MemeAdapter
import ads.AdHeaderView
import android.view.View
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.Meme
import com.ralnorel.syderex.data.model.Resource
import com.ralnorel.syderex.ui.meme.MemeViewModel
import kotlinx.coroutines.launch

class MemeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val bannerAd: AdHeaderView = ViewCompat.requireViewById(root, R.id.bannerAd)
    val swipeRefresh: SwipeRefreshLayout = ViewCompat.requireViewById(root, R.id.swipeRefresh)
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recyclerView)

    private var memes: Resource<List<Meme>>? = null

    /** The list shows the view model's memes, and the refresh circle its loads, while the owner lives. */
    var viewModel: MemeViewModel? = null
        set(value) {
            field = value
            val owner = lifecycleOwner ?: return
            owner.lifecycleScope.launch {
                value?.state?.collect {
                    memes = it
                    requestRebind()
                }
            }
        }

    override fun executeBindings() {
        swipeRefresh.isRefreshing = memes is Resource.Loading
        memes?.data?.let { (recyclerView.adapter as? MemeAdapter)?.submitList(it) }
    }
}
