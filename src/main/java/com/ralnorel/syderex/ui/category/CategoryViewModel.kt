/*
 * Keeps category-screen state across fragment recreation: commands sent to commandChannel each
 * reach one collector through commandFlow, and isToastShown tracks the first exit back-press.
 */
package com.ralnorel.syderex.ui.category

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import com.ralnorel.syderex.ui.base.BaseViewModel

class CategoryViewModel : BaseViewModel() {
    sealed class Event {
        data class PreviewSound(val nameCategory: String) : Event()
        object ExitAction : Event()
    }

    val commandChannel = Channel<Event>()
    val commandFlow = commandChannel.receiveAsFlow()

    var isToastShown: Boolean = false
}
