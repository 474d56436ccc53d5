/*
 * Exposes the settings screen state as three `StateFlow`s: a flag kept in `SavedStateHandle`, the
 * sound-enabled flag, and the category list. `UiEvent` names the events this view model can emit.
 */
package com.ralnorel.syderex.ui.setting

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import core.AppManager
import dao.CategoryDao
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import source.SoundSource
import viewmodel.EventViewModel

class SettingViewModel(
    val manager: AppManager,
    soundSource: SoundSource,
    val categoryDao: CategoryDao,
    savedStateHandle: SavedStateHandle
) : EventViewModel<SettingViewModel.UiEvent>() {

    abstract class UiEvent {
        object Dismiss : UiEvent()
        object Refresh : UiEvent()
        object Toggle : UiEvent()
        object Reset : UiEvent()
    }

    /**
     * The value is stored under `SHAKE_KEY`, so it survives recreation, and it starts as false.
     */
    val enabledState = savedStateHandle.getStateFlow(SHAKE_KEY, false)

    /**
     * `Lazily` starts the source at the first collector and keeps it running until
     * `viewModelScope` ends. The value reads true until the source emits.
     */
    val soundsState = soundSource.soundEnabled.stateIn(
        viewModelScope, SharingStarted.Lazily, initialValue = true
    )

    /**
     * A null initial value means the categories have not been loaded yet, which is different from
     * an empty list.
     */
    val categoriesState = categoryDao.getCategories().stateIn(
        viewModelScope, SharingStarted.Lazily, initialValue = null
    )


    companion object {
        private const val SHAKE_KEY = "setting"
    }
}
