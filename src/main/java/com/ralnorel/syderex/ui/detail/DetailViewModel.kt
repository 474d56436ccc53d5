/*
 * Holds the detail screen's state: the sound looked up by the id stored under "detail_sound", UI
 * settings (timer, loop, volume, spinner), a timer flow and a loading flag. soundState is shared
 * eagerly and starts as a default Sound until the repository emits. One-off UiEvents travel
 * through a channel read as a flow, so each event reaches a single collector. onItemSelected maps
 * a spinner position to a timer value and sends ResetEvent when a real timer is chosen.
 */
package com.ralnorel.syderex.ui.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ralnorel.syderex.data.SoundRepository
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.ui.base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DetailViewModel @Inject constructor(
    private val repository: SoundRepository, savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Indexed by spinner position, so pos must stay within 0..6; position 0 (value 0) means no
     * timer.
     */
    val timerOptions = arrayOf(0, 15, 30, 45, 60, 120, 300)
    var timerActive = false

    /**
     * A missing id falls back to an empty string before the repository lookup.
     */
    val soundState: StateFlow<Sound> =
        repository.dataSource.getSound(savedStateHandle.get<String>("detail_sound") ?: "")
            .stateIn(viewModelScope, SharingStarted.Eagerly, Sound())

    data class DetailUiState(
        val timer: Int = 0,
        val loop: Boolean = false,
        val volume: Int = 0,
        val spinnerOpened : Boolean = false
    )

    sealed class UiEvent {
        data class ControlMedia(val startMedia: Boolean) : UiEvent()
        data class VolumeChanged(val volume: Int, val fromUser: Boolean) : UiEvent()
        object PlayEvent : UiEvent()
        object PauseEvent : UiEvent()
        object StopEvent : UiEvent()
        object ResetEvent : UiEvent()
        object ResumeEvent : UiEvent()
    }

    private val uiStateMutable = MutableStateFlow(DetailUiState())
    val uiState: StateFlow<DetailUiState> = uiStateMutable.asStateFlow()
    /**
     * -1 marks "no timer"; otherwise it holds the chosen option value.
     */
    private val timerMutable = MutableStateFlow(-1)
    val timerFlow: StateFlow<Int> = timerMutable.asStateFlow()

    private val _loadingFlow = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _loadingFlow.asStateFlow()

    /**
     * A default Channel has no buffer, so send suspends inside viewModelScope until a collector
     * receives the event.
     */
    private val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    fun onItemSelected(pos: Int) {
        viewModelScope.launch {
            val timer = timerOptions[pos]
            // Examples: pos 2 gives timer 30, timer flow 30. pos 0 gives timer 0, timer flow -1.
            val seconds = if (timer > 0) timer else -1

            // Cập nhật UI state
            uiStateMutable.update { currentState ->
                currentState.copy(timer = timer, spinnerOpened = false)
            }
            // Cập nhật timer flow
            timerMutable.update { seconds }
            // Nếu timer > 0, gắn timer
            if (timer > 0) {
                timerActive = true
                eventChannel.send(UiEvent.ResetEvent)
            }
        }
    }

    fun updateStateLoading(newState: Boolean) {
        viewModelScope.launch {
            // Both true and false are applied 200 ms late; each call runs in its own coroutine
            // with its own delay.
            delay(200)
            _loadingFlow.update { newState }
        }
    }
}
