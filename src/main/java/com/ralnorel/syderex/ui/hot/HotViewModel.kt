/*
 * Turns refresh requests into a shared state of hot sounds. Each RefreshMode sent into the channel
 * starts a repository fetch, and flatMapLatest cancels an unfinished fetch when a newer request
 * arrives. uiState is collected eagerly in viewModelScope, and fetch errors come out as one-off
 * UiEvents.
 */
package com.ralnorel.syderex.ui.hot

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.ralnorel.syderex.data.model.Resource.Loading
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.data.SoundRepository
import retrofit2.HttpException
import viewmodel.EventViewModel

class HotViewModel(private val repository: SoundRepository) :
    EventViewModel<HotViewModel.UiEvent>() {

    enum class RefreshMode { FORCE, NORMAL }

    /**
     * This is a rendezvous channel, so send suspends until the flow takes the mode, which is why
     * onManualRefresh sends from a launched coroutine.
     */
    private val refreshChannel = Channel<RefreshMode>()
    var exitPressed = false

    /**
     * Stays null until the first mode is sent into the channel.
     */
    val uiState =
        refreshChannel.receiveAsFlow().flatMapLatest { mode ->
            repository.getHotSounds(
                force = mode == RefreshMode.FORCE,
                onError = FetchErrorHandler(this),
                onFetchSuccess = FetchSuccessHandler
            )
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

    fun onManualRefresh() {
        // A request is skipped while a load is running, so repeated requests don't restart the
        // fetch.
        if (uiState.value !is Loading) {
            viewModelScope.launch {
                refreshChannel.send(RefreshMode.FORCE)
            }
        }
    }

    sealed class UiEvent {
        data class ShowMessage(val message: String) : UiEvent()
        data class PreviewHot(val sound: Sound) : UiEvent()
    }

    private object FetchSuccessHandler : () -> Unit {
        override fun invoke() = Unit
    }

    private class FetchErrorHandler(private val viewModel: HotViewModel) : (Throwable) -> Unit {
        /**
         * Only HTTP errors are shown, with their status message, and any other throwable is
         * dropped here.
         */
        override fun invoke(error: Throwable) = when (error) {
            is HttpException -> {
                viewModel.sendEvent(UiEvent.ShowMessage(error.message()))
            }

            else -> Unit
        }

    }

}
