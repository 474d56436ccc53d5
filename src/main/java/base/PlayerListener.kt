package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.exoplayer2.PlaybackException
import com.ralnorel.syderex.ui.record.RecordFragment
import com.ralnorel.syderex.ui.record.RecordViewModel
import com.ralnorel.syderex.ui.watch.WatchFragment
import com.ralnorel.syderex.ui.watch.WatchViewModel
import com.syderex.baselibrary.utils.media.ExoPlayerUtility

/** Hands the player's position, duration and state on to the screen that plays. */
class PlayerListener(private val fragment: Fragment) : ExoPlayerUtility.PlayerListener {
    override fun onPositionChanged(position: Long) {
        if (fragment is WatchFragment) ViewModelProvider(fragment)[WatchViewModel::class.java].updatePosition(position)
    }

    override fun onDurationChanged(duration: Long) {
        if (fragment is WatchFragment) fragment.binding.seekBar.max = duration.toInt()
    }

    override fun onBufferingStarted() {}

    override fun onPlayerError(error: PlaybackException) {}

    override fun onLoadingChanged(isLoading: Boolean) {}

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        if (fragment is RecordFragment) ViewModelProvider(fragment)[RecordViewModel::class.java].stateFlow.value =
            if (isPlaying) RecordViewModel.RecordState.PLAY else RecordViewModel.RecordState.PAUSE
    }
}
