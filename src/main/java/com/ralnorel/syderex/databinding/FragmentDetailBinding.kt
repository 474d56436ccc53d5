package com.ralnorel.syderex.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import ads.AdHeaderView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.applovin.mediation.ads.MaxAdView
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.detail.DetailViewModel
import ripple.RippleBackground

class FragmentDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val headerView: AdHeaderView = ViewCompat.requireViewById(root, R.id.headerView)
    val soundName: TextView = ViewCompat.requireViewById(root, R.id.soundName)
    val touchView: View = ViewCompat.requireViewById(root, R.id.touchView)
    val rippleBackground: RippleBackground = ViewCompat.requireViewById(root, R.id.rippleBackground)
    val soundIcon: ImageView = ViewCompat.requireViewById(root, R.id.soundIcon)
    val loading: ProgressBar = ViewCompat.requireViewById(root, R.id.loading)
    val volumeSeekBar: SeekBar = ViewCompat.requireViewById(root, R.id.volumeSeekBar)
    val contentTimer = ContentTimerBinding(component, ViewCompat.requireViewById(root, R.id.contentTimer))
    val adView: MaxAdView = ViewCompat.requireViewById(root, R.id.adView)
    var viewModel: DetailViewModel? = null
}
