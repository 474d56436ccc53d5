package com.ralnorel.syderex.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

class FragmentSplashBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
