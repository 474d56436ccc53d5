package com.ralnorel.syderex.ui.edit

import android.app.Application
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import repository.SoundRepository
import viewmodel.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import audio.AudioData

class EditSoundViewModel(
    private val repository: SoundRepository,
    application: Application,
    savedStateHandle: SavedStateHandle
) : BaseViewModel<EditSoundViewModel.UiEvent>(application) {
    var initialized = true

    sealed class UiEvent {
        object Dismiss : UiEvent()
        object Save : UiEvent()
        object Cancel : UiEvent()
        data class TogglePlayPause(val playing: Boolean, val startPosition: Long) : UiEvent()
        data class ExtractAudio(val path: String) : UiEvent()
        data class ShowMessage(val stringId: Int) : UiEvent()
        data class SeekTo (val position: Long) : UiEvent()
        object ClearSelection : UiEvent()
        object Retry : UiEvent()
    }




    val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _fileName = MutableStateFlow("")

    val _selectedUri = MutableStateFlow<Uri?>(null)
    val selectedUri: StateFlow<Uri?> = _selectedUri.asStateFlow()

    private val _path = MutableStateFlow("")
    val path: StateFlow<String> = _path.asStateFlow()

    /**
     * flatMapLatest drops the previous path's load when the path changes. Eagerly keeps the value
     * current without collectors, because updateTrimRange reads it directly.
     */
    val audioData: StateFlow<AudioData> = _path.flatMapLatest { path ->
        repository.getAudioData(path)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, AudioData(0))

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _trimRange = MutableStateFlow(0L to 60000L)
    val trimRange: StateFlow<Pair<Long, Long>> = _trimRange.asStateFlow()

    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    private val _isExporting = MutableStateFlow(false)
    val isExporting: StateFlow<Boolean> = _isExporting.asStateFlow()

    /**
     * Takes seconds and stores milliseconds. Start is floored at 0, and end is capped at the
     * loaded duration when that is positive. If start is not before end, start moves to one second
     * before end, or to 0 when end is under 1 s.
     */
    fun updateTrimRange(start: Float, end: Float) {
        val newStart = if (start >= 0) start else 0f
        val duration = audioData.value.duration / 1000f
        val newEnd = if (duration > 0 && end > duration) duration else end
        // With a 30 s duration, start 12.5 and end 10 give 9000 to 10000 ms; start 0.6 and end 0.5
        // give 0 to 500 ms.
        val (start, end) = (if (newStart >= newEnd) if (newEnd >= 1f) newEnd - 1 else 0f else newStart) to newEnd
        _trimRange.value = (start * 1000).toLong() to (end * 1000).toLong()
    }

}
