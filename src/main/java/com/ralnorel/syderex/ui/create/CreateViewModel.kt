/*
 * Supplies the sound list and one-off UI events for CreateFragment. soundsState starts collecting
 * the DAO's getAll flow as soon as the view model is created and holds null until the first list
 * arrives.
 */
package com.ralnorel.syderex.ui.create

import androidx.lifecycle.viewModelScope
import dao.SoundDao
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import com.ralnorel.syderex.data.model.Sound
import viewmodel.EventViewModel

class CreateViewModel(
    val soundDao: SoundDao
) : EventViewModel<CreateViewModel.UiState>() {
    sealed class UiState {
        object Idle : UiState()
        data class PreviewSound(val source: String) : UiState()
    }

    val soundsState: StateFlow<List<Sound>?> =
        soundDao.getAll().stateIn(viewModelScope, SharingStarted.Eagerly, null)

}
