package com.ralnorel.syderex.databinding

import ads.AdHeaderView
import android.view.View
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.dalvoza.wavespeech.views.WaveSpeechView
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.record.RecordViewModel

class FragmentRecordBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val headerView: AdHeaderView = ViewCompat.requireViewById(root, R.id.headerView)
    val waveSpeechView: WaveSpeechView = ViewCompat.requireViewById(root, R.id.waveSpeechView)
    val recordButton: Button = ViewCompat.requireViewById(root, R.id.recordButton)
    val bannerView: AdHeaderView = ViewCompat.requireViewById(root, R.id.bannerView)
    var viewModel: RecordViewModel? = null
}
