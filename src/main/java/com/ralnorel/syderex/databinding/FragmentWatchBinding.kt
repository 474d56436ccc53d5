package com.ralnorel.syderex.databinding

import android.view.View
import android.widget.SeekBar
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.watch.WatchViewModel

class FragmentWatchBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val playerView: StyledPlayerView = ViewCompat.requireViewById(root, R.id.playerView)
    val seekBar: SeekBar = ViewCompat.requireViewById(root, R.id.seekBar)
    var viewModel: WatchViewModel? = null
}
