/*
 * Wraps one MediaRecorder through its lifecycle, using the audio settings fixed at construction.
 * Call createAndPrepare before start. After that, pause and resume toggle capture, and stop
 * finalizes and releases the recorder. The isPrepared, isRecord and isPaused flags gate every
 * call, so a call made out of order is simply ignored. Each successful step fires its optional
 * callback. After stop, the recorder must be prepared again before the next start.
 */
package alleria.audio.recorder

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import java.io.File

class AudioRecorder(
    var context: Context,
    var outputFile: File?,
    val audioSource: Int,
    val audioFormat: Int,
    val audioEncoder: Int,
    val channelsCount: Int,
    val sampleRate: Int,
    val bitrate: Int
) {

    val LOGTAG: String = "AudioRecorder"

    var recorder: MediaRecorder? = null
    var isPrepared: Boolean = false
    var isRecord: Boolean = false
    var isPaused: Boolean = false

    var onStartAction: (() -> Unit)? = null
    var onStopAction: (() -> Unit)? = null

    var onPauseAction: (() -> Unit)? = null
    var onResumeAction: (() -> Unit)? = null


    var onPrepareSuccessAction: (() -> Unit)? = null
    var onPrepareErrorAction: (() -> Unit)? = null

    fun createAndPrepare() {
        Log.e(LOGTAG, "createAndPrepare")
        // Preparing again first tears down any existing recorder, which also fires onStopAction.
        if (isRecord || recorder != null) stop()
        // Without the RECORD_AUDIO permission this returns silently: no recorder is created and
        // neither prepare callback fires.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        recorder = MediaRecorder()

        // MediaRecorder needs the source set before the output format, and the format before the
        // encoder and its parameters, so this order must stay.
        recorder?.setAudioSource(this.audioSource)
        recorder?.setOutputFormat(this.audioFormat)
        recorder?.setAudioEncoder(this.audioEncoder)
        recorder?.setAudioChannels(this.channelsCount)
        recorder?.setAudioSamplingRate(this.sampleRate)
        recorder?.setAudioEncodingBitRate(this.bitrate)

        // A zero or negative maximum duration disables the recording time limit.
        recorder?.setMaxDuration(-1)

        // With no output file, the recorder writes to /dev/null, so capture and amplitude readings
        // still work without a saved recording.
        if (outputFile == null) {
            recorder?.setOutputFile("/dev/null")
        } else {
            recorder?.setOutputFile(outputFile!!.absolutePath)
        }

        recorder?.maxAmplitude

        try {
            recorder?.prepare()
            isRecord = false
            isPaused = false
            isPrepared = true

            Log.e(LOGTAG, "created and prepared")
            onPrepareSuccessAction?.invoke()
        } catch (e: Exception) {
            Log.e(LOGTAG, e.stackTraceToString())
            isPrepared = false

            Log.e(LOGTAG, "create and prepare error")
            onPrepareErrorAction?.invoke()
        }
    }

    fun start() {
        Log.e(LOGTAG, "start")
        if (isRecord) return
        // Since stop clears isPrepared, every start needs a fresh createAndPrepare.
        if (!isPrepared) return
        if (recorder == null) return

        try {
            recorder?.start()
            isRecord = true

            Log.e(LOGTAG, "started")
            onStartAction?.invoke()
        } catch (e: Exception) {
            // A failed start only shows a toast: isRecord stays false and onStartAction is not
            // called.
            Toast.makeText(context, "playing audio error. " + e.localizedMessage, Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * maxAmplitude gives the peak since the previous call, and dividing by 0x7FFF scales it to
     * about 0..1; for example, 16384 gives roughly 0.5.
     */
    fun getAmplitude(): Float {
        return if (recorder != null)
            (recorder!!.maxAmplitude.toFloat() / 0x7FFF)
        else 0f
    }

    fun pause() {
        Log.e(LOGTAG, "pause")
        // Acts only while recording and not already paused.
        if (!isRecord) return
        if (isPaused) return
        if (!isPrepared) return

        recorder!!.pause()
        isPaused = true

        Log.e(LOGTAG, "paused")
        onPauseAction?.invoke()
    }

    fun resume() {
        Log.e(LOGTAG, "resume")
        if (!isRecord) return
        if (!isPaused) return
        if (!isPrepared) return

        recorder!!.resume()
        isPaused = false

        Log.e(LOGTAG, "resumed")
        onResumeAction?.invoke()
    }

    fun stop() {
        Log.e(LOGTAG, "stop")
        // With no recorder there is nothing to stop, so onStopAction does not fire.
        if (recorder == null) return

        // MediaRecorder.stop is valid only after start, so it is skipped for a recorder that was
        // only prepared.
        if (isRecord) {
            try {
                recorder?.stop()
            } catch (ex: Exception) {
                // No valid data was recorded, so the output file is not a usable recording.
                Log.e(LOGTAG, ex.stackTraceToString())
                outputFile?.delete()
            }
        }
        // Release errors are swallowed so the state reset and onStopAction always happen.
        try {
            recorder?.release()
        } catch (ex: Exception) {
        }
        recorder = null

        isRecord = false
        isPaused = false
        isPrepared = false

        Log.e(LOGTAG, "stopped")
        onStopAction?.invoke()
    }

    fun release() {
        stop()
        onPrepareSuccessAction = null
        onPrepareErrorAction = null
        onStartAction = null
        onStopAction = null
        onPauseAction = null
        onResumeAction = null
        // Clearing the file means a later createAndPrepare writes to /dev/null.
        outputFile = null
    }

    fun isPauseResumeSupported(): Boolean = true

}
