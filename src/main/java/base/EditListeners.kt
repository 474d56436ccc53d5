package base

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.google.android.exoplayer2.PlaybackException
import com.ralnorel.syderex.ui.edit.EditSoundFragment
import com.ralnorel.syderex.ui.edit.EditSoundViewModel
import com.ralnorel.syderex.ui.edit.TrimRangeBar
import com.syderex.baselibrary.utils.media.ExoPlayerUtility
import utils.hideKeyboard

/** The keyboard goes once the name field loses the focus. */
class FocusChangeListener(private val fragment: EditSoundFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) view.hideKeyboard()
    }
}

/** The name typed is the name the sound is saved under. */
class NameTextWatcher(private val editText: EditText, private val fragment: EditSoundFragment) : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(text: Editable?) = fragment.viewModel.updateName(editText.text.toString())
}

/** Done on the name field saves the sound. */
class EditorActionListener(private val fragment: EditSoundFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        view.hideKeyboard()
        fragment.viewModel.sendEvent(EditSoundViewModel.UiEvent.Save)
        return true
    }
}

/** The trim bar sets the trim range, in seconds. */
class ProgressChangeListener(private val fragment: EditSoundFragment) : TrimRangeBar.OnProgressChanged {
    override fun onProgressChanged(start: Float, end: Float) = fragment.viewModel.updateTrimRange(start, end)
}

/** A recording handed on by Record is the audio to edit. */
class RecordResultListener(private val fragment: EditSoundFragment) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        result.getString("path")?.let { fragment.viewModel.setPath(it) }
    }
}

/** Asking for the audio to edit: the picker opens. */
class PermissionRequest(private val fragment: EditSoundFragment, val rationale: String) : Runnable {
    override fun run() = fragment.pickAudio()
}

/** Whether the edited range plays. */
class PlayerStateListener(private val fragment: EditSoundFragment) : ExoPlayerUtility.PlayerListener {
    override fun onIsPlayingChanged(isPlaying: Boolean) = fragment.viewModel.setPlaying(isPlaying)

    override fun onPositionChanged(position: Long) {}

    override fun onDurationChanged(duration: Long) {}

    override fun onBufferingStarted() {}

    override fun onPlayerError(error: PlaybackException) = fragment.viewModel.setPlaying(false)

    override fun onLoadingChanged(isLoading: Boolean) {}
}
