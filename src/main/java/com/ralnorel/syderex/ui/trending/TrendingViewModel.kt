/*
 * Turns fetch modes sent into a channel into repository fetches and holds the latest result as a
 * StateFlow. Collection starts at once, with null as the first value. HTTP errors become
 * ShowMessage events.
 */
package com.ralnorel.syderex.ui.trending

import androidx.lifecycle.viewModelScope
import repository.TrendingRepository
import viewmodel.EventViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import retrofit2.HttpException

class TrendingViewModel(val repository: TrendingRepository) : EventViewModel<TrendingViewModel.Event>() {
    enum class FetchMode { FORCE, NORMAL }

    /**
     * Read and set by the fragment's back handling, and kept here so it survives fragment
     * recreation.
     */
    var exitPressed = false

    /**
     * Has no buffer, so each send waits for the eagerly started videos collector. flatMapLatest
     * cancels a running fetch when a new mode arrives.
     */
    val fetchModeStream = Channel<FetchMode>()

    // Every fetch mode sent restarts the repository fetch
    val videos = fetchModeStream.receiveAsFlow().flatMapLatest { mode ->
        repository.fetchTrending(
            forceRefresh = mode == FetchMode.FORCE,
            onFetchSuccess = {},
            onError = { e ->
                if (e is HttpException) sendEvent(Event.ShowMessage(e.message()))
            }
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    sealed class Event {
        data class PreviewTrending(val source: String) : Event()
        data class ShowMessage(val message: String) : Event()
    }
}
