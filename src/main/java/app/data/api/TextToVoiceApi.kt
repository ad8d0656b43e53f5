/*
 * Service-neutral text-to-speech calls that ElevenLabsApi implements, each taking the API key per
 * call.
 */
package app.data.api

import okhttp3.ResponseBody

interface TextToVoiceApi {
    suspend fun downloadFile(fileUrl: String,
                             apiKey: String
    ): ResponseBody

    /**
     * Callers going through this interface get 29 when pageSize is omitted.
     */
    suspend fun getVoices(pageSize: Int = 29,
                          apiKey: String
    ): VoicesResponse

    suspend fun textToSpeech(
        voiceId: String,
        text: String,
        apiKey: String
    ): ResponseBody

}
