/*
 * Turns a sound list supplied from outside into the sounds of one category and exposes one-shot UI
 * events. The fragment writes into categoryState. Each new value cancels the previous repository
 * query through flatMapLatest and starts a new one, and the latest result is held in sounds, which
 * starts as null.
 */
package com.ralnorel.syderex.ui.home

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.ralnorel.syderex.data.model.Sound

import dagger.hilt.android.lifecycle.HiltViewModel

import com.ralnorel.syderex.data.SoundRepository

import javax.inject.Inject

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn

import com.ralnorel.syderex.ui.base.BaseViewModel

@HiltViewModel
class HomeViewModel @Inject constructor(
    val repository: SoundRepository,
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {
    sealed class UiEvent {
        data class PreviewSound(val source: String) : UiEvent()
        object Stop : UiEvent()
        object Reset : UiEvent()
    }

    /**
     * Read once from the saved state under "category". When that key is missing, an empty string
     * is used.
     */
    val category: String = savedStateHandle.get<String>("category") ?: ""

    /**
     * Starts as null, so the first repository query receives a null list until the fragment writes
     * one.
     */
    val categoryState = MutableStateFlow<List<Sound>?>(null)

    // Sounds of this category, reloaded whenever the source list changes
    val sounds = categoryState
        .flatMapLatest { repository.getSoundsByCategory(it, category) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The channel has no buffer, so send waits for a receiver, and receiveAsFlow gives each event
     * to only one collector.
     */
    val _events = Channel<UiEvent>()
    val eventFlow = _events.receiveAsFlow()
}
