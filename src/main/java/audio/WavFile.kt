package audio

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A PCM WAV file: its format and its samples.
 */
class WavFile(val sampleRate: Int, val channels: Int, val bitsPerSample: Int, val data: ByteArray) {
    private val bytesPerMillisecond get() = sampleRate * channels * bitsPerSample / 8 / 1000.0

    val durationMillis get() = (data.size / bytesPerMillisecond).toLong()

    /** The samples from [startMillis] to [endMillis], whole frames only. */
    fun trim(startMillis: Long, endMillis: Long): WavFile {
        val frame = channels * bitsPerSample / 8
        fun offset(millis: Long) = ((millis * bytesPerMillisecond).toInt() / frame * frame).coerceIn(0, data.size)
        return WavFile(sampleRate, channels, bitsPerSample, data.copyOfRange(offset(startMillis), offset(endMillis)))
    }

    fun write(file: File) {
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data.size).put("WAVE".toByteArray())
            .put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(channels.toShort()).putInt(sampleRate)
            .putInt(sampleRate * channels * bitsPerSample / 8).putShort((channels * bitsPerSample / 8).toShort())
            .putShort(bitsPerSample.toShort())
            .put("data".toByteArray()).putInt(data.size)
        file.outputStream().use {
            it.write(header.array())
            it.write(data)
        }
    }

    companion object {
        /** Reads the fmt and data chunks of a WAV file; other chunks are passed over. */
        fun read(file: File): WavFile {
            val buffer = ByteBuffer.wrap(file.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
            require(buffer.remaining() >= 12 && String(buffer.array(), 0, 4) == "RIFF" && String(buffer.array(), 8, 4) == "WAVE") {
                "Not a WAV file: $file"
            }
            buffer.position(12)
            var format: ByteBuffer? = null
            while (buffer.remaining() >= 8) {
                val id = String(buffer.array(), buffer.position(), 4)
                buffer.position(buffer.position() + 4)
                val size = minOf(buffer.int, buffer.remaining())
                val chunk = buffer.slice().order(ByteOrder.LITTLE_ENDIAN).limit(size) as ByteBuffer
                if (id == "fmt ") format = chunk
                if (id == "data") {
                    val fmt = requireNotNull(format) { "No fmt chunk before the data: $file" }
                    return WavFile(fmt.getInt(4), fmt.getShort(2).toInt(), fmt.getShort(14).toInt(),
                        ByteArray(size).also { chunk.get(it) })
                }
                buffer.position(buffer.position() + size + size % 2)
            }
            throw IllegalArgumentException("No data chunk: $file")
        }
    }
}
