package com.ralnorel.syderex.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.ui.trending.TrendingViewModel

class TrendingBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val recyclerView = root as RecyclerView
    var viewModel: TrendingViewModel? = null
}
