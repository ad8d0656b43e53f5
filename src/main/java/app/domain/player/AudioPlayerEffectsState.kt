/*
 * Snapshot of playback position and duration in microseconds, plus the playing flag.
 */
package app.domain.player

data class AudioPlayerEffectsState(val playbackPositionMicros: Long = 0L,
    val playbackDurationMicros: Long = 0L,
    val isPlay: Boolean = false)
