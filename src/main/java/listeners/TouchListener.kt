package listeners

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.ralnorel.syderex.ui.edit.EditSoundFragment
import com.ralnorel.syderex.ui.edit.EditSoundViewModel.UiEvent

/**
 * EditSound's player buttons, on release: [PLAY] plays the trim range or pauses it, [STOP] stops
 * it back at the range's start.
 */
class TouchListener(private val fragment: EditSoundFragment, private val action: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val viewModel = fragment.viewModel
            val playing = action == PLAY && !viewModel.isPlaying.value
            viewModel.sendEvent(UiEvent.TogglePlayPause(playing, viewModel.trimRange.value.first))
        }
        return true
    }

    companion object {
        const val PLAY = 2
        const val STOP = 3
    }
}
