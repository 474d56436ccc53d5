package com.ralnorel.syderex.databinding

import android.view.View
import android.widget.Spinner
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ralnorel.syderex.R

class ContentTimerBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val timerSpinner: Spinner = ViewCompat.requireViewById(root, R.id.timerSpinner)
}
