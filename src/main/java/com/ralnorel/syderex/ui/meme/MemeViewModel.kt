/*
 * Turns refresh requests into a held stream of meme load results, and carries one-off UI events to
 * a fragment. Each request sent on a channel starts a new repository load and cancels the previous
 * one. The latest result is kept as state, which starts at null. Fetch failures and category picks
 * go through a second channel, which collectEvents reads to show toasts or open Home.
 */
package com.ralnorel.syderex.ui.meme

import androidx.lifecycle.viewModelScope
import com.ralnorel.syderex.ui.base.BaseViewModel
import com.ralnorel.syderex.data.model.Resource
import exception.FetchException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.ralnorel.syderex.data.model.Meme
import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.ui.home.HomeFragment
import toast.ToastUtil
import repository.MemeRepository

class MemeViewModel (
     val repository: MemeRepository
) : BaseViewModel() {

    /**
     * FORCE makes getMemes run with forceRefresh true; NORMAL passes false.
     */
    enum class RefreshMode {
        FORCE,
        NORMAL
    }

     var exitPressed = false
    /**
     * A rendezvous channel, so send suspends until the state pipeline below receives the request.
     * That pipeline starts collecting as soon as the view model is built.
     */
    val refreshRequests = Channel<RefreshMode>()

    /**
     * flatMapLatest drops the running getMemes flow whenever a new request arrives. stateIn keeps
     * only the newest emitted Resource.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val state: StateFlow<Resource<List<Meme>>?> = refreshRequests
        .receiveAsFlow()
        .flatMapLatest { refreshMode ->
            val forceRefresh = refreshMode == RefreshMode.FORCE
            repository.getMemes(
                forceRefresh = forceRefresh,
                onFetchSuccess = {

                }
            ) { exception ->
                if (exception is FetchException) {
                    // The message is sent from a new viewModelScope coroutine. On this rendezvous
                    // channel it waits until collectEvents takes it. Exceptions that are not
                    // FetchException show nothing.
                    viewModelScope.launch {
                        eventChannel.send(UiEvent.ShowMessage(exception.message.orEmpty()))
                    }
                }
            }
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = null
        )

     /**
      * Each event goes to one collector only; with no collector, a send waits.
      */
     val eventChannel = Channel<UiEvent>()
     val events: Flow<UiEvent> = eventChannel.receiveAsFlow()

    // Define all possible UI events explicitly
    sealed class UiEvent {
        data class ShowMessage(val message: String) : UiEvent()
        data class PreviewMeme(val nameCategory: String) : UiEvent()
    }

    /** Asks for the memes, fetched only when none are kept. */
    suspend fun loadMemes() = refreshRequests.send(RefreshMode.NORMAL)

    /** Previews the sounds of the chosen category. */
    suspend fun selectCategory(category: SoundCategory) = eventChannel.send(UiEvent.PreviewMeme(category.name))

    /** Shows the messages and opens Home for each previewed category while the view lives. */
    suspend fun collectEvents(fragment: MemeFragment) = events.collect { event ->
        when (event) {
            is UiEvent.ShowMessage -> ToastUtil.show(fragment.requireContext(), event.message)
            is UiEvent.PreviewMeme -> fragment.navigate(HomeFragment(), "category" to event.nameCategory)
        }
    }

    /** Trigger user-initiated refresh */
    fun onManualRefresh() {
        // While the latest state is Loading, repeated taps are ignored. Any other value, including
        // the initial null, lets a forced refresh through.
        if (state.value !is Resource.Loading) {
            viewModelScope.launch {
                refreshRequests.send(RefreshMode.FORCE)
            }
        }
    }

}
