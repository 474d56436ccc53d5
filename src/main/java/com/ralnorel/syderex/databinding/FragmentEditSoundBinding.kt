package com.ralnorel.syderex.databinding

import ads.AdHeaderView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.edit.EditSoundViewModel
import com.ralnorel.syderex.ui.edit.TrimRangeBar

class FragmentEditSoundBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val waveView: AdHeaderView = ViewCompat.requireViewById(root, R.id.waveView)
    val pickButton: Button = ViewCompat.requireViewById(root, R.id.pickButton)
    val edtName: EditText = ViewCompat.requireViewById(root, R.id.edtName)
    val txtDuration: TextView = ViewCompat.requireViewById(root, R.id.txtDuration)
    val seekBar: TrimRangeBar = ViewCompat.requireViewById(root, R.id.seekBar)
    val playButton: Button = ViewCompat.requireViewById(root, R.id.playButton)
    val stopButton: Button = ViewCompat.requireViewById(root, R.id.stopButton)
    val bannerView: AdHeaderView = ViewCompat.requireViewById(root, R.id.bannerView)
    var viewModel: EditSoundViewModel? = null
}
