/*
 * Each call builds a new client whose requests pass through AuthInterceptor and then a body
 * logger.
 */
package app.data.api

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ElevenLabsApiClient {
    private const val BASE_URL = "https://api.elevenlabs.io/"

    fun createElevenLabsApi(): ElevenLabsApi {

        // BODY level logs full request and response bodies, including audio; the key header is
        // redacted.
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BODY
            redactHeader("xi-api-key")
        }

        // Interceptors run in the order added, so the logger sees requests after AuthInterceptor
        // has handled them.
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor())
            .addInterceptor(loggingInterceptor)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("voice.api.url") ?: BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(ElevenLabsApi::class.java)
    }
}
