package audio

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.concurrent.thread
import kotlin.math.abs
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Records the microphone as 16-bit mono PCM into a WAV file, telling its listener, on the main
 * thread, each buffer's peak amplitude. [state] is 0 while idle and 1 while recording.
 */
class Recorder {
    interface Listener {
        fun onPlaybackStarted()
        fun onRecordingStarted()
        fun onRecordingStopped()
        fun onAmplitude(amplitude: Float)
        fun onRecordingComplete()
    }

    var listener: Listener? = null
    private val mutableState = MutableStateFlow(0)
    val state: StateFlow<Int> = mutableState.asStateFlow()
    private val handler = Handler(Looper.getMainLooper())
    private var worker: Thread? = null
    @Volatile
    private var recording = false
    private var file: File? = null
    private val samples = ByteArrayOutputStream()

    @SuppressLint("MissingPermission")
    fun start(file: File) {
        if (mutableState.value == 1) return
        val size = maxOf(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 2048)
        val record = AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, size)
        this.file = file
        samples.reset()
        record.startRecording()
        recording = true
        mutableState.value = 1
        listener?.onRecordingStarted()
        worker = thread(name = "Recorder") {
            val buffer = ByteArray(size)
            while (recording) {
                val read = record.read(buffer, 0, buffer.size)
                if (read <= 0) continue
                synchronized(samples) { samples.write(buffer, 0, read) }
                val shorts = ByteBuffer.wrap(buffer, 0, read).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
                var peak = 0
                while (shorts.hasRemaining()) peak = maxOf(peak, abs(shorts.get().toInt()))
                handler.post { listener?.onAmplitude(peak.toFloat()) }
            }
            record.stop()
            record.release()
        }
    }

    /**
     * Ends the recording and writes the file; the listener hears it complete while the state is
     * still recording, then stopped.
     */
    fun stop() {
        if (mutableState.value != 1) return
        recording = false
        worker?.join()
        WavFile(SAMPLE_RATE, 1, 16, synchronized(samples) { samples.toByteArray() }).write(file!!)
        listener?.onRecordingComplete()
        mutableState.value = 0
        listener?.onRecordingStopped()
    }

    companion object {
        const val SAMPLE_RATE = 16000
        private const val CHANNEL = AudioFormat.CHANNEL_IN_MONO
        private const val ENCODING = AudioFormat.ENCODING_PCM_16BIT
    }
}
