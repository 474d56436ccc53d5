package com.ralnorel.syderex.databinding

import ads.AdHeaderView
import android.view.View
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.hot.HotViewModel

class FragmentHotBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val adView: AdHeaderView = ViewCompat.requireViewById(root, R.id.adView)
    val swipeRefresh: SwipeRefreshLayout = ViewCompat.requireViewById(root, R.id.swipeRefresh)
    val rvSounds: RecyclerView = ViewCompat.requireViewById(root, R.id.rvSounds)
    val lottieLoading: View = ViewCompat.requireViewById(root, R.id.lottieLoading)
    val llNoInternet: View = ViewCompat.requireViewById(root, R.id.llNoInternet)
    var viewModel: HotViewModel? = null
}
