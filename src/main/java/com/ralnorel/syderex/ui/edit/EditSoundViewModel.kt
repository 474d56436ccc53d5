/*
 * Holds the edit screen's state as StateFlows: path, name, trim range and loading, play, save and
 * export flags. It writes the trimmed WAV as a new sound. Audio data is reloaded from the
 * repository whenever the path changes, and its duration bounds the trim range. The fragment must
 * run collectUiEvents from its view scope, because that loop imports selected uris, refreshes the
 * duration and seek bar, and acts on events one at a time.
 */
package com.ralnorel.syderex.ui.edit

import android.app.Application
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralnorel.syderex.data.SoundRepository
import viewmodel.EventViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import android.widget.Toast
import audio.AudioData
import audio.WavFile
import com.google.android.exoplayer2.MediaItem
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.Sound
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditSoundViewModel(
    private val repository: SoundRepository,
    application: Application,
    savedStateHandle: SavedStateHandle
) : EventViewModel<EditSoundViewModel.UiEvent>(application) {
    /**
     * Read by the fragment's onActivityResult to choose between routing a picked uri through
     * selectedUri and importing it directly.
     */
    var initialized = true

    /**
     * Only TogglePlayPause, Save and ShowMessage are acted on in collectUiEvents; every other case
     * falls through its else branch.
     */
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
     * flatMapLatest drops the previous path's repository flow as soon as the path changes; Eagerly
     * starts collecting at construction.
     */
    val audioData: StateFlow<AudioData> = _path.flatMapLatest { path ->
        repository.getAudioData(path)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, AudioData(0))

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    /**
     * Start and end in milliseconds; until updateTrimRange is called it covers the first 60
     * seconds.
     */
    private val _trimRange = MutableStateFlow(0L to 60000L)
    val trimRange: StateFlow<Pair<Long, Long>> = _trimRange.asStateFlow()

    private val _isSaving = MutableStateFlow(false)
    val isSaving: StateFlow<Boolean> = _isSaving.asStateFlow()

    private val _isExporting = MutableStateFlow(false)
    val isExporting: StateFlow<Boolean> = _isExporting.asStateFlow()

    fun updateName(name: String) {
        _fileName.value = name
    }

    fun setPath(path: String) {
        _path.value = path
    }

    fun setPlaying(playing: Boolean) {
        _isPlaying.value = playing
    }

    /**
     * While the screen's view lives: imports each selected audio, shows the duration and the trim
     * range, and carries out the screen's events (play or stop the range, save, messages).
     */
    suspend fun collectUiEvents(fragment: EditSoundFragment) = coroutineScope {
        launch {
            // StateFlow replays its current value, so a new view's collector imports the last
            // selected uri again, while an equal uri set again emits nothing.
            selectedUri.filterNotNull().collect { uri ->
                _isLoading.value = true
                importSelectedAudio(this@EditSoundViewModel, uri)
            }
        }
        launch {
            audioData.combine(trimRange) { data, range -> data to range }.collect { (data, range) ->
                fragment.binding.txtDuration.text = fragment.getString(R.string.duration, data.duration / 1000f)
                fragment.binding.seekBar.setRange(data.duration / 1000f, range.first / 1000f, range.second / 1000f)
            }
        }
        // Events are handled one by one, so an event sent while save is suspended waits, including
        // the ShowMessage sent at its end.
        eventFlow.collect { event ->
            when (event) {
                is UiEvent.TogglePlayPause -> play(fragment, event.playing, event.startPosition)
                UiEvent.Save -> save()
                is UiEvent.ShowMessage -> Toast.makeText(fragment.requireContext(), event.stringId, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
    }

    /** Plays the trim range of the audio from its start, or stops it there. */
    private fun play(fragment: EditSoundFragment, playing: Boolean, startPosition: Long) {
        val player = fragment.exoPlayer ?: return
        if (playing) {
            val clipping = MediaItem.ClippingConfiguration.Builder()
                .setStartPositionMs(startPosition).setEndPositionMs(trimRange.value.second).build()
            player.playMedia(MediaItem.Builder().setUri(path.value).setClippingConfiguration(clipping).build())
        } else {
            player.setPlayWhenReady(false)
            // Position 0 is relative to the clipped item, so this returns to the clip's start.
            player.player?.seekTo(0)
        }
    }

    /** Writes the trim range as a WAV file in app storage and adds it as a sound; with no audio, does nothing. */
    private suspend fun save() {
        if (path.value.isEmpty()) return
        _isSaving.value = true
        // A blank name falls back to one built from the current time in milliseconds; the file
        // name uses its own timestamp.
        val name = _fileName.value.ifBlank { "Sound ${System.currentTimeMillis()}" }
        val file = File(application!!.filesDir, "sound_${System.currentTimeMillis()}.wav")
        // Reading, trimming by the millisecond range and writing run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            WavFile.read(File(path.value)).trim(trimRange.value.first, trimRange.value.second).write(file)
        }
        repository.dataSource.insertAll(listOf(
            Sound(source = file.path, name = name, idCategory = MY_SOUNDS, category = MY_SOUNDS, isUnlocked = true)
        ))
        _isSaving.value = false
        sendEvent(UiEvent.ShowMessage(R.string.sound_saved))
    }

    companion object {
        const val MY_SOUNDS = "My sounds"
    }

    fun updateTrimRange(start: Float, end: Float) {
        val newStart = if (start >= 0) start else 0f
        val duration = audioData.value.duration / 1000f
        val newEnd = if (duration > 0 && end > duration) duration else end
        // A start not before the end moves one second before the end, or to 0 if the end is under
        // one second. With a 30 s duration, start 12.5 and end 12 give 11000 to 12000 ms.
        val (start, end) = (if (newStart >= newEnd) if (newEnd >= 1f) newEnd - 1 else 0f else newStart) to newEnd
        _trimRange.value = (start * 1000).toLong() to (end * 1000).toLong()
    }

}
