package com.ralnorel.syderex.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ralnorel.syderex.R

class ActivityMainBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val bottomBar: LinearLayout = ViewCompat.requireViewById(root, R.id.bottomBar)
    val btnCategories: Button = ViewCompat.requireViewById(root, R.id.btnCategories)
    val btnFavorites: Button = ViewCompat.requireViewById(root, R.id.btnFavorites)
}
