package com.ralnorel.syderex.ui.base

import androidx.lifecycle.ViewModel

/**
 * The screens' view models.
 */
open class BaseViewModel : ViewModel()
