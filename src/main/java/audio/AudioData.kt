package audio

/** What EditSound shows of an audio file: its duration in milliseconds. */
data class AudioData(val duration: Long)
