/*
 * Drives a voice-recording screen: onCreate builds an eleven-label timeline and the record, pause,
 * resume and stop buttons, sends taps to viewModel.audioRecorder, and then redraws from each
 * ActivityRecordState that viewModel.state emits. updateState compares every new state with
 * prevState, so the screen-on flag, the start of saving, the bar reset and the permission dialog
 * run only on the first state or when a flag changes. Stop sets saveWhenStop before stopping the
 * recorder. The later change in isRecorded then calls startSaveFlow, which may ask for a name and
 * then runs save; save writes the file off the main thread, opens ActivityEffects and finishes.
 */
package app.ui.activity

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope

import app.R
import app.RecordSettingsHelper
import app.databinding.ActivityRecordBinding
import app.ui.dialogs.DialogPermissionRequired
import app.ui.dialogs.DialogRenameRecord
import app.ui.dialogs.DialogSaveProgress

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

import shared.SharedApp
import shared.ads.Ads
import shared.storage.audio.Audio
import shared.utils.applyDayNightTheme
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge

class ActivityRecord: ActivityEdgeToEdge() {

    companion object {
        fun show(context: Context) {
            context.startActivity(Intent(context, ActivityRecord::class.java))
        }
    }

    val LOGTAG = "ActivityRecord"

    lateinit var binding: ActivityRecordBinding

    /**
     * Keeps showPermDialog from opening a second dialog; onDismiss clears it together with
     * permissionsRequesterDialog.
     */
    private var showedPermDialog = false
    var permissionsRequesterDialog: DialogPermissionRequired? = null

    val viewModel by viewModels<ActivityRecordViewModel>()
    /**
     * Last state handled by updateState. It is null until the first emission, so every transition
     * check in updateState runs once on the first state.
     */
    var prevState: ActivityRecordState? = null

    var showingSaveDialog = false
    /**
     * Only stopRecordAndSave sets this to true. updateState consumes it when isRecorded changes,
     * and delete, cancel and a successful save clear it, so a reset does not start a save.
     */
    var saveWhenStop = false
    /**
     * Holds eleven labels. Index i shows second currentSec + i - 5, so index 5 is the current
     * second; with currentSec 3, indexes 0 and 1 are blank and index 2 shows "00:00".
     */
    var timelineTexts: MutableList<TextView> = mutableListOf()
    /**
     * Found by id rather than through binding and nullable, so updateButtons reaches them with
     * safe calls.
     */
    var buttonSettings: View? = null
    var buttonDelete: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyDayNightTheme()

        SharedApp.session.addHolderWithLifecycle(this, lifecycle)

        binding = ActivityRecordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup runs in a coroutine with yield() between groups, so the main thread can handle
        // other work in between. State collection and viewModel.init come last, after every
        // listener and button lookup is in place.
        lifecycleScope.launch {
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
            timelineTexts.forEachIndexed { i, tv ->
                tv.text = getSecondFormattedText(viewModel.state.value.currentSec + i - 5)
            }
            yield()

            buttonSettings = findViewById<View>(R.id.buttonSettings)
            buttonSettings?.setOnClickListener {
                ActivityRecordSettings.show(this@ActivityRecord)
                Ads.tryShowRepeatable(this@ActivityRecord)
            }

            buttonDelete = findViewById<View>(R.id.buttonDelete)
            buttonDelete?.setOnClickListener {
                saveWhenStop = false
                viewModel.reset()
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            yield()

            binding.buttonRecord.visibility = View.VISIBLE
            binding.buttonPause.visibility = View.GONE
            binding.buttonResume.visibility = View.GONE
            binding.buttonStop.visibility = View.GONE

            // Record and resume act only when permsGranted; pause has no check.
            binding.buttonRecord.setOnClickListener {
                if(viewModel.state.value.permsGranted)
                    viewModel.audioRecorder?.start()
            }
            binding.buttonPause.setOnClickListener { viewModel.audioRecorder?.pause() }
            binding.buttonResume.setOnClickListener {
                if(viewModel.state.value.permsGranted)
                    viewModel.audioRecorder?.resume()
            }
            binding.buttonStop.setOnClickListener { stopRecordAndSave() }

            // The bar view pulls its level on demand: recorder amplitude times 100, or 0 while
            // there is no recorder.
            binding.recordBars.onNewBarLevelAction = {
                (viewModel.audioRecorder?.amplitude ?: 0f) * 100f
            }
            yield()

            // Collection runs in its own coroutine because collect suspends for as long as the
            // scope lives; init is called after the subscription exists.
            lifecycleScope.launch { viewModel.state.collect { updateState(it) } }
            viewModel.init(this@ActivityRecord)
        }
    }

    override fun onResume() {
        super.onResume()

        // While the permission dialog is open the recheck is skipped, because its apply action
        // calls permissionsRequester.update itself.
        if (permissionsRequesterDialog != null) return

        // Перепроверяем наличие разрешений
        viewModel.updatePermsState()
    }

    /**
     * Сохранить запись в директорию по настройкам приложения
     */
    suspend fun save(newFileName: String) {
        // The setting is read once, so the target cannot change while the save runs.
        val isRecordPublic = RecordSettingsHelper.isRecordSaveInPublic.value

        // The progress dialog is created on Main. The public save reports progress through a
        // callback that switches back to Main, and only the private path gets ".m4a" appended
        // here.
        val progressDialog = withContext(Dispatchers.Main) {
            DialogSaveProgress(this@ActivityRecord, newFileName).apply {
                tryShow(this@ActivityRecord)
            }
        }

        val file = withContext(Dispatchers.IO){
            if (isRecordPublic) {
                viewModel.saveRecordedToPublic(this@ActivityRecord, newFileName) {
                    withContext(Dispatchers.Main) {
                        progressDialog.setProgress(it)
                    }
                }
            }
            else viewModel.saveRecordedToPrivate(this@ActivityRecord, "$newFileName.m4a")
        }

        // Проверяем сохранился ли
        if (checkSave(file)) {
            // checkSave returned true only for a non-null file, so file!! holds. If the media
            // query finds nothing, dummy audio data built from the file is used, then the
            // recording is reset and the screen finishes.
            withContext(Dispatchers.Main) {
                val audio = Audio.queryByFile(this@ActivityRecord, file!!) ?: Audio.dummyAudioDataFromFile(file)
                yield()
                ActivityEffects.show(this@ActivityRecord, "record", audio)

                saveWhenStop = false
                viewModel.reset()

                finish()
            }
        }

        // This runs after both success and failure; isCanDismiss is set before tryDismiss.
        withContext(Dispatchers.Main) {
            progressDialog.isCanDismiss = true
            progressDialog.tryDismiss()
        }
    }

    /**
     * Проверить сохранение записи и вывести соответствующий ответ, для понимаия сохранено или нет
     */
    fun checkSave(file: File?) : Boolean {
        // Shows a toast either way and returns true only for a non-null file that exists.
        return if (file != null && file.exists()) {
            Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show()
            true
        } else {
            Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
            false
        }
    }

    /**
     * Uses the system display density; at density 2.75, 80 dp gives 220 px.
     */
    private fun getDpToPx(dp: Int): Int {
        val density = Resources.getSystem().displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Example: 125 gives minutes 2 and 5 left over, so "02:05". Minutes are not capped, so 3600
     * gives "60:00". Negative input gives "", which blanks timeline labels before zero.
     */
    fun getSecondFormattedText(second: Int): String {
        if (second < 0) return ""

        val minutes = second / 60
        val minutesStr = if (minutes >= 10) "$minutes" else "0$minutes"
        val secondLeft = second - minutes * 60
        val secondLeftStr = if (secondLeft >= 10) "$secondLeft" else "0$secondLeft"
        return "$minutesStr:$secondLeftStr"
    }

    fun showPermDialog() {
        // Returns if a dialog is already open or one was shown and not yet dismissed.
        if (permissionsRequesterDialog != null || showedPermDialog) return

        showedPermDialog = true

        // Запрашиваем разрешения
        var applyClicked = false
        permissionsRequesterDialog = DialogPermissionRequired(this)
        // Apply marks applyClicked, dismisses the dialog and asks permissionsRequester to update.
        // The onDismiss that follows then sees applyClicked true and keeps the screen open;
        // dismissing any other way finishes the activity.
        permissionsRequesterDialog!!.onApplyAction = {
            applyClicked = true

            permissionsRequesterDialog?.tryDismiss()

            viewModel.permissionsRequester?.update(this)
        }

        // При закрытии считаем проверку
        permissionsRequesterDialog!!.onDismiss = {
            permissionsRequesterDialog = null
            showedPermDialog = false

            // Если не разрешили - закрываем
            if (!applyClicked) finish()
        }
        permissionsRequesterDialog!!.tryShow(this)
    }

    fun startSaveFlow() {
        // Prevents a second rename dialog while one is showing.
        if (showingSaveDialog) return

        val locale = Locale.getDefault()
        // The default name comes from the current time as year.month.day_hour.minute.second, using
        // the default locale.
        val sdf = SimpleDateFormat("yyyy.MM.dd_HH.mm.ss", locale)
        var newAudioName = sdf.format(Date())

        if (RecordSettingsHelper.isShowRenameDialogAfterRecord.value) {
            // saveIn is only display text passed to the rename dialog.
            val saveIn = if (RecordSettingsHelper.isRecordSaveInPublic.value) "/Music/Voice Changer/Records/"
            else getString(R.string.application_storage)
            val dialog = DialogRenameRecord(this@ActivityRecord, "$newAudioName", saveIn)
            dialog.onApplyAction = {
                newAudioName = dialog.binding.editFieldFileName.text.toString()
                if (viewModel.state.value.permsGranted) {
                    // The save runs in lifecycleScope. Without permissions the rename dialog stays
                    // open and a permission dialog appears whose apply only dismisses it.
                    lifecycleScope.launch { save(newAudioName) }
                    dialog.tryDismiss()
                } else DialogPermissionRequired(this@ActivityRecord).apply {
                    onApplyAction = {
                        tryDismiss()
                    }
                    tryShow(this@ActivityRecord)
                }
            }
            // Cancel discards the recording: it clears saveWhenStop and resets the view model.
            dialog.onCancelAction = {
                saveWhenStop = false
                viewModel.reset()
                showingSaveDialog = false
                dialog.tryDismiss()
            }
            // showingSaveDialog follows the dialog's real visibility through its show and dismiss
            // callbacks.
            dialog.onShow = { showingSaveDialog = true }
            dialog.onDismiss = { showingSaveDialog = false }
            dialog.tryShow(this@ActivityRecord)
        } else {
            lifecycleScope.launch { save(newAudioName) }
        }
    }

    fun stopRecordAndSave() {
        // The flag is set before stop so that the state update caused by stopping already sees it.
        saveWhenStop = true
        viewModel.audioRecorder?.stop()
    }

    /**
     * Обновить видимость кнопок
     */
    fun updateButtons(state: ActivityRecordState) {
        // Показываем кнопки в зависимости от состояние записи
        // Есть запись - убираем настройки, показываем удаление записи, скрываем кнопку старта
        if (state.isRecord) {
            // While recording, settings is hidden and delete and stop are shown; pause and resume
            // depend on support and the paused flag.
            buttonSettings?.visibility = View.GONE
            buttonDelete?.visibility = View.VISIBLE

            binding.buttonRecord.visibility = View.GONE
            binding.buttonStop.visibility = View.VISIBLE

            // Если пауза не поддерживается - скрываем ее и кнопку продолжения
            if (!state.isPauseResumeSupported) {
                binding.buttonResume.visibility = View.GONE
                binding.buttonPause.visibility = View.GONE
            }
            // Возобновление
            else if (state.isPaused) {
                binding.buttonResume.visibility = View.VISIBLE
                binding.buttonPause.visibility = View.GONE
            }
            // Пауза
            else {
                binding.buttonResume.visibility = View.GONE
                binding.buttonPause.visibility = View.VISIBLE
            }
        }
        // Не записывает
        else {
            // Если еще не записывался - не показывем удаление записи
            buttonSettings?.visibility = View.VISIBLE
            // Delete is shown only when a finished recording exists.
            if (state.isRecorded) buttonDelete?.visibility = View.VISIBLE
            else buttonDelete?.visibility = View.GONE

            binding.buttonRecord.visibility = View.VISIBLE
            binding.buttonStop.visibility = View.GONE
            binding.buttonResume.visibility = View.GONE
            binding.buttonPause.visibility = View.GONE
        }
    }

    /**
     * Обновить состояние экрана
     */
    fun updateState(newState: ActivityRecordState) {
        // Each block below acts when oldState is null or its compared field changed.
        val oldState = prevState

        // Нужно ли держать экран включенным
        if (oldState == null || newState.isRecord != oldState.isRecord) {
            if (newState.isRecord) {
                // The screen is kept on only when the setting allows it, but the flag is cleared
                // on every exit from recording.
                if (RecordSettingsHelper.isScreenOnWhileRecord.value)
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        // Начинаем сохранение, если запись остановили с сохранением
        if (oldState == null || newState.isRecorded != oldState.isRecorded) {
            // Any change of isRecorded starts the save while saveWhenStop is true. The flag is
            // cleared right away, so the reset after saving cannot start a second save.
            if (saveWhenStop) {
                startSaveFlow()
                saveWhenStop = false
            }
        }

        // Сбрасываем состояние графика звука
        if (oldState == null || newState.isRecord != oldState.isRecord || newState.isRecorded != oldState.isRecorded) {
            // The bars are cleared only when the recording is neither running nor finished, for
            // example after delete or cancel.
            if (!newState.isRecord && !newState.isRecorded) binding.recordBars.reset()
        }

        // Обновляем визуал по состоянию
        updateViewsState(oldState, newState)

        // Вызываем функцию запроса разрешений, если их нет
        if (oldState == null || newState.permsGrantCompleted != oldState.permsGrantCompleted) {
            // The dialog appears once the permission check has completed and permissions were
            // denied.
            if (!newState.permsGranted && newState.permsGrantCompleted) showPermDialog()
        }

        // Stored last, so the next call compares against this state.
        prevState = newState
    }

    fun updateStatusText(state: ActivityRecordState) {
        // Priority order: missing permissions, not prepared, recording (paused or running),
        // recorded, idle.
        if (!state.permsGranted) {
            binding.statusText.text = getString(R.string.permission_require)
        }
        else if (!state.isPrepared) {
            binding.statusText.text = getString(R.string.recorder_status2)
        }
        else if (state.isRecord) {
            if (state.isPaused)
                binding.statusText.text = getString(R.string.recorder_status3)
            else
                binding.statusText.text = getString(R.string.recorder_status4)
        }
        else if (state.isRecorded) binding.statusText.text = getString(R.string.recorder_status5)
        else binding.statusText.text = getString(R.string.recorder_status6)

        // Bitrate and sample rate texts are refreshed on every state, so they follow settings
        // changed elsewhere.
        binding.currentRecordBitrateText.text = RecordSettingsHelper.getRecordBitrateText()

        binding.currentRecordSampleRateText.text = RecordSettingsHelper.getRecordSampleRateText()
    }

    fun updateTimeline(oldState: ActivityRecordState?, state: ActivityRecordState) {
        if (state.isRecord) {
            if (oldState == null || state.currentTimeMs != oldState.currentTimeMs) {
                // The timeline slides left 80 dp per second of currentSecondTimeMs; at density 2
                // and 500 ms, dx = 0.5 × 160 = 80 px. dt is the milliseconds since the previous
                // state, or the whole currentTimeMs on the first state, and it advances the bars.
                val dp80 = getDpToPx(80)
                val dt = state.currentTimeMs - (oldState?.currentTimeMs ?: 0L)
                binding.recordBars.update(dt)
                val dx = (state.currentSecondTimeMs / 1000f * dp80)
                binding.timeline.translationX = -dx
            }
        }
        else {
            // When not recording, the timeline returns to zero offset.
            binding.timeline.translationX = 0f
        }

        // Labels are rewritten only when the whole second changes, which moves them one step while
        // the translation handles the motion within the second.
        if (oldState == null || state.currentSec != oldState.currentSec) {
            repeat(timelineTexts.size) {
                timelineTexts[it].text = getSecondFormattedText(state.currentSec + it - 5)
            }
            binding.currentSecondText.text = getSecondFormattedText(state.currentSec)
        }
    }

    /**
     * Runs on every state in this order: buttons, status text, timeline.
     */
    fun updateViewsState(oldState: ActivityRecordState?, state: ActivityRecordState) {
        // Обновляем кнопки
        updateButtons(state)

        // Обновляем текст статуса
        updateStatusText(state)

        // Обновляем таймлайн
        updateTimeline(oldState, state)
    }
}
