/*
 * Shows a text-to-speech screen where the user types text, picks a language and voice, then speaks
 * or saves it. User actions go to the view model as TTSScreenEvent values through handleEvent. The
 * view model's state flow is collected and drawn by updateState. updateState compares each state
 * with prevState so only changed sections are redrawn. The engine is set up through init at
 * creation and retried through tryInitTTS on every resume, and the save-progress dialog exists
 * only while state.saving is true.
 */
package app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import app.R
import app.databinding.ActivityTextToSpeechBinding
import app.ui.dialogs.DialogSaveProgress
import app.ui.dialogs.DialogSelectValue
import app.utils.TTSUtils
import kotlinx.coroutines.launch
import kotlin.math.max
import shared.SharedApp
import shared.utils.applyDayNightTheme
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge
import shared.viewsUi.onClick

class ActivityTextToSpeech : ActivityEdgeToEdge() {

    lateinit var binding: ActivityTextToSpeechBinding
    /**
     * Created and released only in updateState, following state.saving.
     */
    var dialogSaving: DialogSaveProgress? = null

    val viewModel by viewModels<ActivityTextToSpeechViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDayNightTheme()
        SharedApp.session.addHolderWithLifecycle(this, lifecycle)
        binding = ActivityTextToSpeechBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonBack.onClick {
            finish()
        }

        // All three status panels start hidden, and the first collected state shows exactly one of
        // them.
        binding.preparing.visibility = View.GONE
        binding.broken.visibility = View.GONE
        binding.ready.visibility = View.GONE

        binding.dropdownCurrentLocale.onClick {
            // With no languages loaded there is nothing to pick, so the dialog is not opened.
            if (viewModel.state.value.languages.isEmpty()) return@onClick

            val dialog = DialogSelectValue(this)
            // Each language is looked up in TTSUtils.TTSLocales, and that position picks its
            // display string from the parallel TTSUtils.TTSLocalesNames array.
            dialog.setValues(viewModel.state.value.languages.map {
                val index = TTSUtils.TTSLocales.indexOf(it)
                getString(TTSUtils.TTSLocalesNames[index])
            })
            dialog.setTitle(getString(R.string.language))
            // A language of -1 means nothing is selected, so max highlights the first entry
            // instead.
            dialog.selectValue(max(0, viewModel.state.value.language))
            dialog.onApplyAction = {
                viewModel.handleEvent(TTSScreenEvent.SelectLanguage(dialog.selected))
                dialog.tryDismiss()
            }
            dialog.tryShow(this)
        }

        binding.dropdownCurrentVoice.onClick {
            if (viewModel.state.value.voices.isEmpty()) return@onClick

            val dialog = DialogSelectValue(this)
            dialog.setValues(viewModel.state.value.voices)
            dialog.setTitle(getString(R.string.voice))
            dialog.selectValue(max(0, viewModel.state.value.voice))
            dialog.onApplyAction = {
                viewModel.handleEvent(TTSScreenEvent.SelectVoice(dialog.selected))
                dialog.tryDismiss()
            }
            dialog.tryShow(this)
        }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // An event is sent only when the typed text differs from the text already held in
                // the state.
                if (viewModel.state.value.text != text.toString()) {
                    viewModel.handleEvent(TTSScreenEvent.TextChange(text.toString()))
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }

        })
        binding.buttonSpeech.onClick {
            viewModel.handleEvent(TTSScreenEvent.Speech)
        }
        binding.buttonSave.onClick {
            viewModel.handleEvent(TTSScreenEvent.Save)
        }
        binding.buttonSettings.onClick {
            openTTSSettings(this)
        }
        binding.buttonSettings2.onClick {
            openTTSSettings(this)
        }

        // Collection and init run in separate coroutines because collect suspends for the whole
        // lifetime of the scope and would otherwise block init.
        lifecycleScope.launch {
            viewModel.state.collect { state ->
                updateState(state)
            }
        }

        lifecycleScope.launch {
            viewModel.init(this@ActivityTextToSpeech)
        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs after returning from the system TTS settings opened by openTTSSettings,
        // so newly installed voices or engines can be picked up.
        lifecycleScope.launch {
            viewModel.tryInitTTS()
        }
    }

    fun openTTSSettings(context: Context) {
        // If starting the settings activity throws, for example because nothing handles the
        // action, the exception is swallowed and the tap does nothing.
        try {
            val intent = Intent()
            intent.action = "com.android.settings.TTS_SETTINGS"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (_: Exception) {
        }
    }

    /**
     * This is null until the first update, which forces every section to redraw once.
     */
    var prevState: TTSScreenState? = null

    fun updatePreparingView(newState: TTSScreenState) {
        // isInitializing wins over isInitialized, and when neither is set the broken panel is
        // shown.
        if (newState.isInitializing) {
            binding.ready.visibility = View.GONE
            binding.broken.visibility = View.GONE
            binding.preparing.visibility = View.VISIBLE
            return
        }
        if (newState.isInitialized) {
            binding.ready.visibility = View.VISIBLE
            binding.broken.visibility = View.GONE
            binding.preparing.visibility = View.GONE
            return
        }
        binding.ready.visibility = View.GONE
        binding.broken.visibility = View.VISIBLE
        binding.preparing.visibility = View.GONE
    }

    fun updateSelectedLocaleView(newState: TTSScreenState) {
        // With no selection (-1) or no languages, the previously shown text is left as it is.
        if (newState.languages.isEmpty() || newState.language == -1) {
            return
        }

        val index = TTSUtils.TTSLocales.indexOf(newState.languages[newState.language])
        val textRes = TTSUtils.TTSLocalesNames[index]

        binding.dropdownCurrentLocaleText.setText(getString(textRes))
    }

    fun updateSelectedVoiceView(newState: TTSScreenState) {
        // An empty voice list shows a placeholder, and the -1 check below then decides whether any
        // voice name replaces it.
        if (newState.voices.isEmpty()) {
            binding.dropdownCurrentVoiceText.setText(getString(R.string.no_voices))
        }

        if (newState.voice == -1) {
            return
        }
        binding.dropdownCurrentVoiceText.setText(newState.voices[newState.voice])
    }

    // Only refreshes the parts of the screen whose state changed since the last update.
    fun updateState(newState: TTSScreenState) {

        if (
            prevState == null ||
            newState.isInitializing != prevState?.isInitializing ||
            newState.isInitialized != prevState?.isInitialized
        ) {
            updatePreparingView(newState)
        }
        if (
            newState.languages != prevState?.languages ||
            prevState == null ||
            newState.language != prevState?.language
        ) {
            updateSelectedLocaleView(newState)
        }
        if (
            newState.voices != prevState?.voices ||
            prevState == null ||
            newState.voice != prevState?.voice
        ) {
            updateSelectedVoiceView(newState)
        }

        // Each change of saving replaces the dialog. On true, an old dialog is dismissed first so
        // only one is shown; on false, it is dismissed and cleared.
        if (
            prevState == null ||
            newState.saving != prevState?.saving
        ) {
            if (newState.saving) {
                dialogSaving?.tryDismiss()
                dialogSaving = DialogSaveProgress(this, newState.savingFileName)
                dialogSaving?.tryShow(this)
            } else {
                // Dismissal is allowed explicitly before tryDismiss is called.
                dialogSaving?.isCanDismiss = true
                dialogSaving?.tryDismiss()
                dialogSaving = null
            }
        }

        if (
            newState.savingProgress != prevState?.savingProgress
        ) {
            dialogSaving?.setProgress(newState.savingProgress)
        }

        // Stored last, so every comparison above uses the previously rendered state.
        prevState = newState
    }
}
