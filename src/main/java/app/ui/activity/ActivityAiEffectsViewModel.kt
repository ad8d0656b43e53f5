/*
 * Holds the screen state for generating audio from text in a chosen voice, and runs it from UI
 * events. init keeps the activity in a weak reference. On its first call only, it creates two
 * audio players, builds the repository and loads the voice list. aiEffectsRepo is a lateinit
 * assigned there, so fetchEffectsList, generate and playSelectedVoiceSample need init to have run
 * first. handleEvent is the entry point from the UI: it either updates the StateFlow directly or
 * launches coroutines that check the limit, generate a file, copy it to shared storage and append
 * it to the generated list. One player plays generated files and reports progress, and the other
 * plays voice samples.
 */
package app.ui.activity

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.R
import app.Utils
import app.data.api.ElevenLabsApiClient
import app.data.api.Voice
import app.domain.repo.TextLimitApiRepo
import app.domain.repo.TextToVoiceRepo
import dagger.Lazy
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.Response
import shared.audio.player.AudioPlayer
import shared.paywalls.Paywalls
import shared.premium.Premium
import shared.storage.Storage
import shared.storage.audio.Audio
import shared.utils.event
import shared.utils.shareUri

@HiltViewModel
class ActivityAiEffectsViewModel @Inject constructor(
    val limitRepo: dagger.Lazy<TextLimitApiRepo>,
    @ApplicationContext val app: Context,
) : ViewModel() {
    /**
     * Assigned only inside init's IO coroutine; reading it earlier throws, since it is lateinit.
     */
    lateinit var aiEffectsRepo: TextToVoiceRepo
    /**
     * Guards init so that the players and the repository are built once per ViewModel, even when a
     * recreated activity calls init again.
     */
    var inited = false
    /**
     * Every change goes through update, which applies copy-on-write changes atomically, so
     * coroutines on IO and Default can change different fields without losing each other's writes.
     */
    private val mutableState = MutableStateFlow(AiEffectsScreenState())
    val state: StateFlow<AiEffectsScreenState> = mutableState.asStateFlow()
    @Suppress("JoinDeclarationAndAssignment")
    var player: AudioPlayer?
    @Suppress("JoinDeclarationAndAssignment")
    var playerForSamples: AudioPlayer?
    private var sampleJob: Job? = null
    /**
     * Held weakly so that this ViewModel, which outlives the activity, does not keep a finished
     * activity alive; it is replaced on every init call.
     */
    var weakActivity = WeakReference<Activity>(null)

    init {
        player = null
        playerForSamples = null
    }

    /**
     * Creates each player only if it is missing, so repeated calls are harmless. The main player's
     * callbacks feed playingProgress and playing into state; the sample player only feeds
     * playingSample, so sample progress is not tracked.
     */
    fun tryCreatePlayer() {
        if (player == null) {
            player = AudioPlayer(app).apply {
                create()
                setOnProgressUpdateAction { progress ->
                    Log.e("player", "onProgressUpdateAction ${progress.toFloat()}")
                    mutableState.update { it.copy(playingProgress = progress.toFloat()) }
                }
                setOnPlayAction {
                    @Suppress("KotlinConstantConditions")
                    mutableState.update { it.copy(playing = true) }
                }
                setOnPauseAction {
                    mutableState.update { it.copy(playing = false) }
                }
            }
        }
        if (playerForSamples == null) {
            playerForSamples = AudioPlayer(app).apply {
                create()
                setOnPlayAction {
                    @Suppress("KotlinConstantConditions")
                    mutableState.update { it.copy(playingSample = true) }
                }
                setOnPauseAction {
                    mutableState.update { it.copy(playingSample = false) }
                }
            }
        }
    }

    /**
     * Either player may still be null here if tryCreatePlayer has not run yet, hence the safe
     * calls.
     */
    override fun onCleared() {
        super.onCleared()
        player?.release()
        playerForSamples?.release()
    }

    fun init(activity: Activity) {
        weakActivity = WeakReference(activity)
        if (inited) return
        inited = true

        // Player creation and repository setup run in separate coroutines, so neither waits for
        // the other.
        viewModelScope.launch(Dispatchers.Default) {
            tryCreatePlayer()
        }

        viewModelScope.launch(Dispatchers.IO) {
            aiEffectsRepo = TextToVoiceRepo(
                ElevenLabsApiClient.createElevenLabsApi()
            )
            fetchEffectsList()
        }
    }

    // name before dash
    private fun shortestEffectName(fullName: String): String {
        // Example: "Rain - heavy" has its dash at index 5 and yields "Rain " with the trailing
        // space kept; a name with no dash comes back whole.
        return try {
            val dashIndex = fullName.indexOf('-')
            if (dashIndex != -1) {
                fullName.substring(0, dashIndex)
            } else {
                fullName
            }
        } catch (e: Exception) {
            e.printStackTrace()
            fullName
        }
    }

    /**
     * Sets voicesLoading while working and clears it on both exits; without an api code the voice
     * list keeps its previous value.
     */
    suspend fun fetchEffectsList() {
        mutableState.update { it.copy(voicesLoading = true) }
        val apiCode = limitRepo.get().getApiCode() ?: return mutableState.update { it.copy(voicesLoading = false) }
        val voices = aiEffectsRepo.getVoices(29, apiCode).map { it.copy(name = shortestEffectName(it.name)) }
        mutableState.update { it.copy(voicesLoading = false, voices = voices) }
    }

    /**
     * Bounds are checked before launching, and the index is looked up again inside the coroutine
     * because the list may change in between; playingFile is set before the source so the UI shows
     * the file at once.
     */
    fun playGeneratedFile(generatedFileIndex: Int) {
        if (state.value.generatedFilesList.isEmpty()) return
        if (generatedFileIndex < 0) return
        if (generatedFileIndex >= state.value.generatedFilesList.size) return
        viewModelScope.launch(Dispatchers.IO) {
            val file = state.value.generatedFilesList.getOrNull(generatedFileIndex) ?: return@launch
            mutableState.update { it.copy(playingFile = file) }
            player?.setSource(file.cacheFile.absolutePath)
            player?.play()
        }
    }

    /**
     * Clears playingFile together with playing so the player UI closes; the player is only paused,
     * not released, so it can be reused.
     */
    fun stopPlayer() {
        mutableState.update { it.copy(playing = false, playingFile = null) }
        player?.pause()
    }

    /**
     * Returns null when no voice is selected, the api code is missing or the repository produced
     * no file. The title is the first 20 characters of the text, so a 50-character prompt gives a
     * 20-character title; the duration falls back to 0 when it cannot be read.
     */
    suspend fun generate(apiCode: String?): AiEffectsGeneratedFileData? {
        val voice = state.value.selectedVoice ?: return null
        if (apiCode == null) return null
        val text = state.value.text
        val file = aiEffectsRepo.textToSpeechToCacheFile(
            app,
            voice.voice_id,
            text,
            key = apiCode,
        ) ?: return null
        return AiEffectsGeneratedFileData(
            title = text.take(20),
            subtitle = voice.name,
            durationSec = Storage.getDurationSec(file)?.toInt() ?: 0,
            cacheFile = file,
        )
    }

    // retries once when the server rejects the update
    suspend fun incrementSymbols(length: Int) {
        // A null response causes no retry; only a non-null, unsuccessful response leads to the
        // second call, and that call's result is ignored.
        suspend fun increment(
            addSymbols: Int
        ): Response<Unit>? {
            return limitRepo.get().addSymbols(addSymbols)
        }

        val response = increment(length)
        if (response != null && !response.isSuccessful) {
            increment(length)
        }
    }

    /**
     * Creates a media entry in the studio subfolder of Music, copies the file's bytes into it
     * through a write descriptor, then scans the resolved path. Returns the new Uri on success,
     * and null when the entry cannot be created, the copy fails or any exception is caught.
     */
    fun saveAudioToMyStudio(context: Context, file: File, newFileName: String): Uri? {
        val subPath: String = Utils.studioPathInMusic
        Storage.onLog?.invoke(Audio.TAG, "toMedia")
        try {
            val insertedUri = Audio.toMediaUri(context, newFileName, subPath, Environment.DIRECTORY_MUSIC, "audio/mp3", null, null)
            Storage.onLog?.invoke(Audio.TAG, "toMedia insertedUri $insertedUri")
            if (insertedUri != null) {
                var inserted = false
                var descriptor: ParcelFileDescriptor? = null
                var out: FileOutputStream? = null
                try {
                    descriptor = context.contentResolver.openFileDescriptor(insertedUri, "w")
                    val fd = descriptor!!.fileDescriptor
                    out = FileOutputStream(fd)
                    FileInputStream(file).use { it.copyTo(out) }
                    inserted = true
                } catch (e: Exception) {
                    Storage.onExceptionAction?.invoke(e)
                }
                // Both are closed after the copy whether it succeeded or not, because the catch
                // above has already consumed any error.
                descriptor?.close()
                out?.close()
                if (inserted) {
                    val real = try {
                        File(Audio.queryByUri(context, insertedUri)!!.path)
                    } catch (e: Exception) {
                        Storage.onExceptionAction?.invoke(e)
                        null
                    }
                    Storage.scanFile(context, real!!)
                    return insertedUri
                }
                // Reached only when the copy failed, so the empty media entry is removed.
                context.contentResolver.delete(insertedUri, null, null)
            }
        } catch (e: Exception) {
            Storage.onExceptionAction?.invoke(e)
        }
        return null
    }

    @Suppress("KotlinConstantConditions")
    fun shareGeneratedFile(activity: Activity, generatedFile: AiEffectsGeneratedFileData) {
        event("ai_voice_share")
        // A file whose save to shared storage failed has no media Uri, and sharing it does
        // nothing.
        val uri = generatedFile.mediaUri ?: return
        val shareIntent = app.getString(R.string.voice_is_applied_using) + " \"" + app.getString(R.string.app_name) + "\": https://play.google.com/store/apps/details?id=" + app.packageName
        shareUri(activity, uri, shareIntent)
    }

    /**
     * Selecting a voice starts its sample right away.
     */
    suspend fun selectVoice(voice: Voice) {
        mutableState.update { it.copy(selectedVoice = voice) }
        playSelectedVoiceSample()
    }

    /**
     * Pauses any current sample first. sampleLoading is reset both on normal completion and on
     * cancellation, which happens when a later voice click cancels sampleJob; the exception is
     * rethrown so the coroutine still ends as cancelled.
     */
    suspend fun playSelectedVoiceSample() {
        playerForSamples?.pause()
        val voice = state.value.selectedVoice ?: return
        val apiCode = limitRepo.get().getApiCode() ?: return
        try {
            mutableState.update { it.copy(sampleLoading = true) }
            val file = aiEffectsRepo.getVoicePreviewOrCache(app, voice, apiCode)
            mutableState.update { it.copy(sampleLoading = false) }
            if (file != null) {
                playerForSamples?.setSource(file.absolutePath)
                playerForSamples?.play()
            }
        } catch (e: CancellationException) {
            mutableState.update { it.copy(sampleLoading = false) }
            throw e
        }
    }

    fun handleEvent(event: AiEffectsScreenEvent) {
        when(event) {
            is AiEffectsScreenEvent.Back -> weakActivity.get()?.finish()
            is AiEffectsScreenEvent.TextChanged -> mutableState.update { it.copy(text = event.newText) }
            is AiEffectsScreenEvent.VoiceClicked -> {
                // Cancelling the previous job stops a sample load that is still running, so only
                // the most recently clicked voice plays.
                sampleJob?.cancel()
                sampleJob = viewModelScope.launch(Dispatchers.IO) {
                    val clickedVoice: Voice = state.value.voices.getOrNull(event.voiceIndex) ?: return@launch
                    // Clicking the voice that is already selected toggles its sample, but does
                    // nothing while that sample is still loading.
                    if (state.value.selectedVoice?.voice_id == clickedVoice.voice_id) {
                        if (!state.value.sampleLoading) {
                            if (state.value.playingSample) {
                                playerForSamples?.pause()
                            } else {
                                playerForSamples?.play()
                            }
                        }
                    } else {
                        selectVoice(clickedVoice)
                    }
                }
            }

            is AiEffectsScreenEvent.CloseDialog -> mutableState.update { it.copy(limitUpdateData = null) }
            is AiEffectsScreenEvent.Generate -> {
                @Suppress("KotlinConstantConditions")
                if (Premium.isPremium()) {
                    viewModelScope.launch(Dispatchers.IO) {
                        mutableState.update { it.copy(generating = true) }
                        // A null availability result ends silently. An unavailable result stores
                        // endOfPeriod in limitUpdateData, which CloseDialog later clears.
                        val availabilityInfo = limitRepo.get().checkAvailability()
                            ?: return@launch mutableState.update { it.copy(generating = false) }
                        if (!availabilityInfo.available) {
                            mutableState.update { it.copy(generating = false, limitUpdateData = availabilityInfo.endOfPeriod) }
                            return@launch
                        }
                        val apiCode = limitRepo.get().getApiCode()
                        // The text is read before generating, so the symbol charge below uses this
                        // snapshot even if the user edits the text meanwhile.
                        val generatedText = state.value.text
                        var item = generate(apiCode)
                        if (item != null) {
                            // Example: voice "Rain" with the text "hello" gives "Rain -
                            // hello.mp3".
                            val newName = item.subtitle + " - " + item.title + ".mp3"
                            val mediaUri = saveAudioToMyStudio(app, item.cacheFile, newName)
                            // If the save fails, mediaUri stays null; the item is still added, so
                            // it can be played from its cache file.
                            item = item.copy(mediaUri = mediaUri)
                            mutableState.update { it.copy(generatedFilesList = it.generatedFilesList + item!!) }
                        }
                        mutableState.update { it.copy(generating = false) }
                        // Charged by the generated text length after generation finishes, only
                        // when a file was produced.
                        if (item != null) incrementSymbols(generatedText.length)
                    }
                    // Logged as soon as the job is launched, before generation succeeds or fails.
                    event("ai_voices_generate")
                } else {
                    val a = weakActivity.get() ?: return
                    Paywalls.adapter.showPaywall(a, "ai")
                    event("ai_voices_generate_blocked")
                }
            }

            is AiEffectsScreenEvent.GeneratedFileClicked -> playGeneratedFile(event.generatedFileIndex)
            is AiEffectsScreenEvent.PlayingProgressChanged -> {
                mutableState.update { it.copy(playingProgress = event.newPlayingProgress) }
                player?.setSeek(event.newPlayingProgress)
            }

            is AiEffectsScreenEvent.PlayerPrev -> {
                // indexOf gives -1 when nothing is playing, so Prev goes to -2 and wraps to the
                // last item. With an empty list, lastIndex is -1 and playGeneratedFile ignores it.
                var playIndex = state.value.generatedFilesList.indexOf(state.value.playingFile) - 1
                if (playIndex < 0) {
                    playIndex = state.value.generatedFilesList.lastIndex
                }
                playGeneratedFile(playIndex)
            }

            is AiEffectsScreenEvent.PlayerNext -> {
                // With nothing playing, indexOf gives -1, so Next starts at 0; past the end it
                // wraps, for example from index 2 of 3 files back to 0.
                var playIndex = state.value.generatedFilesList.indexOf(state.value.playingFile) + 1
                if (playIndex > state.value.generatedFilesList.lastIndex) {
                    playIndex = 0
                }
                playGeneratedFile(playIndex)
            }

            is AiEffectsScreenEvent.PlayerPlayPause -> {
                // Decides from the playing flag that the player callbacks keep, rather than
                // querying the player.
                if (state.value.playing) {
                    player?.pause()
                } else {
                    player?.play()
                }
            }

            is AiEffectsScreenEvent.ClosePlayer -> stopPlayer()

            is AiEffectsScreenEvent.PlayerShare -> {
                val a = weakActivity.get() ?: return
                state.value.playingFile?.let { shareGeneratedFile(a, it) }
            }
            is AiEffectsScreenEvent.GeneratedFileShareClicked -> {
                val a = weakActivity.get() ?: return
                shareGeneratedFile(a, state.value.generatedFilesList.getOrNull(event.generatedFileIndex) ?: return)
            }
            is AiEffectsScreenEvent.GeneratedFileDeleteClicked -> {
                // If the deleted item is the one playing, playback stops first; the media entry,
                // the cache file and the list item are then removed on IO.
                val a = weakActivity.get() ?: return
                val item = state.value.generatedFilesList.getOrNull(event.generatedFileIndex) ?: return
                if (state.value.playingFile == item) {
                    stopPlayer()
                }
                viewModelScope.launch(Dispatchers.IO) {
                    if (item.mediaUri != null) {
                        Storage.tryDeleteByUri(a, item.mediaUri)
                    }
                    item.cacheFile.delete()
                    mutableState.update { it.copy(generatedFilesList = it.generatedFilesList - item) }
                }
            }
        }
    }
}
