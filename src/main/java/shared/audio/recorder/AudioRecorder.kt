/*
 * Records audio into a file with an Android MediaRecorder. createAndPrepare builds and configures
 * the recorder, then start, pause, resume and stop move it through its lifecycle. The flags
 * isPrepared, isRecord and isPaused decide whether each call acts, and a matching optional
 * callback runs after each successful transition. When tempFile is set, audio goes there first and
 * stop moves it over outputFile. release stops the recorder and drops the callbacks and the output
 * target.
 */
package shared.audio.recorder

import android.Manifest
import android.annotation.TargetApi
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.widget.Toast
import androidx.core.app.ActivityCompat
import java.io.File

class AudioRecorder(
    var context: Context,
    var outputFile: File?,
    var tempFile: File?,
    val audioSource: Int,
    val audioFormat: Int,
    val audioEncoder: Int,
    val channelsCount: Int,
    val sampleRate: Int,
    val bitrate: Int,
) {
    val LOGTAG = "AudioRecorder"

    /**
     * isRecord is true only between a successful start and stop. isPaused is only changed while
     * isRecord is true. isPrepared is set after prepare succeeds and cleared by stop.
     */
    var isRecord: Boolean = false
    var isPrepared: Boolean = false
    var isPaused: Boolean = false
    var recorder: MediaRecorder? = null
    /**
     * Holds the channel count actually passed to setAudioChannels, so it can differ from
     * channelsCount.
     */
    var validChannelsCount: Int = 1

    var onPrepareSuccessAction: (() -> Unit)? = null
    var onPrepareErrorAction: (() -> Unit)? = null
    var onStartAction: (() -> Unit)? = null
    var onStopAction: (() -> Unit)? = null
    var onPauseAction: (() -> Unit)? = null
    var onResumeAction: (() -> Unit)? = null

    fun createAndPrepare() {
        // A repeated call tears down the current recorder through stop, which also moves any
        // finished temp recording and fires onStopAction.
        if (isRecord || recorder != null) {
            stop()
        }
        // Without RECORD_AUDIO nothing is built and no prepare callback fires.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            recorder = MediaRecorder()
            recorder?.let {
                it.setAudioSource(audioSource)
                it.setOutputFormat(audioFormat)
                it.setAudioEncoder(audioEncoder)

                // Any value other than 1, such as 2 or 0, is replaced by the device probe result,
                // which is either 1 or 2.
                validChannelsCount = when (channelsCount) {
                    1 -> 1
                    else -> {
                        getDeviceMicChannelsCount(audioSource)
                    }
                }
                it.setAudioChannels(validChannelsCount)
                it.setAudioSamplingRate(sampleRate)
                it.setAudioEncodingBitRate(bitrate)
                it.setMaxDuration(-1)

                // Without a target file the recording is discarded
                if (outputFile == null) {
                    it.setOutputFile("/dev/null")
                } else {
                    // tempFile takes precedence, so outputFile is only replaced once stop finishes
                    // the recording.
                    if (tempFile != null) {
                        it.setOutputFile(tempFile?.absolutePath)
                    } else {
                        it.setOutputFile(outputFile?.absolutePath)
                    }
                }

                it.maxAmplitude

                // If prepare fails, the recorder stays assigned but isPrepared is false, so start
                // does nothing until createAndPrepare runs again.
                try {
                    it.prepare()
                    isRecord = false
                    isPaused = false
                    isPrepared = true
                    onPrepareSuccessAction?.invoke()
                } catch (e: Exception) {
                    isPrepared = false
                    onPrepareErrorAction?.invoke()
                }
            }
        }
    }

    /**
     * Normalized to 0..1. For example, a maxAmplitude of 16384 gives about 0.5, and no recorder
     * gives 0.
     */
    val amplitude: Float
        get() = (recorder?.maxAmplitude
            ?.toFloat() ?: 0f) / 32767.0f

    // Returns 2 if a stereo AudioRecord can be initialized for the source, otherwise 1
    fun getDeviceMicChannelsCount(audioSource: Int = MediaRecorder.AudioSource.MIC): Int {
        var audioRecord: AudioRecord? = null
        try {
            // The probe uses a fixed 44100 Hz, 16-bit stereo setup, and this local value hides the
            // sampleRate property.
            val sampleRate = 44100

            val channelConfig =
                AudioFormat.CHANNEL_IN_STEREO

            val audioFormat       = AudioFormat.ENCODING_PCM_16BIT
            val bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
            // A non-positive size means the configuration is not supported, so the probe falls
            // through to return 1.
            if (bufferSizeInBytes > 0) {
                audioRecord = AudioRecord(
                    audioSource,
                    sampleRate,
                    channelConfig,
                    audioFormat,
                    bufferSizeInBytes
                )
                if (audioRecord.state == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.release()
                    return 2
                } else {
                    audioRecord.release()
                    return 1
                }
            }
        } catch (e: Exception) {
        }
        // Reached after an exception or an unusable buffer size. It releases any AudioRecord that
        // was created.
        audioRecord?.release()
        return 1
    }

    /**
     * Returns true unconditionally. MediaRecorder pause and resume exist from API level N.
     */
    @TargetApi(Build.VERSION_CODES.N)
    fun isPauseResumeSupported(): Boolean {
        return true
    }

    fun pause() {
        // Outside a running, unpaused recording this is a silent no-op with no callback.
        if (isRecord && !isPaused) {
            if (isPrepared) {
                recorder!!.pause()
                isPaused = true
                onPauseAction?.invoke()
            }
        }
    }


    /**
     * stop runs first so the temp file is still moved to outputFile. Because outputFile is cleared
     * afterwards, a later createAndPrepare writes to /dev/null.
     */
    fun release() {
        stop()

        onPrepareSuccessAction = null
        onPrepareErrorAction = null

        onStartAction = null
        onStopAction = null
        onPauseAction = null
        onResumeAction = null
        outputFile = null
    }


    @TargetApi(Build.VERSION_CODES.N)
    fun resume() {
        if (isRecord && isPaused) {
            if (isPrepared) {
                recorder!!.resume()
                isPaused = false
                onResumeAction?.invoke()
            }
        }
    }

    fun start() {
        // If start throws, a toast is shown and isRecord stays false.
        if (!isRecord) {
            if (isPrepared) {
                recorder?.let {
                    try {
                        it.start()
                        isRecord = true
                        onStartAction?.invoke()
                    } catch (e: Exception) {
                        Toast.makeText(
                            context,
                            "playing audio error. " + e.localizedMessage,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    fun stop() {
        recorder?.let {
            // stop is only called on a started recorder, and its errors are ignored so the file
            // move and release still happen.
            if (isRecord) {
                try {
                    it.stop()
                } catch (e: Exception) {
                }
            }
            // Move the finished temporary recording over the output file
            if (outputFile != null) {
                if (tempFile != null) {
                    if (tempFile?.exists() == true) {
                        // An empty temp file is left in place and the existing outputFile is kept.
                        if (tempFile?.length()!! > 0 == true) {
                            // The old output is deleted before renameTo. If the rename fails, the
                            // temp file is copied and then deleted.
                            outputFile!!.delete()
                            if (tempFile?.renameTo(outputFile) != true) {
                                try {
                                    tempFile!!.copyTo(outputFile!!, overwrite = true)
                                    tempFile!!.delete()
                                } catch (e: Exception) {
                                }
                            }
                        }
                    }
                }
            }
            try {
                it.release()
            } catch (e: Exception) {
            }
            // All state resets, and onStopAction fires whenever a recorder existed, even if it
            // never started.
            recorder = null
            isRecord = false
            isPaused = false
            isPrepared = false
            onStopAction?.invoke()
        }
    }
}
