/*
 * OkHttp interceptor that passes each request on unchanged to the rest of the chain.
 */
package app.data.api

import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
