package base

import android.widget.SeekBar
import com.ralnorel.syderex.ui.watch.WatchFragment

/** Moving the seek bar moves the playback to its position. */
class SeekBarListener(private val fragment: WatchFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (fromUser) fragment.playerUtility.player?.seekTo(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
