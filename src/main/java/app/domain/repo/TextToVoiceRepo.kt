/*
 * Wraps a text-to-voice API so that call failures come back as empty lists or failed Results
 * instead of exceptions, and copies the returned audio streams into files under the app cache
 * directory. Voice previews are cached in one subdirectory, with one file per voice id.
 * Synthesized speech goes into another subdirectory, named by a random UUID unless a name is
 * given. When the preview download fails, the preview cache is filled by synthesizing a fixed
 * sample phrase instead.
 */
package app.domain.repo

import android.content.Context
import app.data.api.TextToVoiceApi
import app.data.api.Voice
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.UUID

class TextToVoiceRepo(
    val api: TextToVoiceApi
) {

    /**
     * Any exception is logged and becomes an empty list, so an empty result can mean either no
     * voices or a failed call.
     */
    suspend fun getVoices(pageSize: Int, key: String): List<Voice> {
        return try {
            api.getVoices(pageSize, key).voices
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * A null preview_url makes the !! throw inside the try, so it becomes a failure that
     * getVoicePreviewOrCache can fall back from.
     */
    suspend fun getVoicePreview(voice: Voice, key: String): kotlin.Result<InputStream> {
        return try {
            kotlin.Result.success(
                api.downloadFile(voice.preview_url!!, key).byteStream()
            )
        } catch (e: Exception) {
            kotlin.Result.failure(e)
        }
    }


/**
 * Returns the cached preview file of the voice, downloading it (or synthesizing a sample
 * when the preview is unavailable) if it is not cached yet.
 * @return the cached file, or null if no audio could be obtained
 */
    suspend fun getVoicePreviewOrCache(context: Context, voice: Voice, key: String): File? {
        val cacheDir = File(context.cacheDir, "aiVoicesPreviews")
        cacheDir.mkdirs()

        val cacheFileName = voice.voice_id
        val cacheFile = File(cacheDir, cacheFileName)

        // A zero-length file does not count as cached; it is deleted and fetched again.
        if (cacheFile.exists()) {
            if (cacheFile.length() != 0L)
                return cacheFile
            else {
                cacheFile.delete()
            }
        }

        val preview = getVoicePreview(voice, key)
        // Synthesis is only attempted when the preview failed; if both fail, nothing is written.
        val inputStream =
            preview.getOrNull() ?: textToSpeech(voice.voice_id, "Hello i am AI voice", key).getOrNull()
        if (inputStream == null) return null

        val outputStream = FileOutputStream(cacheFile)
        try {
            inputStream.use { input ->
                outputStream.use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Exception) {
            // Removing the partial file keeps a later call from returning it as a valid cached
            // preview.
            cacheFile.delete()
            throw e
        }

        return if (cacheFile.exists()) cacheFile else null
    }

    suspend fun textToSpeech(voiceId: String, text: String, key: String): kotlin.Result<InputStream> {
        return try {
            kotlin.Result.success(
                api.textToSpeech(voiceId, text, key).byteStream()
            )
        } catch (e: Exception) {
            kotlin.Result.failure(e)
        }
    }

    /**
     * Synthesizes the text and stores the audio in the cache directory.
     * @return the cached file, or null if synthesis failed
     */
    suspend fun textToSpeechToCacheFile(
        context: Context,
        voiceId: String,
        text: String,
        cacheFileName: String = UUID.randomUUID().toString(),
        key: String
    ): File? {
        val result = textToSpeech(voiceId, text, key)
        if (!result.isSuccess) return null
        val inputStream = result.getOrNull() ?: return null

        val cacheDir = File(context.cacheDir, "aiVoicesGenerates")
        cacheDir.mkdirs()
        // With the default UUID name, each call writes a new file; reusing a name overwrites the
        // earlier audio.
        val cacheFile = File(cacheDir, cacheFileName)

        val outputStream = FileOutputStream(cacheFile)
        inputStream.use { input ->
            outputStream.use { output ->
                input.copyTo(output)
            }
        }

        return if (cacheFile.exists()) cacheFile else null
    }
}
