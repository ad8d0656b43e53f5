/*
 * Plays one audio track at a time through a MediaPlayer and reports progress as a 0..1 fraction.
 * Call create first. setSource loads and prepares a path synchronously, and play or pause then
 * start or stop a Timer that polls the position every updateProgressIntervalMs. The timer runs on
 * its own thread, so the progress callback is invoked off the main thread. When the track ends,
 * the timer posts pause back to the main looper. release frees the player, after which create is
 * required before playing again.
 */
package shared.audio.player

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class AudioPlayer(val context: Context) {

    var player: MediaPlayer? = null
    var updateProgressIntervalMs: Long = 200
    private var onProgressUpdateAction: ((Float) -> Unit)? = null
    private var onPlayAction: (() -> Unit)? = null
    private var onPauseAction: (() -> Unit)? = null
    /**
     * Starts as true so the first playPause begins playback.
     */
    var isPause: Boolean = true
    var trackPath: String? = null
    var trackName: String? = null
    private var onTrackUpdateAction: (() -> Unit)? = null
    var updateProgressTimer: Timer? = null
    var isProgressTimer: Boolean = false


    val progress: Int
        get() = player?.currentPosition ?: 0

    val duration: Int
        get() = player?.duration ?: 0


    fun create() {
        // Replacing an existing player also drops its progress callback and stops its timer.
        if (player != null) release()

        player = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
        }
    }

    @Throws(IOException::class)
    fun setSource(path: String) {
        // reset returns the player to idle so a new data source can be set, even over a loaded
        // track. If setDataSource or prepare throws IOException, trackName and trackPath keep
        // their old values.
        player?.reset()
        player?.setDataSource(path)
        player?.prepare()

        val file = File(path)
        // For example, "/music/song.mp3" gives the name "song".
        trackName = file.nameWithoutExtension
        trackPath = path

        onTrackUpdateAction?.invoke()
    }

    fun setOnProgressUpdateAction(action: (Float) -> Unit) { onProgressUpdateAction = action }
    fun setOnPlayAction(action: () -> Unit) { onPlayAction = action }
    fun setOnPauseAction(action: () -> Unit) { onPauseAction = action }
    fun setOnTrackUpdateAction(action: () -> Unit) { onTrackUpdateAction = action }

    fun isSource(path: String): Boolean = trackPath != null && trackPath == path

    fun setProgressUpdateListener(intervalMs: Long, action: (Float) -> Unit) {
        this.updateProgressIntervalMs = intervalMs
        this.onProgressUpdateAction = action
        // A running timer is restarted so the new interval takes effect.
        if (isProgressTimer) startProgressTimer()
    }

    private fun startProgressTimer() {
        if (updateProgressTimer != null) {
            stopProgressTimer()
        }

        updateProgressTimer?.cancel()
        updateProgressTimer = Timer()
        updateProgressTimer?.schedule(object : TimerTask() {
            override fun run() {
                val p = player
                if (p != null) {
                    try {
                        onProgressUpdateAction?.apply {
                            // The fraction is position over duration; for example, 30000 of 120000
                            // ms gives 0.25.
                            invoke(p.currentPosition.toFloat() / p.duration)
                        }
                        // Track reached its end: stop polling and pause on the main thread
                        if (p.currentPosition == p.duration) {
                            updateProgressTimer?.cancel()
                            updateProgressTimer = null
                            // pause touches the player and the callbacks, so it is posted to the
                            // main thread rather than run on the timer thread.
                            Handler(Looper.getMainLooper()).post { pause() }
                        }
                    } catch (ex: IllegalStateException) { }
                }
            }
        }, 0, updateProgressIntervalMs)

        isProgressTimer = true
    }

    private fun stopProgressTimer() {
        updateProgressTimer?.cancel()
        updateProgressTimer = null
        isProgressTimer = false

        // One final update reports the position where playback stopped.
        if (player == null) return

        onProgressUpdateAction?.apply {
            invoke(player!!.currentPosition.toFloat() / player!!.duration)
        }
    }

    fun play() {
        isPause = false

        player?.start()
        onPlay()
    }

    fun pause() {
        isPause = true

        player?.pause()
        onPause()
    }

    fun playPause() {
        if (isPause) play()
        else pause()
    }

    fun setSeek(progress: Float) {
        if (player != null) {
            player?.apply {
                // For example, 0.5 of a 200000 ms track seeks to 100000 ms.
                seekTo((progress * player!!.duration).toInt())
            }
        }

        // While playing, this restarts the timer and fires onPlayAction again.
        if (!isPause) onPlay()
    }

    private fun onPlay() {
        startProgressTimer()
        onPlayAction?.invoke()
    }

    private fun onPause() {
        stopProgressTimer()
        onPauseAction?.invoke()
    }

    fun release() {
        // stopProgressTimer still sends its final update before the callback is cleared. Errors
        // from stop and release are ignored, and play does nothing until create runs again.
        stopProgressTimer()
        onProgressUpdateAction = null

        try {
            player?.stop()
        }
        catch (ex : Exception){ }

        try {
            player?.release()
        }
        catch (ex : Exception){ }

        player = null
    }

}
