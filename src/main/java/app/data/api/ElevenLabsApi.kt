/*
 * Retrofit binding of TextToVoiceApi for the ElevenLabs service, with every call sending the key
 * in the xi-api-key header. The three-argument textToSpeech adapts the interface's plain-text call
 * to the annotated endpoint by wrapping the text in a TTSRequest with its default model and using
 * the default output format.
 */
package app.data.api

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ElevenLabsApi : TextToVoiceApi {


    @GET
    override suspend fun downloadFile(
        @Url fileUrl: String,
        @Header("xi-api-key") apiKey: String
    ): ResponseBody

    @GET("v1/voices")
    override suspend fun getVoices(
        @Query("page_size") pageSize: Int,
        @Header("xi-api-key") apiKey: String
    ): VoicesResponse

    /**
     * The response body is the raw audio in the requested output format.
     */
    @POST("v1/text-to-speech/{voice_id}")
    suspend fun textToSpeech(
        @Path("voice_id") voiceId: String,
        @Query("output_format") outputFormat: String = "mp3_44100_128",
        @Body request: TTSRequest,
        @Header("xi-api-key") apiKey: String
    ): ResponseBody

    override suspend fun textToSpeech(
        voiceId: String,
        text: String,
        apiKey: String
    ): ResponseBody {
        // Named arguments leave outputFormat at its default.
        return textToSpeech(
            voiceId = voiceId,
            request = TTSRequest(text),
            apiKey = apiKey
        )
    }


}
