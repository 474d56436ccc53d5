/*
 * Turns refresh requests into repository loads and exposes the result, the loading state, the
 * volume and one-shot UI events to screens. Each RefreshMode sent into manualRefreshRequests
 * starts repository.loadData. flatMapLatest cancels the previous load, and stateIn keeps the
 * latest Resource in uiState from construction on. manualUiState then maps that value through
 * repository.resourceFlow. Messages and previews go out through eventChannel, where each event is
 * received by only one collector.
 */
package com.ralnorel.syderex.ui.activity

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.viewModelScope
import com.ralnorel.syderex.data.SoundRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.ralnorel.syderex.data.model.Resource
import retrofit2.HttpException
import viewmodel.BaseAndroidViewModel

class MainViewModel(application: Application, private val repository: SoundRepository) : BaseAndroidViewModel(application) {

    enum class RefreshMode { FORCE, NORMAL }

    val eventChannel = Channel<Event>()
    val eventFlow = eventChannel.receiveAsFlow()

    /**
     * A rendezvous channel, so send suspends until the eager uiState collector below takes the
     * mode.
     */
    val manualRefreshRequests = Channel<RefreshMode>()
    val manualRefreshFlow = manualRefreshRequests.receiveAsFlow()

    var isRefreshed = false

    val uiState = manualRefreshFlow
        .flatMapLatest { refreshMode ->
            repository.loadData(isFirstLaunch = {
                isRefreshed = true
            }, refresh = refreshMode == RefreshMode.FORCE, onError = { error ->
                if (error is HttpException) {
                    // Only HTTP failures post a message, and a null message becomes an empty
                    // string; other errors send no event.
                    viewModelScope.launch { eventChannel.send(Event.ShowMessage(error.message.orEmpty())) }
                }
            })
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val manualUiState = uiState
        .flatMapLatest { repository.resourceFlow(it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)



    // Trạng thái loading
    val loadingFlow: Flow<Boolean> = repository.isLoading

    /** The music volume as a percentage of the stream's maximum. */
    val volumeProgress = MutableStateFlow(0)

    private val _events = MutableStateFlow(0)
    val eventsFlow = _events.asStateFlow()

    sealed class Event {
        data class ShowMessage(val message: String) : Event()
        data class ChangeVolume(val volume: Int) : Event()
        data class Preview(val source: String) : Event()
    }

    fun isOnline(): Boolean {
        val connMgr =
            getApplication<Application>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCapabilities =
            connMgr.getNetworkCapabilities(connMgr.activeNetwork)

        // Maps the active network's first matching transport, checked in this order, to a code.
        // Only Wi-Fi (2) and cellular (1) fall in 1..2, so a missing network, a VPN-only network
        // or any other transport gives false.
        return when {
            networkCapabilities == null -> 0
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 2
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 1
            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> 3
            else -> 0
        } in 1..2
    }

    /** Hands a video's source on to be watched. */
    fun preview(source: String) {
        viewModelScope.launch { eventChannel.send(Event.Preview(source)) }
    }

    fun manualRefresh() {
        // Refresh requests made during a load are dropped; otherwise FORCE makes loadData run with
        // refresh = true.
        if (uiState.value is Resource.Loading) return
        viewModelScope.launch { manualRefreshRequests.send(RefreshMode.FORCE) }
    }

}
