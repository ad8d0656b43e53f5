/*
 * Runs a microphone recording screen and keeps its state in one StateFlow. init sets up a
 * record-permission requester and launches createRecorder, which builds an AudioRecorder from
 * stored settings and maps its start, pause, resume, stop and prepare callbacks onto state
 * changes. While recording, a Timer ticking every 30 ms calls updateTime to advance the elapsed
 * time. A finished take in filesDir/"recorded" can be moved into a private Records folder or
 * copied into the shared Music collection. The activity is held only weakly, and onCleared
 * releases the recorder, the requester and the timer.
 */
package app.ui.activity

import android.content.Context
import android.media.MediaRecorder
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.RecordSettingsHelper
import app.Utils

import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.Timer

import kotlin.concurrent.schedule

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import shared.audio.recorder.AudioRecorder
import shared.perms.PermsRequester
import shared.storage.Storage
import shared.storage.audio.Audio

class ActivityRecordViewModel : ViewModel() {

    /**
     * Lets init build the requester and recorder only once per ViewModel, even though init is
     * called again for every new activity instance.
     */
    private var inited = false
    /**
     * Every change goes through update with copy, so updates from the timer thread and the main
     * thread don't overwrite each other's fields.
     */
    private val mutableState = MutableStateFlow(ActivityRecordState())
    val state = mutableState.asStateFlow()
    /**
     * Updated on every init call so updatePermsState uses the latest activity, without keeping a
     * destroyed activity alive.
     */
    private var weakActivity = WeakReference(null as ActivityRecord?)
    var permissionsRequester: PermsRequester? = null
    var audioRecorder: AudioRecorder? = null
    /**
     * A new Timer is created on each start or resume; it is cancelled on pause, stop, reset and
     * onCleared.
     */
    var recordUpdateTimer: Timer? = null

    /**
     * Runs on Main and first releases any earlier recorder. It then reads the channel count,
     * sample rate and bitrate from RecordSettingsHelper and builds an AAC in MPEG-4 microphone
     * recorder that writes to "recorded" and "currentRec" in filesDir. The yield calls let other
     * main-thread work run between the steps. All callbacks are set before the first
     * createAndPrepare call.
     */
    suspend fun createRecorder(activityRecord: ActivityRecord) = withContext(Dispatchers.Main) {
        audioRecorder?.release()
        yield()
        val channelsCount = RecordSettingsHelper.getRecordChannelsCount()
        val sampleRate = RecordSettingsHelper.getRecordSampleRateValue()
        val bitrate = RecordSettingsHelper.getRecordBitrateValue()
        val recordedFile = File(activityRecord.filesDir, "recorded")
        val currentFile = File(activityRecord.filesDir, "currentRec")
        val source = MediaRecorder.AudioSource.MIC
        val outFormat = MediaRecorder.OutputFormat.MPEG_4
        val enc = MediaRecorder.AudioEncoder.AAC
        audioRecorder = AudioRecorder(
            activityRecord,
            recordedFile,
            currentFile,
            source,
            outFormat,
            enc,
            channelsCount,
            sampleRate,
            bitrate
        )
        yield()
        // Read once per recorder, right after it is built.
        mutableState.update { value->
            value.copy(
                isPauseResumeSupported = audioRecorder!!.isPauseResumeSupported()
            )
        }
        // Resets all counters to zero and starts a fresh timer with no initial delay, so the first
        // tick adds 30 ms at once. After 34 ticks currentTimeMs is 1020, currentSec is 1 and
        // currentSecondTimeMs is 20.
        audioRecorder?.onStartAction = {
            mutableState.update { value->
                value.copy(
                    currentSec = 0,
                    currentSecondTimeMs = 0L,
                    currentTimeMs = 0L,
                    isRecorded = false,
                    isRecord = true,
                    isPaused = false
                )
            }
            // Restart the timer that advances the recording time
            recordUpdateTimer?.cancel()
            recordUpdateTimer = Timer().apply {
                // The same value is the tick period and the amount added per tick, so elapsed time
                // is counted from ticks rather than read from a clock. Late ticks are never made
                // up.
                val delayMs = 30L
                schedule(0L, delayMs){
                    updateTime(deltaTimeMs = delayMs)
                }
            }
        }
        // Counters are kept, so a later resume continues from the stored values.
        audioRecorder?.onPauseAction = {
            mutableState.update { value->
                value.copy(
                    isPaused = true
                )
            }
            recordUpdateTimer?.cancel()
        }
        // Builds a new Timer instead of restarting the old one, because a cancelled
        // java.util.Timer cannot schedule tasks again.
        audioRecorder?.onResumeAction = {
            mutableState.update { value->
                value.copy(
                    isPaused = false
                )
            }
            recordUpdateTimer?.cancel()
            recordUpdateTimer = Timer().apply {
                val delayMs = 30L
                schedule(0L, delayMs){
                    updateTime(deltaTimeMs = delayMs)
                }
            }
        }
        // Sets isRecorded only if isRecord was still true, then prepares the recorder again for
        // the next take. If permission is held, it also stores the channel count the recorder
        // reports as valid.
        audioRecorder?.onStopAction = {
            recordUpdateTimer?.cancel()
            if (state.value.isRecord == true) {
                mutableState.update { value->
                    value.copy(
                        isRecorded = true,
                        isRecord = false,
                        isPaused = false
                    )
                }
            }
            // Prepare the recorder for the next record
            audioRecorder?.createAndPrepare()
            if (permissionsRequester?.check(activityRecord) == true) {
                if (audioRecorder != null) {
                    // For example, if 2 channels were requested but validChannelsCount is 1, the
                    // stored setting becomes 1, and the next createRecorder asks for 1.
                    if (audioRecorder!!.channelsCount != audioRecorder!!.validChannelsCount) {
                        RecordSettingsHelper.setRecordChannelsCount(
                            audioRecorder!!.validChannelsCount
                        )
                    }
                }
            }
        }
        // isPrepared false is what lets onRequestComplete try to prepare again after a grant.
        audioRecorder?.onPrepareErrorAction = {
            mutableState.update { value->
                value.copy(
                    isPrepared = false
                )
            }
        }
        audioRecorder?.onPrepareSuccessAction = {
            mutableState.update { value->
                value.copy(
                    isPrepared = true
                )
            }
        }
        yield()
        audioRecorder?.createAndPrepare()
        yield()
        // Store the channels count the recorder actually supports
        if (permissionsRequester?.check(activityRecord) == true) {
            if (audioRecorder != null) {
                // Makes the same write-back as onStopAction, once after the first prepare. Without
                // permission, the stored setting is left as it is.
                if (audioRecorder!!.channelsCount != audioRecorder!!.validChannelsCount) {
                    RecordSettingsHelper.setRecordChannelsCount(
                        audioRecorder!!.validChannelsCount
                    )
                }
            }
        }
    }

    /**
     * Always refreshes the weak activity reference; everything after the inited check runs only on
     * the first call.
     */
    fun init(activityRecord: ActivityRecord) {
        weakActivity = WeakReference(activityRecord)
        if (inited) {
            return
        }
        inited = true
        permissionsRequester = PermsRequester(
            record = true
        ).apply {
            addListener(object: PermsRequester.Listener {
                override fun onStateUpdated(isGranted: Boolean) {
                    super.onStateUpdated(isGranted)
                    mutableState.update { value ->
                        value.copy(
                            permsGranted = isGranted
                        )
                    }
                }
                override fun onRequestComplete(isGranted: Boolean) {
                    super.onRequestComplete(isGranted)
                    // Only the first completed request can start a new prepare, and only when
                    // permission was granted and the recorder is not yet prepared. The isPrepared
                    // check runs inside the launched coroutine.
                    if (state.value.permsGrantCompleted == false) {
                        if (isGranted == true) {
                            viewModelScope.launch {
                                if (state.value.isPrepared == false) {
                                    audioRecorder?.createAndPrepare()
                                }
                            }
                        }
                    }
                    // permsGrantCompleted becomes true after the check above, so later requests
                    // never prepare again from here.
                    mutableState.update { value ->
                        value.copy(
                            permsGranted = isGranted,
                            permsGrantCompleted = true
                        )
                    }
                }
            })
        }
        // Refreshes the permission state before the recorder coroutine starts; createRecorder
        // checks permission again itself.
        permissionsRequester?.update(activityRecord)
        viewModelScope.launch {
            createRecorder(activityRecord)
        }
    }

    /**
     * Releases the recorder and the requester and stops the timer, nulling each so later callbacks
     * find nothing to act on.
     */
    override fun onCleared() {
        super.onCleared()
        audioRecorder?.release()
        audioRecorder = null
        permissionsRequester?.release()
        permissionsRequester = null
        recordUpdateTimer?.cancel()
        recordUpdateTimer = null
    }

    /**
     * The flags are cleared before stop() so that onStopAction sees isRecord false and leaves
     * isRecorded false.
     */
    fun reset() {
        mutableState.update { value->
            value.copy(
                currentSec = 0,
                currentSecondTimeMs = 0L,
                isRecorded = false,
                isRecord = false,
                isPaused = false
            )
        }
        audioRecorder?.stop()
        recordUpdateTimer?.cancel()
        recordUpdateTimer = null
    }

    /**
     * Moves "recorded" by renaming it, so it is gone after success, into
     * filesDir/Records/newFileName, using the name exactly as given. It returns null if the file
     * is missing or empty, if the rename fails, or if an exception is thrown.
     */
    fun saveRecordedToPrivate(
        context: Context,
        newFileName: String
    ) : File? {
        try {
            val recordedFile = File(context.filesDir, "recorded")
            if (recordedFile.exists() && recordedFile.length() > 0L) {
                val recordsDirFile = File(context.filesDir, "Records").apply {
                    if (!exists()) {
                        mkdirs()
                    }
                }
                val newFile = File(recordsDirFile, newFileName)
                if (recordedFile.exists()) {
                    if (!recordedFile.renameTo(newFile)) {
                        Log.e("saveRecordedToPrivate", "rename to $newFileName failed")
                        return null
                    }
                }
                return newFile
            }
        } catch (e: Exception) {
            Log.e("saveRecordedToPrivate", e.stackTraceToString())
        }
        return null
    }

    /**
     * Copies "recorded" and leaves the original in place. Needs permsGranted and a non-empty file;
     * otherwise it returns null. It inserts a media entry named newFileName plus ".m4a" with type
     * audio/mp4, writes the bytes through a "w" file descriptor, and then resolves, scans and
     * returns the saved file. The copy runs on the caller's thread.
     */
    fun saveRecordedToPublic(
        context: Context,
        newFileName: String,
        onProgress: suspend (progress: Float) -> Unit
    ) : File? {
        if (state.value.permsGranted == false) {
            return null
        }
        val recordedFile = File(context.filesDir, "recorded")
        if (recordedFile.exists() && recordedFile.length() > 0L) {
            val relativePath = Utils.recordsPathInMusic
            val targetRelativePath = Environment.DIRECTORY_MUSIC
            Storage.onLog?.invoke(Audio.TAG, "toMedia")
            val pair: Pair<File, Uri>? = try {
                val uri = Audio.toMediaUri(
                    context,
                    "$newFileName.m4a",
                    relativePath,
                    targetRelativePath,
                    "audio/mp4",
                    null,
                    null
                )
                Storage.onLog?.invoke(Audio.TAG, "toMedia insertedUri $uri")
                if (uri != null) {
                    // Copy the recorded file into the inserted media entry
                    var descriptor: ParcelFileDescriptor? = null
                    var stream: FileOutputStream? = null
                    val copied = try {
                        descriptor = context.contentResolver.openFileDescriptor(uri, "w")!!
                        stream = FileOutputStream(descriptor.fileDescriptor)
                        // onProgress is a suspend function, so each progress report is launched in
                        // viewModelScope instead of being called from this non-suspend code.
                        Storage.fileToStreamWithProgress(recordedFile, stream, 250L) { progress ->
                            viewModelScope.launch {
                                onProgress(progress)
                            }
                        }
                        true
                    } catch (e: Exception) {
                        Storage.onExceptionAction?.invoke(e)
                        false
                    }
                    // Both are closed whether or not the copy succeeded.
                    descriptor?.close()
                    stream?.close()
                    if (copied) {
                        val savedFile = try {
                            File(Audio.queryByUri(context, uri)!!.path)
                        } catch (e: Exception) {
                            Storage.onExceptionAction?.invoke(e)
                            null
                        }
                        Storage.scanFile(context, savedFile!!)
                        Pair(savedFile, uri)
                    } else {
                        // Removes the inserted entry when the copy failed, so no empty media entry
                        // is left behind.
                        context.contentResolver.delete(uri, null, null)
                        null
                    }
                } else {
                    null
                }
            } catch (e: Exception) {
                Storage.onExceptionAction?.invoke(e)
                null
            }
            // Only the File is returned; the media Uri is not passed on.
            return pair?.first
        }
        return null
    }

    /**
     * Does nothing once the activity has been garbage-collected.
     */
    fun updatePermsState() {
        val context = weakActivity.get()
        if (context != null) {
            permissionsRequester?.update(context)
        }
    }

    /**
     * Called from the timer thread. The outer check skips the update when not recording. The inner
     * check repeats it because update may rerun its lambda, and a stop can land in between. For
     * example, currentSecondTimeMs 990 plus 30 gives 1020; the loop takes it to 20 and adds 1 to
     * currentSec, while currentTimeMs keeps the full total.
     */
    fun updateTime(deltaTimeMs: Long) {
        if (state.value.isRecord == true) {
            mutableState.update { value->
                if (value.isRecord != true) {
                    return@update value
                }
                var currentTimeMs = value.currentTimeMs
                var currentSecondTimeMs = value.currentSecondTimeMs
                var currentSec = value.currentSec
                currentTimeMs += deltaTimeMs
                currentSecondTimeMs += deltaTimeMs
                // Carry whole seconds over into the seconds counter
                while (currentSecondTimeMs >= 1000L) {
                    currentSecondTimeMs -= 1000L
                    currentSec += 1
                }
                value.copy(
                    currentSec = currentSec,
                    currentTimeMs = currentTimeMs,
                    currentSecondTimeMs = currentSecondTimeMs
                )
            }
        }
    }
}
