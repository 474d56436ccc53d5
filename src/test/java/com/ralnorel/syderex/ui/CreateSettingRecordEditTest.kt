/*
 * Drives the create, setting, record and edit-sound screens of MainActivity under Robolectric, and
 * also tests the WavFile reader and writer. setUp calls save with two sounds in categories "1" and
 * "2", launches the activity and waits until the shown fragment has a view. Each test then swaps
 * in a screen with show and polls with waitFor, because list binding, database writes, recording
 * and playback finish asynchronously. Results are read back through the app's DAOs and view
 * models, through Robolectric shadows for toasts, permissions and AudioRecord, and from WAV files
 * on disk.
 */
package com.ralnorel.syderex.ui

import adapter.BindingAdapter
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import androidx.activity.result.ActivityResult
import androidx.lifecycle.SavedStateHandle
import androidx.recyclerview.widget.RecyclerView
import androidx.room.InvalidationTracker
import audio.WavFile
import com.google.android.exoplayer2.MediaItem
import com.ralnorel.syderex.Harness.app
import com.ralnorel.syderex.Harness.launch
import com.ralnorel.syderex.Harness.save
import com.ralnorel.syderex.Harness.show
import com.ralnorel.syderex.Harness.shown
import com.ralnorel.syderex.Harness.waitFor
import com.ralnorel.syderex.R
import com.ralnorel.syderex.data.model.Sound
import com.ralnorel.syderex.data.model.SoundCategory
import com.ralnorel.syderex.ui.activity.MainActivity
import com.ralnorel.syderex.ui.create.CreateFragment
import com.ralnorel.syderex.ui.detail.DetailFragment
import com.ralnorel.syderex.ui.edit.EditSoundFragment
import com.ralnorel.syderex.ui.edit.EditSoundViewModel
import com.ralnorel.syderex.ui.record.RecordFragment
import com.ralnorel.syderex.ui.setting.SettingFragment
import dao.CategoryDao_Impl
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.sin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CreateSettingRecordEditTest {
    private val horn = Sound(source = "http://127.0.0.1/horn.wav", name = "Air Horn", idCategory = "1", category = "Horns")
    private val cat = Sound(source = "http://127.0.0.1/cat.wav", name = "Cat", idCategory = "2", category = "Animals")
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        save(horn, cat)
        activity = launch()
        waitFor { shown(activity).view != null }
    }

    /**
     * The shown fragment's root may itself be the RecyclerView; otherwise the list is looked up by
     * R.id.recyclerView, and the !! fails the test if neither exists.
     */
    private fun list() = shown(activity).requireView().let { it as? RecyclerView ?: it.findViewById(R.id.recyclerView)!! }

    /** Waits for [count] items, each bound (with its click listener). */
    private fun waitForItems(count: Int) =
        waitFor { list().childCount == count && (0 until count).all { list().getChildAt(it).hasOnClickListeners() } }

    /**
     * Writes an 8-bit mono sine of seconds*rate one-byte frames, for example 24000 bytes for 3 s
     * at 8000 Hz. Samples swing by 100 around the unsigned midpoint 128, so they stay within
     * 28..228 and keep their value when cast to a byte.
     */
    private fun tone(file: File, seconds: Int, rate: Int = 8000) = WavFile(rate, 1, 8, ByteArray(seconds * rate) {
        (128 + 100 * sin(it / 4.0)).toInt().toByte()
    }).apply { write(file) }

    @Test
    fun createListsEverySoundAndSavesAToggle() {
        show(activity, CreateFragment())
        waitForItems(2)
        // Marks the second row, Cat, as a favourite; the wait below then expects the favourites
        // query to return Cat alone.
        list().getChildAt(1).requireViewById<CheckBox>(R.id.favorite).performClick()
        waitFor { runBlocking { app.database.getAppDao().getFavorites().first() }.map { it.name } == listOf("Cat") }
        // A tap on the first row, the horn, must open DetailFragment with the horn's source as its
        // argument.
        list().getChildAt(0).performClick()
        waitFor { shown(activity) is DetailFragment }
        assertEquals(horn.source, shown(activity).requireArguments().getString("detail_sound"))
    }

    @Test
    fun settingListsTheCategoriesAndSavesTheSelectedOne() {
        show(activity, SettingFragment())
        // The setting screen hides the bottom bar, and going back must show it again.
        assertEquals(View.GONE, activity.binding.bottomBar.visibility)
        waitForItems(2)
        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf("Horns", "Animals"), (list().adapter as BindingAdapter<SoundCategory>).currentList.map { it.name })
        val writes = AtomicInteger()
        // Counts invalidations of the sounds table, so the click below is shown to write to that
        // table without checking what exactly it changed.
        app.database.invalidationTracker.addObserver(object : InvalidationTracker.Observer("sounds") {
            override fun onInvalidated(tables: Set<String>) {
                writes.incrementAndGet()
            }
        })
        list().getChildAt(0).performClick()
        waitFor { writes.get() > 0 }
        // The update saves a category's name and icon to its sounds.
        runBlocking { CategoryDao_Impl(app.database).update(SoundCategory("1", "Klaxons", "k.png")) }
        // Only the horn has idCategory "1", so it alone comes back under the new name, carrying
        // the new icon.
        assertEquals(listOf("Klaxons" to "k.png"), runBlocking { app.database.getAppDao().getSoundsByCategory("Klaxons").first() }
            .map { it.category to it.iconCategory })
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { activity.binding.bottomBar.visibility == View.VISIBLE }
    }

    @Test
    fun recordRecordsTheMicrophoneToAWavFileAndHandsItToEditSound() {
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Fills the buffer with 16-bit little-endian samples of a sine with peak 8000, low
            // byte first. The 5 ms sleep spaces out the reads, and the returned count is rounded
            // down to whole two-byte samples.
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(5)
                for (i in 0 until sizeInBytes / 2) {
                    val sample = (8000 * sin(i / 3.0)).toInt()
                    audioData[offsetInBytes + 2 * i] = sample.toByte()
                    audioData[offsetInBytes + 2 * i + 1] = (sample shr 8).toByte()
                }
                return sizeInBytes / 2 * 2
            }
        })
        show(activity, RecordFragment())
        val record = shown(activity) as RecordFragment
        record.binding.recordButton.performClick()
        // Without the microphone permission nothing records, nor when the request is interrupted.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, emptyArray(), IntArray(0))
        // An empty permission result counts as a refusal: no amplitudes and no output path.
        assertEquals(0, record.binding.waveSpeechView.amplitudes.size)
        assertEquals("", record.viewModel.currentPath)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // With the permission granted, a click starts recording.
        record.binding.recordButton.performClick()
        waitFor { record.binding.waveSpeechView.amplitudes.isNotEmpty() }
        // The source peaks at 8000, so the first amplitude shown is expected at or just under that
        // peak.
        assertTrue(record.binding.waveSpeechView.amplitudes.first() in 7000f..8000f)
        val path = record.viewModel.currentPath
        // A further click stops the recording and moves on to EditSoundFragment.
        record.binding.recordButton.performClick()
        waitFor { shown(activity) is EditSoundFragment }
        val wav = WavFile.read(File(path))
        // The recording is written at 16000 Hz with 16 bits per sample.
        assertEquals(16000 to 16, wav.sampleRate to wav.bitsPerSample)
        assertTrue(wav.data.isNotEmpty())
        waitFor { (shown(activity) as EditSoundFragment).viewModel.path.value == path }
    }

    @Test
    fun editSoundImportsPlaysAndSavesTheTrimmedRange() {
        show(activity, EditSoundFragment())
        val edit = shown(activity) as EditSoundFragment
        // With no audio, Save does nothing.
        edit.binding.edtName.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // Gives any toast time to appear before checking that none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(null, ShadowToast.getTextOfLatestToast())
        val file = File(app.cacheDir, "picked.wav")
        val picked = tone(file, 3)
        // Hands the fragment a picked-file result directly, in the form the system picker would
        // return.
        edit.onActivityResult(ActivityResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file))))
        waitFor { edit.binding.txtDuration.text == "Duration: 3.0 s" }
        // The view model's path points under filesDir, not at the picked file in the cache
        // directory.
        assertTrue(edit.viewModel.path.value.startsWith(app.filesDir.path))
        // The bar is laid out 300 px wide, so a touch at x = 100 lands a third of the way along
        // it: on 3000 ms of audio the start moves to 1000 ms and the end stays at 3000.
        edit.binding.seekBar.layout(0, 0, 300, 30)
        edit.binding.seekBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 5f, 0))
        assertEquals(1000L to 3000L, edit.viewModel.trimRange.value)
        // The play button reacts to ACTION_UP.
        edit.binding.playButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitFor { edit.exoPlayer?.player?.currentMediaItem != null }
        val clipping: MediaItem.ClippingConfiguration = edit.exoPlayer!!.player!!.currentMediaItem!!.clippingConfiguration
        assertEquals(1000L to 3000L, clipping.startPositionMs to clipping.endPositionMs)

        edit.binding.edtName.setText("My Clip")
        edit.binding.edtName.onEditorAction(EditorInfo.IME_ACTION_DONE)
        waitFor { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.sound_saved) }
        val saved = runBlocking { app.database.getAppDao().getSoundsByCategory(EditSoundViewModel.MY_SOUNDS).first() }.single()
        assertEquals("My Clip", saved.name)
        // The saved file's data must equal the picked tone trimmed to 1000..3000 ms by
        // WavFile.trim.
        assertArrayEquals(picked.trim(1000, 3000).data, WavFile.read(File(saved.source)).data)
    }

    @Test
    fun theTrimRangeStaysInsideTheAudio() {
        val viewModel = EditSoundViewModel(app.repository, app, SavedStateHandle())
        viewModel.setPath(File(app.cacheDir, "long.wav").also { tone(it, 30) }.path)
        waitFor { viewModel.audioData.value.duration == 30000L }
        // updateTrimRange takes seconds, and the helper returns the resulting range in
        // milliseconds.
        fun trim(start: Float, end: Float) = viewModel.updateTrimRange(start, end).let { viewModel.trimRange.value }
        // When start is not before end, start becomes one second before end: 12.5 s and 10 s give
        // 9000..10000. In the next case that value is floored at 0, giving 0..500.
        assertEquals(9000L to 10000L, trim(12.5f, 10f))
        assertEquals(0L to 500L, trim(0.6f, 0.5f))
        // Values outside the audio are clamped to 0..30000.
        assertEquals(0L to 30000L, trim(-2f, 45f))
        assertEquals(2500L to 7000L, trim(2.5f, 7f))
        // Runs the main-looper work still pending before the test ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }

    @Test
    fun aWavFileIsWrittenAndReadBack() {
        val file = File(app.cacheDir, "stereo.wav")
        // Frames at 44100 Hz, stereo, 16-bit are 4 bytes each, so 176400 data bytes make exactly
        // one second.
        val written = WavFile(44100, 2, 16, ByteArray(44100 * 4) { it.toByte() }).apply { write(file) }
        // The file holds a 44-byte header followed by the data.
        assertEquals(44 + 44100 * 4, file.length().toInt())
        val read = WavFile.read(file)
        assertEquals("44100 Hz, 2 channels, 16 bits, 1000 ms", "${read.sampleRate} Hz, ${read.channels} channels, ${read.bitsPerSample} bits, ${read.durationMillis} ms")
        assertArrayEquals(written.data, read.data)
        // A trim keeps whole frames: 4 bytes each here.
        assertEquals(44100, read.trim(0, 250).data.size)
        // 3 ms is 132.3 frames at 44100 Hz; keeping 132 whole frames gives 528 bytes. In the same
        // way, 250 ms gives 11025 frames, or 44100 bytes.
        assertEquals(528, read.trim(0, 3).data.size)
        val text = File(app.cacheDir, "text.wav").apply { writeText("not a wav file at all") }
        // Reading text as WAV throws IllegalArgumentException, while the repository reports a
        // duration of 0 instead of throwing.
        assertThrows(IllegalArgumentException::class.java) { WavFile.read(text) }
        assertEquals(0L, runBlocking { app.repository.getAudioData(text.path).first() }.duration)
    }
}
