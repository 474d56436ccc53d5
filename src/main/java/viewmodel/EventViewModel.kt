package viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.ralnorel.syderex.ui.base.BaseViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * View models that send their screen one-off events of type [E].
 */
open class EventViewModel<E>(val application: Application? = null) : BaseViewModel() {
    val eventChannel = Channel<E>()
    val eventFlow = eventChannel.receiveAsFlow()

    fun sendEvent(event: E) {
        viewModelScope.launch { eventChannel.send(event) }
    }
}
