package com.ralnorel.syderex.databinding

import ads.AdHeaderView
import android.view.View
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.create.CreateViewModel

class FragmentCreateBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val banner: AdHeaderView = ViewCompat.requireViewById(root, R.id.banner)
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recyclerView)
    var viewModel: CreateViewModel? = null
}
