/*
 * Runs a voice recording screen that asks for permissions through PermsRequester, drives an
 * AudioRecorder, and scrolls a per-second timeline while recording. The recorder's start, pause,
 * resume and stop callbacks set the isRecord, isPaused and isRecorded flags, and then updateState
 * redraws the buttons, the current second and the status text from them. Audio is written to
 * filesDir/currentRec. On stop it is renamed to "recorded" and then copied into public media or
 * moved into a private Records folder, after which ActivityEffects opens. onResume rebuilds the
 * recorder from the current settings and onPause releases it.
 */
package app.ui.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import app.App
import app.PermsRequester
import app.R
import app.RecordSettingsHelper
import app.Utils
import app.databinding.ActivityRecordBinding
import app.ui.dialogs.DialogPermissionRequired
import app.ui.dialogs.DialogRenameRecord
import app.ui.dialogs.DialogSaveProgress

import com.p.alleria.storage.Perms
import com.p.alleria.storage.Storage
import com.p.alleria.storage.audio.Audio
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge

import alleria.audio.recorder.AudioRecorder

import shared.ads.Ads

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityRecord: ActivityEdgeToEdge() {


    lateinit var binding: ActivityRecordBinding
    val LOGTAG = "ActivityRecord"

    var buttonSettings: View? = null
    var buttonDelete: View? = null

    /**
     * Runs every 30 ms on a background thread while recording. It is cancelled on pause, stop,
     * reset and destroy.
     */
    var recordUpdateTimer: Timer? = null

    var audioRecorder: AudioRecorder? = null
    /**
     * isRecord stays true from the start callback until stop or reset. isRecorded is set only when
     * a stop ends an active recording.
     */
    var isRecord = false
    var isRecorded = false
    var isPaused = false
    /**
     * Taken from the recorder each time it is recreated. When false, updateButtons keeps both the
     * pause and resume buttons hidden.
     */
    var isPauseResumeSupported = false

    var permissionsRequester: PermsRequester? = null
    /**
     * Set by the recorder's prepare callbacks. Until it is true, the status text shows
     * recorder_status2.
     */
    var isPrepared = false

    /**
     * Holds eleven labels. Index 5 shows the current second, indices 0 to 4 the earlier seconds
     * and 6 to 10 the later ones.
     */
    var timelineTexts = mutableListOf<TextView>()
    /**
     * currentSec counts whole seconds recorded. currentSecondTimeMs is the time into the current
     * second, which updateTime keeps below 1000.
     */
    var currentSec = 0
    var currentSecondTimeMs: Long = 0

    /**
     * Tells the stop callback whether to save. Delete and rename-cancel clear it so that stopping
     * discards the recording, and reset sets it back to true.
     */
    var showSaveDialog = true


    companion object {
        fun show(context: Context) {
            val intent = Intent(context, ActivityRecord::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.session.addHolder(this)
        App.session.inst?.inActivity(this)
        binding = ActivityRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonBack.setOnClickListener {
            finish()
        }

        timelineTexts.add(binding.timelineText1)
        timelineTexts.add(binding.timelineText2)
        timelineTexts.add(binding.timelineText3)
        timelineTexts.add(binding.timelineText4)
        timelineTexts.add(binding.timelineText5)
        timelineTexts.add(binding.timelineText6)
        timelineTexts.add(binding.timelineText7)
        timelineTexts.add(binding.timelineText8)
        timelineTexts.add(binding.timelineText9)
        timelineTexts.add(binding.timelineText10)
        timelineTexts.add(binding.timelineText11)
        // With currentSec at 0 the labels get -5 to 5. Negative seconds format as empty, so the
        // first five labels are blank and the rest read 00:00 to 00:05.
        timelineTexts.forEachIndexed { i, v ->
            v.text = getSecondFormattedText(currentSec + i - 5)
        }

        buttonSettings = findViewById(R.id.buttonSettings)

        buttonSettings?.setOnClickListener {
            ActivityRecordSettings.show(this)
            Ads.tryShowRepeatable(this)
        }

        buttonDelete = findViewById(R.id.buttonDelete)


        buttonDelete?.setOnClickListener {
            // This must be cleared before stop, because the stop callback reads it to decide
            // whether to open the save flow.
            showSaveDialog = false
            audioRecorder?.stop()
            reset()
            updateState()
        }

        updateStatusText()

        binding.buttonRecord.visibility = View.VISIBLE
        binding.buttonPause.visibility = View.GONE
        binding.buttonResume.visibility = View.GONE
        binding.buttonStop.visibility = View.GONE


        // Only the permission check happens here. The flags and the timer change in the recorder's
        // start callback.
        binding.buttonRecord.setOnClickListener {
            permissionsRequester?.let {
                if (it.check()) audioRecorder?.start()
            }
        }

        binding.buttonPause.setOnClickListener {
            audioRecorder?.pause()
        }

        binding.buttonResume.setOnClickListener {
            permissionsRequester?.let {
                if (it.check()) audioRecorder?.resume()
            }
        }

        binding.buttonStop.setOnClickListener {
            showSaveDialog = true
            audioRecorder?.stop()
        }

        // The bars pull amplitude scaled by 100, and read 0 when no recorder exists.
        binding.recordBars.setOnNewBarLevelAction {
            (audioRecorder?.getAmplitude() ?: 0f) * 100f
        }

        // The request step asks for record permission, then for write permission only up to SDK
        // 29, and reports completion whether record is denied or the write request returns. The
        // check step requires both permissions. The result step shows a permission dialog when
        // start is refused and otherwise refreshes the state.
        permissionsRequester = PermsRequester(
            1,
            {
                Perms.withRecord(this, showRationale = false) { granted ->
                    if (!granted) {
                        permissionsRequester?.requestActionComplete()
                    } else {
                        Perms.withWrite(this, maxSdk = 29, showRationale = false) {
                            permissionsRequester?.requestActionComplete()
                        }
                    }
                }
            },
            {
                Perms.check(this, Manifest.permission.RECORD_AUDIO) &&
                        Perms.check(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, maxSdk = 29)
            },
            { allowStart ->
                if (!allowStart) {
                    // This marks a dismissal caused by apply. It is set before tryDismiss so that
                    // the dismiss handler does not close the screen.
                    var isApply = false
                    val dialogPermissionRequired = DialogPermissionRequired(this).apply {
                        setOnApplyAction {
                            isApply = true
                            tryDismiss()
                            permissionsRequester?.allowStart()
                        }
                        setOnDismiss {
                            if (!isApply) finish()
                        }
                    }
                    dialogPermissionRequired.tryShow(this)
                }
                else updateState()
            }
        )
        // Starts the permission flow at creation. onResume calls it again.
        permissionsRequester!!.tryStart()
    }



    /**
     * Releases any previous recorder and builds a new one from the current channel, sample-rate
     * and bitrate settings, so changes made in ActivityRecordSettings apply after returning.
     * Callbacks are registered before createAndPrepare so that the prepare results reach
     * isPrepared.
     */
    fun recreateRecorder() {
        audioRecorder?.release()

        val channelsCount = RecordSettingsHelper.getRecordChannelsCountValue()
        val sampleRate = RecordSettingsHelper.getRecordSampleRateValue()
        val bitrate = RecordSettingsHelper.getRecordBitrateValue()

        audioRecorder = AudioRecorder(this, File(filesDir, "currentRec"), 1, 2, 3, channelsCount, sampleRate, bitrate)
        isPauseResumeSupported = audioRecorder!!.isPauseResumeSupported()
        audioRecorder?.setOnStartAction {
            // Reset runs first so that a new recording starts from second 0 with empty bars.
            reset()
            if (RecordSettingsHelper.isScreenOnWhileRecord().value) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            isRecord = true
            isPaused = false
            // The old timer is cancelled before it is replaced so that only one timer advances the
            // timeline. Each tick is posted to the main looper because the TimerTask runs off the
            // UI thread.
            recordUpdateTimer?.cancel()
            recordUpdateTimer = Timer()
            recordUpdateTimer?.schedule(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post { updateTime(30L) }
                }
            }, 0, 30L)
            updateState()
        }

        audioRecorder?.setOnPauseAction {
            // The timer stops, but currentSecondTimeMs is kept, so resuming continues part-way
            // through the current second.
            isPaused = true
            recordUpdateTimer?.cancel()
            updateState()
        }

        audioRecorder?.setOnResumeAction {
            isPaused = false
            recordUpdateTimer?.cancel()
            recordUpdateTimer = Timer()
            recordUpdateTimer?.schedule(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post { updateTime(30L) }
                }
            }, 0, 30L)
            updateState()
        }

        // The isRecord guard means a stop on an idle recorder, such as delete before recording,
        // neither marks a recording as done nor saves. createAndPrepare runs in every case so that
        // the next record press has a prepared recorder.
        audioRecorder?.setOnStopAction {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            recordUpdateTimer?.cancel()
            if (isRecord) {
                isRecorded = true
                isRecord = false
                isPaused = false
                updateState()
                if (showSaveDialog) saveCurrentRec()
            }
            audioRecorder?.createAndPrepare()
        }

        audioRecorder?.setOnPrepareErrorAction {
            isPrepared = false
        }

        audioRecorder?.setOnPrepareSuccessAction {
            isPrepared = true
        }

        audioRecorder?.createAndPrepare()

        updateState()
    }


    fun saveCurrentRec() {
        // Moves the finished file from currentRec to recorded. Both save paths read from recorded.
        val currentRec = File(filesDir, "currentRec")
        val recorded = File(filesDir, "recorded")
        if (currentRec.exists()) {
            currentRec.renameTo(recorded)
        }

        // The default name is the current local time as year.month.day_hour.minute.second, with
        // .mp3 added later in save.
        val timeFormat = SimpleDateFormat("yyyy.MM.dd_HH.mm.ss", Locale.getDefault())
        var newFileName = timeFormat.format(Date())

        if (RecordSettingsHelper.isShowRenameDialogAfterRecord().value) {
            // This path is only shown in the rename dialog. The real destination is decided again
            // in save.
            val path = if (RecordSettingsHelper.isRecordSaveInPublic().value) "/Music/Voice Changer/Records/" else getString(R.string.application_storage)
            val dialogRename = DialogRenameRecord(this, newFileName, path)
            dialogRename.setOnApplyAction {
                newFileName = dialogRename.binding.editFieldFileName.text.toString()
                // Saving happens only if permissions still pass. Otherwise a permission dialog
                // appears and the rename dialog stays open.
                if (permissionsRequester?.check() == true) {
                    save(newFileName)
                    dialogRename.tryDismiss()
                } else {
                    val dialogPermissionRequired = DialogPermissionRequired(this)
                    dialogPermissionRequired.setOnApplyAction {
                        dialogPermissionRequired.tryDismiss()
                    }
                    dialogPermissionRequired.tryShow(this)
                }
            }
            // Cancelling discards the recording in the same way as the delete button.
            dialogRename.setOnCancelAction {
                showSaveDialog = false
                audioRecorder?.stop()
                reset()
                updateState()
                dialogRename.tryDismiss()
            }
            dialogRename.tryShow(this)
        } else {
            save(newFileName)
        }
    }

    /**
     * Adds .mp3 to the name. A public save looks up the media entry for the saved file, while a
     * private save builds audio data straight from the file. On success, ActivityEffects opens
     * with "record" and this screen finishes.
     */
    fun save(newFileName: String) {
        val saveInPublic = RecordSettingsHelper.isRecordSaveInPublic().value

        if (saveInPublic) {
            saveRecordedToPublic("$newFileName.mp3") { file ->
                if (checkSave(file)) {
                    val audioData = Audio.queryByFile(this, file!!)
                    ActivityEffects.show(this, "record", audioData)
                    reset()
                    finish()
                }
            }
        } else {
            saveRecordedToPrivate("$newFileName.mp3") { file ->
                if (checkSave(file)) {
                    val audioData = Audio.dummyAudioDataFromFile(file!!)
                    ActivityEffects.show(this, "record", audioData)
                    reset()
                    finish()
                }
            }
        }
    }

    /**
     * A null file or a missing file counts as failure. Either outcome shows a toast.
     */
    fun checkSave(savedFile: File?): Boolean {
        return if (savedFile == null || !savedFile.exists()) {
            Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
            false
        } else {
            Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show()
            true
        }
    }

    fun saveRecordedToPublic(newFileName: String, onCompleteAction: (File?) -> Unit) {
        // Without permissions the callback gets null, and checkSave shows the failure toast.
        if (permissionsRequester?.check() != true) {
            onCompleteAction(null)
            return
        }

        // The progress dialog opens before the copy starts and is closed on the main thread once
        // the copy returns.
        val saveDialog = DialogSaveProgress(this, newFileName).apply {
            tryShow(this@ActivityRecord)
        }

        val recorded = File(filesDir, "recorded")
        if (recorded.exists()) {
            Handler(Looper.getMainLooper()).post {
                // The copy runs on the IO dispatcher. Progress updates and the final callback are
                // posted back to the main looper, because they touch dialogs and views.
                CoroutineScope(Dispatchers.IO).launch {
                    val saved = Audio.toMedia(this@ActivityRecord, newFileName, Utils.recordsPathInMusic, mimeType = "audio/mpeg") {
                        Storage.fileToStreamWithProgress(recorded, it, 250L) { progress ->
                            Handler(Looper.getMainLooper()).post { saveDialog.setProgress(progress) }
                        }
                    }
                    Handler(Looper.getMainLooper()).post {
                        // Dismissal is enabled first and then carried out.
                        saveDialog.setCanDismiss(true)
                        saveDialog.tryDismiss()
                        onCompleteAction(saved)
                    }
                }
            }
        } else {
            onCompleteAction(null)
        }
    }

    /**
     * Creates the Records folder if needed and moves recorded into it. The callback receives the
     * target file even when the rename did not happen, and checkSave then reports failure if the
     * file does not exist. An exception is logged and gives null.
     */
    fun saveRecordedToPrivate(newFileName: String, onCompleteAction: (File?)-> Unit) {
        try {
            val recordsFolder = File(filesDir, "Records")
            if (!recordsFolder.exists()) recordsFolder.mkdirs()
            val recorded = File(filesDir, "recorded")
            val file = File(recordsFolder, newFileName)
            if (recorded.exists()) recorded.renameTo(file)
            onCompleteAction(file)
        } catch (e: Exception) {
            Log.e(LOGTAG, e.stackTraceToString())
            onCompleteAction(null)
        }
    }


    /**
     * Returns to idle. It clears the keep-screen-on flag, stops the timer, zeroes the time, puts
     * the timeline labels back to -5 to 5 with no offset, and clears the bars.
     */
    fun reset() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        isRecorded = false
        isRecord = false
        isPaused = false
        recordUpdateTimer?.cancel()
        currentSec = 0
        currentSecondTimeMs = 0
        timelineTexts.forEachIndexed { i, v ->
            v.text = getSecondFormattedText(currentSec + i - 5)
            v.translationX = 0f
        }
        binding.timeline.translationX = 0f
        binding.recordBars.reset()
        showSaveDialog = true
    }

    /**
     * Every state change goes through here, so the buttons, current second and status text stay
     * consistent with the flags.
     */
    fun updateState() {
        updateButtons()
        updateCurrentSecondView()
        updateStatusText()
    }


    fun updateButtons() {
        // While recording, settings are hidden and delete and stop are shown. Pause or resume
        // appears only when supported, chosen by isPaused. When idle, delete appears only after a
        // finished recording.
        if (isRecord) {
            buttonSettings?.visibility = View.GONE
            buttonDelete?.visibility = View.VISIBLE
            binding.buttonRecord.visibility = View.GONE
            binding.buttonStop.visibility = View.VISIBLE
            if (!isPauseResumeSupported) {
                binding.buttonResume.visibility = View.GONE
                binding.buttonPause.visibility = View.GONE
            } else {
                if (isPaused) {
                    binding.buttonResume.visibility = View.VISIBLE
                    binding.buttonPause.visibility = View.GONE
                } else {
                    binding.buttonResume.visibility = View.GONE
                    binding.buttonPause.visibility = View.VISIBLE
                }
            }
        } else {
            buttonSettings?.visibility = View.VISIBLE
            if (isRecorded) {
                buttonDelete?.visibility = View.VISIBLE
            } else {
                buttonDelete?.visibility = View.GONE
            }
            binding.buttonRecord.visibility = View.VISIBLE
            binding.buttonStop.visibility = View.GONE
            binding.buttonResume.visibility = View.GONE
            binding.buttonPause.visibility = View.GONE
        }
    }

    fun updateStatusText() {
        // Priority order is missing permission, then not prepared, then paused, recording,
        // recorded, and finally idle.
        if (permissionsRequester?.check() == false) binding.statusText.text = getString(R.string.permission_require)
        else {
            if (!isPrepared) binding.statusText.text = getString(R.string.recorder_status2)
            else {
                if (isRecord) {
                    if (isPaused) binding.statusText.text = getString(R.string.recorder_status3)
                    else binding.statusText.text = getString(R.string.recorder_status4)
                }
                else {
                    if (isRecorded) binding.statusText.text = getString(R.string.recorder_status5)
                    else binding.statusText.text = getString(R.string.recorder_status6)
                }
            }
        }

        binding.currentRecordBitrateText.text = RecordSettingsHelper.getRecordBitrateText()
        binding.currentRecordSampleRateText.text = RecordSettingsHelper.getRecordSampleRateText()
    }


    /**
     * Adds the elapsed time and advances one timeline second per full 1000 ms. For example, 990 ms
     * plus 30 gives 1020, which triggers one newTimelineSec and leaves 20. The loop handles
     * increments larger than one second.
     */
    fun updateTime(ms: Long) {
        if (isRecord) {
            currentSecondTimeMs += ms
            binding.recordBars.update(ms)
            while (currentSecondTimeMs >= 1000) {
                currentSecondTimeMs -= 1000
                newTimelineSec()
            }
            updateTimelineShift()
        }
    }


    // Scrolls the timeline left by the fraction of the current second already elapsed
    fun updateTimelineShift() {
        // Each second spans 80 dp. At density 2 that is 160 px, so 500 ms into a second shifts the
        // timeline 80 px left. When the next second starts, the labels shift by one and the offset
        // falls back near 0.
        if (isRecord) {
            val stepDpInt = 80
            val stepPxInt = stepDpInt.dpToPx
            val stepPx = stepPxInt.toFloat()
            val second = currentSecondTimeMs / 1000f
            val shift = stepPx * second
            binding.timeline.translationX = -shift
        }
    }

    /**
     * Copies each label's text one slot to the left and then fills the last slot. When currentSec
     * becomes 6, index 5 reads 00:06 and the last label reads 00:11.
     */
    fun newTimelineSec() {
        val lastIndex = timelineTexts.size - 1
        for (i in 0 until lastIndex) {
            timelineTexts[i].text = timelineTexts[i + 1].text
        }
        currentSec++
        timelineTexts[timelineTexts.lastIndex].text = getSecondFormattedText(currentSec + 5)
        updateCurrentSecondView()
    }

    fun updateCurrentSecondView() {
        binding.currentSecondText.text = getSecondFormattedText(currentSec)
    }

    /**
     * Zero-pads minutes and seconds. For example, 125 gives 2 minutes and 5 seconds, which is
     * "02:05", and 6000 seconds gives "100:00".
     */
    fun getSecondFormattedText(second: Int) = if (second < 0) "" else {
        val minutes = second / 60
        val minutesText = if (minutes >= 10) minutes.toString() else "0${minutes}"
        val seconds = second - minutes * 60
        val secondsText = if (seconds >= 10) seconds.toString() else "0${seconds}"
        "$minutesText:$secondsText"
    }


    /**
     * The recorder is rebuilt on every resume, which picks up any setting changes made while away.
     */
    override fun onResume() {
        super.onResume()
        permissionsRequester?.tryStart()
        recreateRecorder()
        updateState()
    }

    override fun onPause() {
        super.onPause()
        // Releases the recorder but leaves the state flags as they are.
        audioRecorder?.release()
        updateState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the session, stops the timer and releases the permission requester.
        App.session.removeHolder(this)
        recordUpdateTimer?.cancel()
        permissionsRequester?.release()
        permissionsRequester = null
    }

    /**
     * Converts using the system display density and truncates toward zero.
     */
    private val Int.dpToPx: Int
        get() = (this * Resources.getSystem().displayMetrics.density).toInt()

}
