package com.ralnorel.syderex.ui.edit

import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Copies the picked audio into app storage and makes it the audio to edit. */
suspend fun importSelectedAudio(viewModel: EditSoundViewModel, uri: Uri) {
    val app = viewModel.application!!
    val file = File(app.filesDir, "import_${System.currentTimeMillis()}.wav")
    withContext(Dispatchers.IO) {
        app.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }
    viewModel.setPath(file.path)
    viewModel._isLoading.value = false
}
