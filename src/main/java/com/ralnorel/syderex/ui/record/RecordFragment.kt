/*
 * Records microphone audio into a WAV file in app storage and passes the finished file on to the
 * sound editor. The record button starts or stops the recorder depending on its state. The
 * recorder calls back into this fragment with amplitudes for the wave view and with completion,
 * which makes the view model emit ReturnToEdit with the saved path. That event is collected while
 * the view exists and becomes a fragment result plus navigation to EditSoundFragment.
 */
package com.ralnorel.syderex.ui.record

import ads.AdManager
import android.Manifest
import permission.PermissionDeniedCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import com.ralnorel.syderex.ui.base.BaseFragment
import base.OnBackPressed
import base.PlayerListener
import com.syderex.baselibrary.utils.media.ExoPlayerUtility
import com.ralnorel.syderex.R
import com.ralnorel.syderex.ui.activity.MainActivity
import com.ralnorel.syderex.databinding.FragmentRecordBinding
import kotlinx.coroutines.launch
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.ralnorel.syderex.ui.edit.EditSoundFragment
import java.io.File
import util.LifecycleHelper

class RecordFragment : BaseFragment<FragmentRecordBinding>(),
    audio.Recorder.Listener {

    override fun onPlaybackStarted() {}
    override fun onRecordingStarted() {}
    override fun onRecordingStopped() {}

    val viewModel by viewModels<RecordViewModel>()

    /**
     * The fragment is the recorder's listener, so amplitude and completion callbacks arrive in the
     * methods below.
     */
    private val recorder: audio.Recorder =
        audio.Recorder().apply {
            this.listener = this@RecordFragment
        }

    private var player: ExoPlayerUtility? = null

    override fun onAmplitude(amplitude: Float) {
        val waveView = binding.waveSpeechView
        val currentTimeMillis = System.currentTimeMillis()
        // Redraw at most about 30 times per second
        if (currentTimeMillis - waveView.lastUpdateTime >= 33.333332f) {
            val amplitudes = waveView.amplitudes
            val maxCount = waveView.barCount
            // Drop the oldest value once the view is full
            if (amplitudes.size + 1 > maxCount && maxCount > 0) {
                amplitudes.removeAt(amplitudes.size - 1)
            }
            // The newest value goes in front. With barCount 40 and 40 values stored, the last one
            // is removed and the new one added, which keeps the count at 40. A barCount of 0 or
            // less never trims.
            amplitudes.add(0, amplitude)
            waveView.postInvalidate()
            waveView.lastUpdateTime = currentTimeMillis
        }
    }

    override fun onRecordingComplete() {
        // This finishes only when the recorder's state value is 1. It is launched in the view
        // model's scope, so sending the event is not tied to the view's lifecycle.
        if (recorder.state.value == 1)
            viewModel.viewModelScope.launch {
                viewModel.finishRecording()
            }
    }

    override fun getLayoutId() = R.layout.fragment_record

    override fun setupViews() {
        (requireActivity() as MainActivity).onFragmentShown()
        AdManager.showBanner(requireActivity(), binding.bannerView)
        binding.viewModel = viewModel

        binding.headerView.setup(0, 0, false, "4279")

        player = ExoPlayerUtility(null, requireContext()).apply {
            viewLifecycleOwner.lifecycle.addObserver(this)
            listener = PlayerListener(this@RecordFragment)
        }

        LifecycleHelper.register(this, OnBackPressed(this))

        // The record button starts a recording into app storage, once the microphone may be used,
        // and finishes it.
        binding.recordButton.setOnClickListener {
            if (recorder.state.value == 0) {
                requestAccess(listOf(Manifest.permission.RECORD_AUDIO), {
                    // currentPath is set before start, so that finishRecording later sends this
                    // same file's path. The timestamp gives each take its own name.
                    viewModel.currentPath = File(requireContext().filesDir, "record_${System.currentTimeMillis()}.wav").path
                    recorder.start(File(viewModel.currentPath))
                }, PermissionDeniedCallback(this, null))
            } else {
                recorder.stop()
            }
        }
        // A finished recording goes on to EditSound.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.eventFlow.collect { event ->
                if (event is RecordViewModel.RecordEvent.ReturnToEdit) {
                    // This is set before navigating, and the FragmentManager keeps the bundle
                    // under this key until a listener for it is registered.
                    parentFragmentManager.setFragmentResult("record_request", bundleOf("path" to event.path))
                    navigate(EditSoundFragment())
                }
            }
        }
    }

    companion object {
        const val ZERO = 0
    }
}
