/*
 * Holds the current recording's path and a record state, and sends the events that the record
 * screen collects.
 */
package com.ralnorel.syderex.ui.record

import android.app.Application
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class RecordViewModel(application: Application) :
    viewmodel.EventViewModel<RecordViewModel.RecordEvent>(application) {
    /**
     * This stays empty until the fragment sets it when recording starts, and finishRecording sends
     * whatever it holds.
     */
    var currentPath: String = ""
    val stateFlow = MutableStateFlow(RecordState.IDLE)
    /**
     * This is a read-only view for observers, and writes go through stateFlow.
     */
    val state = stateFlow.asStateFlow()

    /** Hands the finished recording's path on to be edited. */
    suspend fun finishRecording() = eventChannel.send(RecordEvent.ReturnToEdit(currentPath))

    enum class RecordState {
        IDLE, RECORDING, PLAY, PAUSE
    }

    sealed class RecordEvent {
        data class StartRecord(val path: String) : RecordEvent()
        data class StopRecord(val path: String) : RecordEvent()
        data class ReturnToEdit(val path: String) : RecordEvent()

        object CancelRecord : RecordEvent()
        object ClearRecording : RecordEvent()

        object FinishRecording : RecordEvent()

        data class ChangeStatePlay(val playing: Boolean) : RecordEvent()
    }
}
