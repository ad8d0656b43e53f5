/*
 * Hilt module in the singleton component that builds the HTTP stack: an OkHttpClient with request
 * logging and timeouts feeds a Retrofit instance with a Gson converter, and that Retrofit creates
 * the RequestLimitApi implementation. Each provider is @Reusable, so Dagger may cache and share an
 * instance but does not promise a single one.
 */
package app.data.di

import app.data.api.RequestLimitApi
import com.google.gson.Gson
import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetWorkModule {

    @Provides
    @Reusable
    fun provideHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().apply {
            // BASIC level logs only the request line and response status of every call.
            addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            // Failed connections are not retried silently, so a connection error reaches the
            // caller at once.
            retryOnConnectionFailure(false)
            // Both timeouts use REQUEST_TIMEOUT in milliseconds, so 60000 gives 60 seconds.
            readTimeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
            writeTimeout(REQUEST_TIMEOUT, TimeUnit.MILLISECONDS)
        }.build()
    }

    @Provides
    @Reusable
    fun provideBackEndRetrofit(client: OkHttpClient): Retrofit {
        // A backend.url system property, when set, overrides the built-in base URL.
        return Retrofit.Builder().baseUrl(System.getProperty("backend.url") ?: BACK_END_API_URL)
            .addConverterFactory(GsonConverterFactory.create(Gson())).client(client).build()
    }

    @Provides
    @Reusable
    fun provideRequestLimitApi(retrofit: Retrofit): RequestLimitApi {
        return retrofit.create(RequestLimitApi::class.java)
    }
}
