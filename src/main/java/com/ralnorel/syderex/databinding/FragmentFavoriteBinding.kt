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
import com.ralnorel.syderex.ui.favorite.FavoriteViewModel

class FragmentFavoriteBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val headerView: AdHeaderView = ViewCompat.requireViewById(root, R.id.headerView)
    val title: TextView = ViewCompat.requireViewById<TextView>(root, R.id.title).apply { setText(R.string.favorites) }
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recyclerView)
    val adView: MaxAdView = ViewCompat.requireViewById(root, R.id.adView)
    var viewModel: FavoriteViewModel? = null
}
