/*
 * Wraps an AudioEffectsPlayer, exposing playback control, decoding and preset effects, and
 * publishes position, duration and play state through a StateFlow. init must run first, because it
 * creates the lateinit player that every other method and property reads. setAudio opens a file
 * read-only, hands its raw descriptor to the player and starts an IO coroutine that polls position
 * and duration every 200 ms. The control methods read isPlaying back after each call, so the flow
 * mirrors the player's real state. release frees the player and stops the polling.
 */
package app.domain.player

import android.content.Context
import android.os.ParcelFileDescriptor
import app.domain.presets.Preset
import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.nio.FloatBuffer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer

class AudioPlayerEffects() {

    /**
     * Created in init; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var player: AudioEffectsPlayer

    /**
     * Stops init from creating a second player, and keeps the polling loop running while true.
     */
    private var inited = false

    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private val mutableState = MutableStateFlow(
        value = AudioPlayerEffectsState(playbackPositionMicros = 0L,
            playbackDurationMicros = 0L,
            isPlay = false)
    )

    val state: StateFlow<AudioPlayerEffectsState> = mutableState.asStateFlow()

    var preset: Preset? = null

    val bytesCount: Long get() = player.getBytesCount()

    val channelsCount: Int get() = player.getChannelsCount()

    val sampleRate: Int get() = player.getSampleRate()

    fun setDecodingMode(decodingMode: Boolean) {
        player.setDecodingMode(decodingMode)
    }

    fun setPlaybackPosition(pos: Float) {
        player.seekToPercent(pos)
    }

    /**
     * Refreshes isPlay once, then keeps polling for as long as the player stays inited.
     */
    fun collectChannelData() {
        mutableState.update {
            it.copy(isPlay = player.isPlaying)
        }

        coroutineScope.launch {
            // Ends once release clears inited or cancels the scope's jobs.
            while (isActive && inited) {
                val duration = player.getDuration()
                val position = player.getCurrentPosition()

                mutableState.update {
                    it.copy(playbackPositionMicros = position,
                        playbackDurationMicros = duration)
                }

                // Loop back to the start when playback reaches the last second
                if (duration > 0 && position >= duration - 1000000) {
                    if (player.isPlaying) player.seekTo(0)
                }

                // A 200 ms pause between polls gives about five state updates per second.
                delay(200L)
            }
        }
    }

    fun init(context: Context) {
        // Repeated calls do nothing until release resets inited.
        if (!inited) {
            player = AudioEffectsPlayer()
            player.init()
            inited = true
            mutableState.update {
                it.copy(isPlay = player.isPlaying)
            }
        }
    }

    fun play(restart: Boolean = false) {
        player.play(restart)
        mutableState.update {
            it.copy(isPlay = player.isPlaying)
        }
    }

    fun pause() {
        player.pause()
        mutableState.update {
            it.copy(isPlay = player.isPlaying)
        }
    }

    fun decodeNextBytes(buffer: ByteBuffer): Int {
        return player.decodeNextBytes(buffer, buffer.capacity())
    }

    fun decodeNextFloats(buffer: FloatBuffer): Int {
        return player.decodeNextFloats(buffer, buffer.capacity())
    }

    fun playPause() {
        player.playPause()
        mutableState.update {
            it.copy(isPlay = player.isPlaying)
        }
    }

    /**
     * Clearing inited as well as cancelling the jobs ends the loop, and lets a later init create a
     * fresh player.
     */
    fun release() {
        player.release()
        inited = false
        coroutineScope.coroutineContext.cancelChildren()
    }

    @Throws(FileNotFoundException::class)
    fun setAudio(context: Context, file: File) {
        // Throws FileNotFoundException if the file cannot be opened.
        val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)

        // detachFd passes ownership of the raw descriptor to the player, so the
        // ParcelFileDescriptor no longer closes it.
        player.setFile(fd.detachFd())
        collectChannelData()
    }

    fun applyPresetEffectsParams() {
        preset?.effects?.forEach {
            // Each effect's parameter values are spread as varargs in list order and sent under
            // its effectUID.
            player.setEffectParams(it.effectUID, *it.params.map { p -> p.value }.toFloatArray())
        }
    }

    fun applyPreset(preset: Preset?) {
        this.preset = preset
        // Clearing first keeps effects from an earlier preset from lingering; a null preset leaves
        // the chain empty.
        player.removeAllEffects()
        preset?.effects?.forEach { player.addEffect(it) }
        preset?.applyPresetParams()
        applyPresetEffectsParams()
    }
}
