package com.ralnorel.syderex.databinding

import android.view.View
import android.widget.TextView
import ads.AdHeaderView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.ads.MaxAdView
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.home.HomeViewModel

class FragmentHomeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val headerView: AdHeaderView = ViewCompat.requireViewById(root, R.id.headerView)
    val title: TextView = ViewCompat.requireViewById(root, R.id.title)
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recyclerView)
    val adView: MaxAdView = ViewCompat.requireViewById(root, R.id.adView)

    /** The title shows the view model's category. */
    var viewModel: HomeViewModel? = null
        set(value) {
            field = value
            title.text = value?.category
        }
}
