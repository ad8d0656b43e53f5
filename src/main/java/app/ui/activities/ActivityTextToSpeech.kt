/*
 * Lets the user type text, hear it through Android's TextToSpeech engine, and save it as an audio
 * file that is then opened in ActivityEffects. On creation, and on each resume while no engine is
 * ready, initialisation first tries the device's default engine. If that engine fails or offers
 * none of the languages in Utils.TTSLocales, it retries with the Google engine. activateTTS fills
 * the language list and picks its first entry, which fills the voice list; these selection indexes
 * are shared state read by the dropdown dialogs, the view updates and save. Saving synthesizes
 * into a fixed file in filesDir, copies it into the music folder and reports back on the main
 * thread.
 */
package app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.speech.tts.Voice
import android.util.Log
import android.view.View
import android.widget.Toast
import app.App
import app.AppSession
import app.R
import app.Utils
import app.databinding.ActivityTextToSpeechBinding
import app.ui.dialogs.DialogPermissionRequired
import app.ui.dialogs.DialogSaveProgress
import app.ui.dialogs.DialogSelectValue
import com.p.alleria.storage.Perms
import com.p.alleria.storage.Storage
import com.p.alleria.storage.audio.Audio
import com.p.alleria.ui.onClick
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ActivityTextToSpeech : ActivityEdgeToEdge() {

    companion object {
        /**
         * Used both as the name of the temporary synthesis file in filesDir and as the utterance
         * ID passed to synthesizeToFile, so each save overwrites the previous temporary file.
         */
        const val SPEECH_ID = "tts_save.mp3"
        /**
         * Passed to the engine only for saved audio, not for the Speak button; the engine's volume
         * parameter ranges from 0 to 1.
         */
        const val VOLUME = 0.3f
    }

    lateinit var binding: ActivityTextToSpeechBinding

    /***********************************************************************************************
     * LIFECYCLE
     **********************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.session.addHolder(this)

        (App.session.inst as AppSession?)?.inActivity(this)

        binding = ActivityTextToSpeechBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.buttonBack.onClick {
            finish()
        }

        // All three state panels start hidden; updatePreparingView, reached through
        // initializeDefaultTTSOrGoogle below, shows exactly one of them.
        binding.preparing.visibility = View.GONE
        binding.broken.visibility = View.GONE
        binding.ready.visibility = View.GONE

        binding.dropdownCurrentLocale.onClick {
            // The dialog opens only once an engine is active and at least one language was found;
            // a selection index of -1 is preselected as the first entry.
            if (isTTSInitialized) if (availableTTSLocalesNames.size > 0) {
                val selectLocale = DialogSelectValue(this)
                selectLocale.setValues(availableTTSLocalesNames)
                selectLocale.setTitle(getString(R.string.language))
                selectLocale.selectValue(selectedTTSAvailableLocale.takeIf { it >= 0 } ?: 0)
                selectLocale.setOnApplyAction {
                    // Two indexes are kept: the position in the available list and the index into
                    // Utils.TTSLocales it maps to, e.g. with available indexes [2, 5], picking
                    // position 1 sets selectedTTSLocale to 5.
                    selectedTTSAvailableLocale = selectLocale.getSelected()
                    selectedTTSLocale = availableTTSLocales[selectedTTSAvailableLocale]
                    TTS!!.language = Locale(Utils.TTSLocales[selectedTTSLocale])
                    updateSelectedLocaleView()
                    // Rebuilding the voice list resets the shown voice to the first match, but the
                    // engine's voice only changes when a voice is picked in the voice dialog.
                    updateAvailableTTSVoices()
                    selectLocale.tryDismiss()
                }
                selectLocale.tryShow(this)
            }
        }

        binding.dropdownCurrentVoice.onClick {
            if (isTTSInitialized) if (availableTTSVoicesNames.size > 0) {
                val selectVoice = DialogSelectValue(this)
                selectVoice.setValues(availableTTSVoicesNames)
                selectVoice.setTitle(getString(R.string.voice))
                selectVoice.selectValue(selectedTTSVoice.takeIf { it >= 0 } ?: 0)
                selectVoice.setOnApplyAction {
                    selectedTTSVoice = selectVoice.getSelected()
                    // selectedTTSVoice indexes availableTTSVoices and availableTTSVoicesNames
                    // alike, since both lists are filled in parallel.
                    TTS!!.voice = availableTTSVoices[selectedTTSVoice]
                    updateSelectedVoiceView()
                    selectVoice.tryDismiss()
                }
                selectVoice.tryShow(this)
            }
        }

        binding.buttonSpeech.onClick {
            if (isTTSInitialized) {
                val text = binding.editText.text.toString()
                // QUEUE_FLUSH drops any utterance still queued or playing, so repeated taps
                // restart speech rather than stacking it.
                TTS?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "text")
            }
        }

        binding.buttonSave.onClick {
            val text = binding.editText.text.toString()
            // isBlank is also true for empty text, so this rejects empty and whitespace-only
            // input. If the engine is not initialized, save returns without calling back and no
            // toast appears.
            if (text.isNotEmpty() && !text.isBlank())
                save(text) { audio ->
                    if (audio != null) {
                        // save passes null on failure; only a non-null file counts as a premium
                        // feature use and opens the effects screen with its media URI, after which
                        // this activity closes.
                        App.premiumFeatureTTSUse(this)
                        Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show()
                        val uri = Audio.queryByFile(this, audio)
                        ActivityEffects.show(this, "text", uri)
                        finish()
                    } else Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show()
                }
            else Toast.makeText(this, R.string.enter_text, Toast.LENGTH_SHORT).show()
        }

        binding.buttonSettings.onClick {
            openTTSSettings(this)
        }

        binding.buttonSettings2.onClick {
            openTTSSettings(this)
        }

        initializeDefaultTTSOrGoogle()
    }

    /**
     * Held so that onDestroy can cancel an initialisation in progress and so a second call can see
     * that one is already running.
     */
    var initializeDefaultTTSOrGoogleJob: Job? = null

    // Tries the default engine first and falls back to Google TTS if it could not be activated.
    fun initializeDefaultTTSOrGoogle() {
        // onCreate and the first onResume both call this; the guard makes the later call return
        // while the first attempt is still working.
        if (initializeDefaultTTSOrGoogleJob?.isActive == true || isTTSInitializing) return
        initializeDefaultTTSOrGoogleJob = CoroutineScope(Dispatchers.Main).launch {
            // Suspends until the default engine's init callback has run, so the Google attempt
            // below is decided only after the default engine was activated or rejected.
            suspendCoroutine { cont: Continuation<Boolean> ->
                initializeTTSEngine(false) {
                    it?.let { activateTTS(it) }
                    updatePreparingView()
                    cont.resume(false)
                }
            }
            // isTTSInitialized is still false when the default engine failed to init or
            // activateTTS found none of the listed languages on it; the Google engine then
            // replaces it.
            if (!isTTSInitialized) initializeTTSEngine(true) {
                it?.let { activateTTS(it) }
                updatePreparingView()
            }
        }
        // Dispatchers.Main posts the launched body rather than running it at once, so this shows
        // the state as it is before the first engine attempt begins.
        updatePreparingView()
    }

    var isTTSInitialized: Boolean = false
    var isTTSInitializing: Boolean = false
    /**
     * onComplete receives the engine only when its init status is SUCCESS, otherwise null, and
     * also gets null when the constructor throws. A call made while another engine is initializing
     * returns without calling onComplete.
     */
    fun initializeTTSEngine(useOnlyGoogleTTS: Boolean, onComplete: (TextToSpeech?) -> Unit) {
        try {
            if (isTTSInitializing) return
            Log.e("ActivityTTS", "initializeTTSEngine useOnlyGoogleTTS: $useOnlyGoogleTTS")
            isTTSInitializing = true
            updatePreparingView()
            // Declared before the listener so the listener can hand over the instance assigned
            // once the constructor returns.
            var tts: TextToSpeech? = null
            val initListener =  TextToSpeech.OnInitListener { status ->
                isTTSInitialized = false
                isTTSInitializing = false
                if (status == TextToSpeech.SUCCESS) onComplete(tts)
                else onComplete(null)
            }
            tts = if (useOnlyGoogleTTS) {
                // Passing an engine package name asks for that engine instead of the system
                // default.
                TextToSpeech(this, initListener, "com.google.android.tts")
            } else TextToSpeech(this, initListener)
        } catch (e: Exception) {
            onComplete(null)
        }
        // Shows the preparing panel while the asynchronous init is pending, or the broken panel if
        // construction threw.
        updatePreparingView()
    }

    fun activateTTS(tts: TextToSpeech) {
        try {
            // The previous engine is shut down unless it is the same instance, so switching to the
            // Google engine releases the default one.
            if (TTS !== tts) TTS?.shutdown()
            TTS = tts
            updateAvailableTTSLocales()
            // With no listed language available, the engine stays assigned but isTTSInitialized
            // stays false, which shows the broken panel and lets initializeDefaultTTSOrGoogle try
            // the Google engine.
            if (selectedTTSLocale != -1) {
                TTS!!.language = Locale(Utils.TTSLocales[selectedTTSLocale])
                updateSelectedLocaleView()
                updateAvailableTTSVoices()
                TTS!!.setPitch(1f)
                // Pitch 1 and rate 1 are the engine's normal values, so speech, spoken and saved,
                // runs at 0.7 of normal speed.
                TTS!!.setSpeechRate(0.7f)
                isTTSInitialized = true
            }
        } catch (e: Exception) {
            TTS = null
            isTTSInitialized = false
        }
        updatePreparingView()
    }

    fun openTTSSettings(context: Context) {
        try {
            val intent = Intent()
            // Opens the system text-to-speech settings; any failure to start it is ignored.
            intent.action = "com.android.settings.TTS_SETTINGS"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    fun updatePreparingView() {
        // Branch order matters: initializing wins over everything, and an active engine with no
        // listed languages is shown as broken, like any other state.
        when {
            isTTSInitializing -> {
                binding.ready.visibility = View.GONE
                binding.broken.visibility = View.GONE
                binding.preparing.visibility = View.VISIBLE
            }
            TTS != null && isTTSInitialized -> {
                if (availableTTSLocalesNames.size > 0) {
                    binding.ready.visibility = View.VISIBLE
                    binding.broken.visibility = View.GONE
                    binding.preparing.visibility = View.GONE
                } else {
                    binding.ready.visibility = View.GONE
                    binding.broken.visibility = View.VISIBLE
                    binding.preparing.visibility = View.GONE
                }
            }
            else -> {
                binding.ready.visibility = View.GONE
                binding.broken.visibility = View.VISIBLE
                binding.preparing.visibility = View.GONE
            }
        }
    }

    var TTS: TextToSpeech? = null

    /**
     * Indexes into Utils.TTSLocales of the languages the engine reports as available;
     * availableTTSLocalesNames holds their display strings at the same positions.
     */
    var availableTTSLocales = mutableListOf<Int>()
    var availableTTSLocalesNames = mutableListOf<String>()

    /**
     * Index into Utils.TTSLocales, or -1 when no language is available; selectedTTSAvailableLocale
     * is the matching position in availableTTSLocales.
     */
    var selectedTTSLocale: Int = -1
    var selectedTTSAvailableLocale: Int = -1

    var availableTTSVoices = mutableListOf<Voice>()
    var availableTTSVoicesNames = mutableListOf<String>()

    /**
     * Position in availableTTSVoices of the voice shown, or -1 when the list is empty.
     */
    var selectedTTSVoice: Int = -1

    fun updateAvailableTTSLocales() {
        selectedTTSLocale = -1
        // Only the exact LANG_AVAILABLE result is accepted; the country-level and variant-level
        // results are other constants and are skipped.
        Utils.TTSLocales.forEachIndexed { index, s ->
            if (TTS!!.isLanguageAvailable(Locale(s)) == TextToSpeech.LANG_AVAILABLE) {
                availableTTSLocales.add(index)
                availableTTSLocalesNames.add(getString(Utils.TTSLocalesNames[index]))
            }
        }
        // The first available language becomes the selection, e.g. available indexes [3, 7] give
        // selectedTTSLocale 3 and selectedTTSAvailableLocale 0.
        if (availableTTSLocales.size > 0) {
            selectedTTSAvailableLocale = 0
            selectedTTSLocale = availableTTSLocales[selectedTTSAvailableLocale]
        }
    }

    /**
     * Must only run with selectedTTSLocale set, since it indexes Utils.TTSLocales with it.
     */
    fun updateAvailableTTSVoices() {
        selectedTTSVoice = -1
        availableTTSVoices.clear()
        availableTTSVoicesNames.clear()
        // Voices are matched on language code only, so all regional variants of the selected
        // language are listed; a voice also matches when its language equals the engine's current
        // language.
        TTS?.let { tts ->
            tts.voices?.forEach { voice ->
                if (voice.locale.language == Locale(Utils.TTSLocales[selectedTTSLocale]).language) {
                    availableTTSVoices.add(voice)
                    availableTTSVoicesNames.add(voice.name)
                }
                else if (voice.locale.language == TTS!!.language.language) {
                    availableTTSVoices.add(voice)
                    availableTTSVoicesNames.add(voice.name)
                }
            }
            if (availableTTSVoices.size > 0)
                // The first matching voice is shown as selected but is not applied to the engine
                // here.
                selectedTTSVoice = 0
            updateSelectedVoiceView()
        }
    }

    fun updateSelectedLocaleView() {
        // Reads the name through selectedTTSLocale, so that index must not be -1 here.
        binding.dropdownCurrentLocaleText
            .text = getString(Utils.TTSLocalesNames[selectedTTSLocale])
    }

    fun updateSelectedVoiceView() {
        if (selectedTTSVoice >= 0 && availableTTSVoicesNames.size > 0) {
            binding.dropdownCurrentVoiceText.text = availableTTSVoicesNames[selectedTTSVoice]
        }
        else binding.dropdownCurrentVoiceText.text = getString(R.string.no_voices)
    }

    /***********************************************************************************************
     * SAVE
     **********************************************************************************************/

    fun save(text: String, onCompleteAction: (File?) -> Unit) {
        // Without an active engine nothing happens and onCompleteAction is never called.
        if (!isTTSInitialized) return
        // Synthesis always targets this one fixed file; its contents are then copied to the
        // timestamped name built below.
        val saveFile = File(filesDir, SPEECH_ID)
        // Yields names of text_to-speech_ followed by year.month.day_hour.minute.second; .mp3 is
        // added when the copy is created.
        val dateFormat = SimpleDateFormat("yyyy.MM.dd_HH.mm.ss", Locale.getDefault())
        val currentDate = dateFormat.format(Date())
        val newFileName = "text_to-speech_${currentDate}"
        val progress = DialogSaveProgress(this, newFileName)
        progress.tryShow(this)
        // Storage access is requested before synthesis; on refusal the progress dialog is closed
        // and a permission dialog is shown instead.
        Perms.withWrite(this, maxSdk = 28, requestManage = false) { success ->
            if (success) Handler(Looper.getMainLooper()).post {
                CoroutineScope(Dispatchers.IO).launch {
                    // The listener is set before synthesizeToFile so no callback for this
                    // utterance is missed, and each outcome removes it so later Speak utterances
                    // do not trigger a copy.
                    TTS?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                        override fun onStart(p0: String?) = Unit
                        // Engine callbacks arrive off the main thread, so the dialog and
                        // onCompleteAction are posted to the main looper.
                        override fun onError(p0: String?) {
                            Handler(Looper.getMainLooper()).post {
                                progress.setCanDismiss(true)
                                progress.tryDismiss()
                                onCompleteAction(null)
                            }
                            TTS?.setOnUtteranceProgressListener(null)
                        }

                        override fun onDone(p0: String?) {
                            // Copies the synthesized file into the music folder off the main thread
                            val audio = Audio.toMedia(this@ActivityTextToSpeech, "$newFileName.mp3", Utils.recordsPathInMusic) { outputAudio ->
                                Storage.fileToStreamWithProgress(saveFile, outputAudio, 250) { progressPercent ->
                                    Handler(Looper.getMainLooper()).post {
                                        // The dialog is a view, so each progress value from the
                                        // copy is posted to the main thread.
                                        progress.setProgress(progressPercent)
                                    }
                                }
                            }
                            // Runs after Audio.toMedia returns, so the dialog closes only once the
                            // copy has finished, and audio is passed on as it came back.
                            Handler(Looper.getMainLooper()).post {
                                progress.setCanDismiss(true)
                                progress.tryDismiss()
                                onCompleteAction(audio)
                            }
                            TTS?.setOnUtteranceProgressListener(null)
                        }
                    })
                    val params = Bundle()
                    params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, VOLUME)
                    // synthesizeToFile only queues the work; anything but SUCCESS, including a
                    // null TTS, means nothing was queued and no callback will come, so failure is
                    // reported here.
                    if (TTS?.synthesizeToFile(text, params, saveFile, SPEECH_ID) != TextToSpeech.SUCCESS) {
                        TTS?.setOnUtteranceProgressListener(null)
                        Handler(Looper.getMainLooper()).post {
                            progress.setCanDismiss(true)
                            progress.tryDismiss()
                            onCompleteAction(null)
                        }
                    }
                }
            }
            else {
                progress.setCanDismiss(true)
                progress.tryDismiss()
                DialogPermissionRequired(this).also { dialog ->
                    dialog.setOnApplyAction {
                        dialog.tryDismiss()
                    }
                    dialog.tryShow(this)
                }
            }
        }
    }

    /***********************************************************************************************
     * RESUME / DESTROY
     **********************************************************************************************/

    override fun onResume() {
        super.onResume()
        // Retries when no engine became ready, for example after returning from the TTS settings;
        // the guards in initializeDefaultTTSOrGoogle stop a second concurrent attempt.
        if (!isTTSInitialized) initializeDefaultTTSOrGoogle()
    }

    override fun onDestroy() {
        super.onDestroy()
        App.session.removeHolder(this)

        // The pending initialisation is cancelled before the engine is shut down, and TTS is
        // cleared so the null-safe calls elsewhere find no engine.
        initializeDefaultTTSOrGoogleJob?.cancel()
        initializeDefaultTTSOrGoogleJob = null
        TTS?.shutdown()
        TTS = null
    }

}
