/*
 * Exports the session player's processed audio to the public Music folder as AAC or WAV, and
 * drives the save screen through one shared state flow. `init` runs its setup once per ViewModel;
 * it stores the audio data and file name, wires permission results into state, logs an analytics
 * event and applies the default quality. `setQuality` keeps the quality and the displayed file
 * name in step. `savePressed` checks its preconditions, copies the player's channel count and
 * sample rate into state, then calls `save`. `save` runs `downloadAudio` in a job that can be
 * cancelled, waits for it, decides success, deletes partial output on failure and reports to
 * whichever activity is currently attached.
 */
package app.ui.activity

import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import app.App
import app.R
import app.Utils

import java.io.File
import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import shared.ads.Ads
import shared.audio.saveAudioToPublicMediaAAC
import shared.audio.saveAudioToPublicMediaWav
import shared.perms.PermsRequester
import shared.storage.audio.Audio
import shared.storage.audio.AudioData
import shared.utils.event

class ActivitySaveEffectViewModel(
    app: Application
):AndroidViewModel(app){

    val app = app

    private val mutableState = MutableStateFlow(ActivitySaveEffectState())
    val state = mutableState.asStateFlow()

    /**
     * Held weakly so a ViewModel that outlives its activity does not keep that activity alive.
     */
    private var weakActivity = WeakReference<ActivitySaveEffect>(null)

    private var inited = false

    var permissionsRequester: PermsRequester? = null

    var audioData: AudioData? = null
    var newFileName: String = "null"
    private var saveJob: Job? = null
    /**
     * Set by `cancelSavePressed` and read by `save` after the job ends, so a cancelled export
     * counts as failed even if a file was written.
     */
    private var isCanceled = false

    suspend fun init(activity: ActivitySaveEffect, audioData: AudioData,newFileName:String){
        // Replaced before the `inited` check, so a recreated activity still receives the toast and
        // navigation from a save in progress.
        weakActivity = WeakReference(activity)
        if (inited) return
        inited = true
        this .audioData = audioData
        this .newFileName = newFileName
        permissionsRequester = PermsRequester(
            writeMedia = true
        )
        permissionsRequester!!.addListener(
            object : PermsRequester.Listener {
                override fun onRequestComplete(isGranted: Boolean) {
                    super.onRequestComplete(isGranted)
                    // Only a finished request sets `permsGrantCompleted`; plain state updates
                    // change just `permsGranted`.
                    mutableState.update { it.copy(permsGranted = isGranted, permsGrantCompleted = true) }
                }
                override fun onStateUpdated(isGranted: Boolean) {
                    super.onStateUpdated(isGranted)
                    mutableState.update { it.copy(permsGranted = isGranted) }
                }
            }
        )
        permissionsRequester?.update(activity)
        // Missing extras become empty strings, so the analytics bundle and state never hold null
        // here.
        val source = activity.intent.extras?.getString("source") ?: ""
        val effectTag = activity.intent.extras?.getString("effect_type") ?: ""
        mutableState.update { it.copy(source = source, effectTag = effectTag) }
        val bundle = Bundle().apply {
            putString("source",source)
            putString("effect_type",effectTag)
        }
        event("effect_apply",bundle)
        // Called after `newFileName` is assigned, so for example "song" gives `savingFileName`
        // "song.aac".
        setQuality(2)
    }

    override fun onCleared() {
        super.onCleared()
        permissionsRequester?.release()
        permissionsRequester = null
    }

    fun savePressed(){
        audioData ?: return
        // The `saving` flag stops a second tap from starting a parallel export.
        if (state.value.saving) return
        App.sessionInst()?.player ?: return
        // Returns silently when the check is not true, including when no requester exists.
        if (permissionsRequester?.check(app) != true) return
        // Snapshots the player's format into state, because `save` reads channel count and sample
        // rate from state, not from the player.
        mutableState.update {
            it.copy(
                channelsCount = App.sessionInst()!!.player!!.channelsCount,
                sampleRate = App.sessionInst()!!.player!!.sampleRate,
                saving = true)
        }
        val bundle = Bundle().apply {
            putString("source",state.value.source)
            putString("effect_type",state.value.effectTag)
            // Quality 0 is sent as an empty string in this event.
            putString("quality",when (state.value.quality) {
                0->""
                1->"medium"
                2->"standart"
                3->"high"
                4->"hd"
                else -> ""
            })
        }
        event("effect_save",bundle)
        viewModelScope.launch(Dispatchers.IO) {
            mutableState.update { it.copy(saving = true) }
            save()
            // `saving` is cleared once `save` returns, whether the export succeeded, failed or was
            // cancelled.
            mutableState.update { it.copy(saving = false) }
        }
    }

    private suspend fun save(){
        isCanceled = false
        var isSuccess = true
        var savedFileAndUri: Pair<File, Uri>? = null
        // A previous job, if any, is cancelled so two exports never write at the same time.
        saveJob?.cancel()
        // Running the export as its own job lets `cancelSavePressed` stop it while this coroutine
        // waits in `join`.
        saveJob = viewModelScope.launch(Dispatchers.IO) {
            savedFileAndUri = downloadAudio(
                context = app,
                fileNameWithoutExt = newFileName ?: "untitled",
                publicDirName = Environment.DIRECTORY_MUSIC,
                relativeDir = Utils.studioPathInMusic,
                quality = state.value.quality,
                channelsCount = state.value.channelsCount,
                sampleRate = state.value.sampleRate,
                onProgress = { f ->
                    mutableState.update { it.copy(savingProgress = f) }
                }
            )
        }
        // `join` returns both when the job completes and when it is cancelled; in either case the
        // outcome is judged from `savedFileAndUri` and `isCanceled` below.
        saveJob?.join()
        // Success needs a non-null result whose file still exists on disk.
        isSuccess = !(savedFileAndUri == null || savedFileAndUri?.first?.exists() == false)
        if (isCanceled) isSuccess = false
        // Failed or cancelled output is removed through its media URI, so no partial file stays in
        // the public folder.
        if (!isSuccess && savedFileAndUri != null) Audio.deleteAudio(
            context = app,
            audioUri = savedFileAndUri!!.second
        )
        // Decoding mode is switched off again here too, since a cancelled `downloadAudio` may not
        // reach its own reset.
        App.sessionInst()!!.player!!.setDecodingMode(false)
        withContext(Dispatchers.Main){
            // If the activity is already gone, the result is not shown.
            weakActivity.get()?.apply {
                if (isSuccess) {
                    val (outputFile, outputUri) = savedFileAndUri!!
                    Toast.makeText(this, getString(R.string.saved), Toast.LENGTH_SHORT).show()
                    // Navigation happens in the ad callback: the main screen opens, then the
                    // saved-file screen, and `finishAffinity` closes this activity and those below
                    // it with the same affinity.
                    Ads.tryShowRepeatable(this@apply) {
                        ActivityMain.show(this@apply)
                        val bundle = Bundle().apply {
                            putString("source",state.value.source)
                            putString("effect_type",state.value.effectTag)
                            // Same quality labels as the `effect_save` event, with quality 0 again
                            // mapped to an empty string.
                            putString("quality",when (state.value.quality) {
                                1->"medium"
                                2->"standart"
                                3->"high"
                                4->"hd"
                                else -> ""
                            })
                        }
                        ActivityFileSaved.show(this@apply, outputFile, outputUri, bundle)
                        this@apply.finishAffinity()
                    }
                } else {
                    Toast.makeText(this@apply, getString(R.string.save_failed), Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    fun cancelSavePressed(){
        // The flag is set before cancelling so that `save` sees it after `join` returns.
        isCanceled = true
        saveJob?.cancel()
        saveJob = null
    }

    fun setQuality(quality: Int){
        // Qualities 0 to 3 get "aac" and 4 gets "wav". For example, "song" with quality 2 becomes
        // "song.aac".
        val ex = if (quality<4) "aac" else "wav"
        mutableState.update {
            it.copy(
                quality = quality,
                savingFileName = "$newFileName.$ex"
            )
        }
    }

    // Qualities below 4 are encoded as AAC, quality 4 is written as 32-bit WAV.
    private suspend fun downloadAudio(
        context: Context,
        fileNameWithoutExt: String,
        publicDirName: String,
        relativeDir: String,
        quality: Int,
        channelsCount: Int,
        sampleRate: Int,
        onProgress:(suspend (Float) -> Unit)?=null
    ): Pair<File, Uri>? = withContext(Dispatchers.IO) {
        // Bitrate in bits per second, used only on the AAC path.
        val bitrate = when (quality) {
            0 -> 128_000
            1 -> 192_000
            2 -> 256_000
            else -> 320_000
        }
        // Every quality of 4 or more goes to WAV; quality 3, and any other value not listed above,
        // uses the 320000 bitrate.
        val useAAC = quality < 4
        val player = App.sessionInst()!!.player!!
        // The player is in decoding mode while its data is read and is switched back at the end,
        // even when the write throws.
        player.setDecodingMode(true)
        // The player's byte count is passed on as the total PCM size for either encoder.
        val bytesCount = player.bytesCount
        val savedFileAndUri = try {
            if (useAAC) {
                // The writer pulls PCM through the lambda, and each call passes its argument to
                // the player's next decode.
                saveAudioToPublicMediaAAC(
                    context = context,
                    fileNameWithoutExt = fileNameWithoutExt,
                    publicDirName = publicDirName,
                    relativeDir = relativeDir,
                    channelsCount = channelsCount,
                    sampleRate = sampleRate,
                    bitrate = bitrate,
                    onProgress = onProgress,
                    pcmDataSize = bytesCount,
                    pcmFloatData = { player.decodeNextFloats(it) }
                )
            } else {
                saveAudioToPublicMediaWav(
                    context = context,
                    fileNameWithoutExt = fileNameWithoutExt,
                    publicDirName = publicDirName,
                    relativeDir = relativeDir,
                    channelsCount = channelsCount,
                    sampleRate = sampleRate,
                    onProgress = onProgress,
                    pcmDataBitsPerSample = 32,
                    pcmDataSize = bytesCount,
                    pcmData = { player.decodeNextBytes(it) }
                )
            }
        } catch (ex: Exception) {
            // Any exception becomes null, which `save` treats as a failed export.
            null
        }
        player.setDecodingMode(false)
        return@withContext savedFileAndUri
    }
}
