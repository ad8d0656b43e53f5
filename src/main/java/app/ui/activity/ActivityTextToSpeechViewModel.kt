/*
 * Backs a text-to-speech screen: it creates a speech engine, exposes the engine's languages and
 * voices as state, speaks typed text and saves it as a WAV file in shared music storage. Screen
 * events arrive through handleEvent and change the single TTSScreenState flow that the screen
 * observes. init must run first: it stores the activity weakly and starts engine setup, which
 * publishes the languages, selects language 0 and then voice 0. Saving synthesizes into a private
 * file, copies it into a media store entry while reporting progress, then opens the effects screen
 * for the result and finishes the activity.
 */
package app.ui.activity

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.Utils
import app.utils.TTSUtils
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import shared.storage.Storage
import shared.storage.audio.Audio

class ActivityTextToSpeechViewModel(val app: Application) : AndroidViewModel(app) {
    /**
     * Held weakly so the view model, which outlives configuration changes, does not keep a
     * destroyed activity alive; a cleared reference just skips the steps after saving.
     */
    var weakActivity: WeakReference<ActivityTextToSpeech>? = null

    /**
     * Set only by setTTS once an engine is accepted; while it is null, speaking, selection and
     * saving do nothing.
     */
    var tts: TextToSpeech? = null

    /**
     * Every change goes through update, so each copy starts from the latest state.
     */
    private val mutableState = MutableStateFlow(TTSScreenState())
    val state: StateFlow<TTSScreenState> = mutableState.asStateFlow()

    /**
     * Setup runs in viewModelScope, so it is cancelled with the view model; tryInitTTS ignores a
     * call made while a setup is still running.
     */
    fun init(activity: ActivityTextToSpeech) {
        weakActivity = WeakReference(activity)

        viewModelScope.launch {
            tryInitTTS()
        }
    }

    /**
     * Routes each screen event either to the engine-changing methods or straight into state.
     */
    fun handleEvent(event: TTSScreenEvent) {
        when (event) {
            is TTSScreenEvent.SelectLanguage -> selectLanguage(event.newLanguage)
            is TTSScreenEvent.SelectVoice -> selectVoice(event.newVoice)
            is TTSScreenEvent.TextChange -> {
                mutableState.update {
                    it.copy(text = event.newText)
                }
            }
            is TTSScreenEvent.Speech -> {
                speak()
            }
            is TTSScreenEvent.Save -> {
                viewModelScope.launch {
                    // Blank text is rejected before saving is set, so the saving state never
                    // shows for it.
                    if (state.value.text.isBlank()) {
                        withContext(Dispatchers.Main) {
                            Toast.makeText(app, R.string.enter_text, Toast.LENGTH_SHORT).show()
                        }
                        return@launch
                    }

                    // The pattern puts the year first, so saved names sort in time order; the name
                    // is stored in state below and later read by saveFileToPublic.
                    val defaultFormat = SimpleDateFormat("yyyy.MM.dd_HH.mm.ss", Locale.getDefault())
                    val currentDate = defaultFormat.format(Date())
                    val fileName = "text_to-speech_$currentDate"

                    Log.e("ActivityTTS", "saving true")
                    // savingFileName must be in state before saveFlow runs, because
                    // saveFileToPublic builds the public file name from it.
                    mutableState.update {
                        it.copy(
                            saving = true,
                            savingFileName = fileName,
                            savingProgress = 0f
                        )
                    }

                    val uri = saveFlow()
                    Log.e("ActivityTTS", "saving saveFlow uri $uri")

                    // Runs on success and failure alike, so saving is always cleared.
                    mutableState.update {
                        it.copy(
                            saving = false,
                            savingProgress = 1f
                        )
                    }
                    Log.e("ActivityTTS", "saving false")

                    // A null uri means synthesis or the public copy failed; no message is shown
                    // for that here.
                    if (uri == null) {
                        return@launch
                    }

                    // Toasts and activity changes need the main thread.
                    withContext(Dispatchers.Main) {
                        weakActivity?.get()?.let {
                            Toast.makeText(it, R.string.saved, Toast.LENGTH_SHORT).show()

                            // The saved entry is looked up again so its audio data can be handed
                            // to the effects screen.
                            var audioData = Audio.queryByUri(it, uri)
                            ActivityEffects.show(it, "text", audioData)

                            it.finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the listener and shuts the engine down when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        tts?.setOnUtteranceProgressListener(null)
        tts?.shutdown()
    }

    /**
     * newLanguage is an index into state.languages; the locale is built from the stored string,
     * then the voice list is rebuilt, which moves the voice selection to the first voice of the
     * new language.
     */
    fun selectLanguage(newLanguage: Int) {
        if (tts == null || state.value.languages.isEmpty()) {
            return
        }

        mutableState.update {
            it.copy(
                language = newLanguage
            )
        }

        val locale = Locale(state.value.languages[newLanguage])
        tts?.language = locale
        updateVoices()
    }

    /**
     * Voices are matched by name because state keeps only names; if no engine voice has that name,
     * the engine keeps its current voice while state holds the new index.
     */
    fun selectVoice(newVoice: Int) {
        if (tts == null || state.value.voices.isEmpty()) {
            return
        }

        mutableState.update {
            it.copy(
                voice = newVoice
            )
        }
        tts?.voices?.find { it.name == state.value.voices[newVoice] }?.let { tts?.voice = it }
    }

    /**
     * isInitializeStarted stays true after the run, so the screen can tell a setup that never
     * started from one that failed. An engine that setTTS rejects is shut down rather than left
     * running.
     */
    suspend fun tryInitTTS() {
        if (state.value.isInitializing) {
            return
        }

        mutableState.update {
            it.copy(
                isInitializeStarted = true,
                isInitialized = false,
                isInitializing = true,
            )
        }

        // A null result means no engine could be created, which leaves isInitialized false.
        val tts = createTTS()
        var isSuccess = false

        if (tts != null) {
            isSuccess = setTTS(tts)
            if (!isSuccess) {
                tts.shutdown()
            }
        }

        mutableState.update {
            it.copy(
                isInitialized = isSuccess,
                isInitializing = false
            )
        }
    }

    /**
     * Returns false, leaving this.tts unchanged, when the engine lists no languages or none of
     * them has voices. On the first language with voices it keeps the engine, sets pitch and rate,
     * installs a logging listener, publishes the full language list and selects index 0, which
     * loads voices for the first listed language even when that one has none.
     */
    fun setTTS(tts: TextToSpeech): Boolean {
        val languages = with(TTSUtils) { tts.getLanguages() }
        if (languages.isEmpty()) {
            return false
        }

        // Accept the engine only if at least one language has voices
        for (language in languages) {
            if (with(TTSUtils) { tts.getVoices(language) }.isEmpty()) {
                continue
            }

            this.tts = tts

            tts.setPitch(1.0f)
            // 0.7 is slower than the normal rate of 1.0.
            tts.setSpeechRate(0.7f)
            tts.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onDone(utteranceId: String) {
                    Log.e("ActivityTTS", "utterance onDone utteranceId = $utteranceId")
                }

                override fun onError(utteranceId: String) {
                    Log.e("ActivityTTS", "utterance onError utteranceId = $utteranceId")
                }

                override fun onStart(utteranceId: String) {
                    Log.e("ActivityTTS", "utterance onStart utteranceId = $utteranceId")
                }
            })

            mutableState.update {
                it.copy(
                    languages = languages
                )
            }

            selectLanguage(0)

            return true
        }
        return false
    }

    /**
     * Voices are cleared and voice set to -1 first, so a language without voices leaves no stale
     * selection; otherwise the names are published and the first is selected.
     */
    fun updateVoices() {
        // reset voices
        mutableState.update {
            it.copy(
                voices = listOf(),
                voice = -1
            )
        }

        // Uses the language index that selectLanguage has just stored.
        val currentLanguage = state.value.languages[state.value.language]
        tts?.let {
            val voices = with(TTSUtils) { it.getVoices(currentLanguage) }
            if (voices == null || voices.isEmpty()) {
                return
            }

            mutableState.update {
                it.copy(
                    voices = voices.map {
                        it.name
                    }
                )
            }

            selectVoice(0)
        }
    }

    fun speak() {
        // QUEUE_FLUSH drops speech in progress so the new text starts at once; every request uses
        // the same utterance id.
        tts?.speak(state.value.text, TextToSpeech.QUEUE_FLUSH, null, app.packageName + "_tts_speech")
    }

    // Falls back to the Google engine when the default engine can't be created
    suspend fun createTTS(): TextToSpeech? {
        return TTSUtils.initTTS(app) ?: TTSUtils.initTTS(app, "com.google.android.tts")
    }

    /**
     * Runs on the IO dispatcher and suspends until the engine reports done or error. It writes to
     * one fixed file in app-private storage, so each save overwrites the last, and it returns null
     * for a missing engine, blank text or failed synthesis.
     */
    suspend fun saveToFile(text: String): File? = withContext(Dispatchers.IO) {
        if (tts == null) {
            return@withContext null
        }

        if (text.isBlank()) {
            return@withContext null
        }

        suspendCoroutine { continuation ->
            if (tts == null) {
                continuation.resume(null)
                return@suspendCoroutine
            }

            if (text.isBlank()) {
                continuation.resume(null)
                return@suspendCoroutine
            }

            val fileName = "tts_save.wav"
            val file = File(app.filesDir, fileName)

            // An engine that rejects the request may also report onError, so only the first
            // outcome resumes.
            val resumed = AtomicBoolean(false)
            // This listener replaces the logging one from setTTS and is removed on each outcome,
            // so later speech runs with no listener.
            tts?.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
                override fun onStart(utteranceId: String) {}

                override fun onDone(utteranceId: String) {
                    tts?.setOnUtteranceProgressListener(null)
                    if (resumed.compareAndSet(false, true)) continuation.resume(file)
                }

                override fun onError(utteranceId: String) {
                    tts?.setOnUtteranceProgressListener(null)
                    if (resumed.compareAndSet(false, true)) continuation.resume(null)
                }
            })

            val params = Bundle()
            // The file name is also passed as the utterance id.
            val result = tts?.synthesizeToFile(text, params, file, fileName)
            if (result != TextToSpeech.SUCCESS) {
                tts?.setOnUtteranceProgressListener(null)
                if (resumed.compareAndSet(false, true)) continuation.resume(null)
            }
        }
    }

    /**
     * Private synthesis comes first, then the public copy; a null from either step stops the flow
     * with null.
     */
    suspend fun saveFlow(): Uri? {
        Log.e("ActivityTTS", "saveFlow")
        val text = state.value.text
        val file = saveToFile(text)
        if (file == null) {
            return null
        }

        Log.e("ActivityTTS", "saveFlow file $file")
        val uri = saveFileToPublic(file)
        if (uri == null) {
            return null
        }

        Log.e("ActivityTTS", "saveFlow uri $uri")
        return uri
    }

    /**
     * Creates a media store entry under the music directory, opens it for writing and copies the
     * private file into it, passing each progress value from the copy into savingProgress. When
     * the copy fails, the new entry is deleted. Exceptions go to Storage.onExceptionAction and end
     * in a null result.
     */
    suspend fun saveFileToPublic(file: File): Uri? = withContext(Dispatchers.IO) {
        val fileName = state.value.savingFileName + ".wav"
        val pathInMusic = Utils.recordsPathInMusic
        var filePair: Pair<File, Uri>? = null
        Storage.onLog?.invoke(Audio.TAG, "toMedia")
        try {
            val mediaUri: Uri? = Audio.toMediaUri(app, fileName, pathInMusic, Environment.DIRECTORY_MUSIC, "audio/x-wav", null, null)
            Storage.onLog?.invoke(Audio.TAG, "toMedia insertedUri $mediaUri")
            if (mediaUri != null) {
                var fdP: ParcelFileDescriptor? = null
                var fosP: FileOutputStream? = null
                var isSuccess = false

                try {
                    fdP = app.contentResolver.openFileDescriptor(mediaUri, "w")!!
                    val fos = FileOutputStream(fdP.fileDescriptor)
                    fosP = fos

                    Storage.fileToStreamWithProgress(file, fos, 250L) { progress ->
                        mutableState.update {
                            it.copy(
                                savingProgress = progress
                            )
                        }
                    }

                    isSuccess = true
                } catch (e: Exception) {
                    Storage.onExceptionAction?.invoke(e)
                }

                // Both are closed after the copy, whether or not it succeeded.
                fdP?.close()
                fosP?.close()

                // After a good copy, the entry's file path is looked up and passed to
                // Storage.scanFile.
                if (isSuccess) {
                    val fileP: File? = try {
                        val audioData = Audio.queryByUri(app, mediaUri)!!
                        File(audioData.path)
                    } catch (e: Exception) {
                        Storage.onExceptionAction?.invoke(e)

                        null
                    }

                    Storage.scanFile(app, fileP!!)
                    filePair = Pair(fileP, mediaUri)
                } else {
                    app.contentResolver.delete(mediaUri, null, null)
                }
            }
        } catch (e: Exception) {
            Storage.onExceptionAction?.invoke(e)
        }
        // Only the uri is returned, and it stays null unless every step succeeded.
        filePair?.second
    }
}
