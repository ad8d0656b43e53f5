/*
 * Endpoints of the request-limit server, each sending X-Timestamp and X-Signature headers. Paths
 * begin with "/", so Retrofit resolves them from the host root and ignores any path in the base
 * URL.
 */
package app.data.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface RequestLimitApi {



    /**
     * Response<Unit> leaves the body unparsed, so the caller judges the result from the status
     * code.
     */
    @POST("/device-requests/add-symbols")
    suspend fun addSymbols(
        @Query("deviceId") deviceId: String,
        @Query("count") count: Int,
        @Header("X-Signature") signature: String,
        @Header("X-Timestamp") timestamp: String
    ): Response<Unit>


    @POST("/device-requests/check-availability")
    suspend fun getCheckAvailability(
        @Query("deviceId") deviceId: String,
        @Header("X-Signature") signature: String,
        @Header("X-Timestamp") timestamp: String
    ) : AvailabilityResponse
    /**
     * Returns the raw body, so the caller reads the code text itself.
     */
    @POST("/config/api-code")
    suspend fun getApiCode(
        @Header("X-Timestamp") timestamp: String,
        @Header("X-Signature") signature: String
    ) : ResponseBody


}
