/*
 * Holds the favorite sounds as state and a one-shot event channel for the favorites screen.
 */
package com.ralnorel.syderex.ui.favorite

import androidx.lifecycle.viewModelScope

import dagger.hilt.android.lifecycle.HiltViewModel

import com.ralnorel.syderex.data.SoundRepository

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

import com.ralnorel.syderex.ui.base.BaseViewModel

@HiltViewModel
class FavoriteViewModel @Inject constructor(
    repository: SoundRepository
) : BaseViewModel() {
    sealed class UiEvent {
        data class PreviewSound(val source: String) : UiEvent()
        object Stop : UiEvent()
    }

    /**
     * Eagerly starts collecting as soon as the view model exists and keeps the latest list for a
     * recreated view. Null means no list has arrived yet.
     */
    val sounds = repository.favorites
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The default channel has no buffer, and receiveAsFlow gives each event to one collector only.
     */
    val _events = Channel<UiEvent>()
    val eventFlow = _events.receiveAsFlow()
}
