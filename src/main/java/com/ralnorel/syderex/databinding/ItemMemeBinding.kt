package com.ralnorel.syderex.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ralnorel.syderex.R

class ItemMemeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val icon: ImageView = ViewCompat.requireViewById(root, R.id.icon)
    val name: TextView = ViewCompat.requireViewById(root, R.id.name)
}
