/*
 * Holds a screen's playback state as read-only StateFlows over private mutable ones. It also holds
 * the media address taken from saved state and a counter of load attempts.
 */
package com.ralnorel.syderex.ui.watch

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import viewmodel.EventViewModel

class WatchViewModel(savedStateHandle: SavedStateHandle) : EventViewModel<WatchViewModel.Action>() {
    sealed class Action {
        object Play: Action()
        object Pause: Action()
    }

    /**
     * Read once, at construction, from the "source" entry; when that entry is absent, the empty
     * fallback is used instead.
     */
    val src: String = savedStateHandle.get<String>("source") ?: ""

    private val _playing = MutableStateFlow(false)

    val playing = _playing.asStateFlow()

    private val _visible = MutableStateFlow(true)

    val visible = _visible.asStateFlow()

    private val _buffering = MutableStateFlow(false)

    val buffering = _buffering.asStateFlow()

    private val _position = MutableStateFlow(0L)

    val position = _position.asStateFlow()

    var loadAttempt: Long = 1

    /**
     * This is the only writer of position. StateFlow drops a value equal to the current one, so
     * collectors see only changes.
     */
    fun updatePosition(position: Long) {
        _position.value = position
    }
}
