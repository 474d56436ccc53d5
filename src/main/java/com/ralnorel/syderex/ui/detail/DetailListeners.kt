package com.ralnorel.syderex.ui.detail

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar

/** Hides the ripple. */
class RippleHideRunnable(private val fragment: DetailFragment) : Runnable {
    override fun run() {
        fragment.binding.rippleBackground.stopRippleAnimation()
        fragment.binding.rippleBackground.visibility = View.INVISIBLE
    }
}

/** The volume bar sets the music stream to its percentage and publishes it. */
class ProgressChangeListener(private val fragment: DetailFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) return
        val audioManager = fragment.requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress * maxVolume / 100, 0)
        fragment.mainViewModel.volumeProgress.value = progress
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}

/** Each touch toggles playback. */
class RippleTouchListener(private val fragment: DetailFragment) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) DetailFragment.updatePlayback(fragment, true)
        return true
    }
}

class PlayerPreparedListener(private val fragment: DetailFragment) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer) = fragment.detailViewModel.updateStateLoading(false)
}

class PlayerCompletionListener(private val fragment: DetailFragment) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) = fragment.stopPlayback()
}

/** An error ends the loading state; the error is handled. */
class PlayerErrorListener(private val fragment: DetailFragment) : MediaPlayer.OnErrorListener {
    override fun onError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        fragment.detailViewModel.updateStateLoading(false)
        return true
    }
}
