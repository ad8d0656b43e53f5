/*
 * Wraps the request-limit API behind suspend calls that return null on failure. Each call takes
 * the current time in whole seconds as a string and signs it together with a route string through
 * Utils.generateSignature. It then sends the same timestamp and signature with the request. Any
 * exception is printed and turned into null. For addSymbols, a null result means the call threw,
 * which is different from a Response that came back with an error status.
 */
package app.domain.repo

import android.content.Context
import app.Utils
import app.data.api.AvailabilityResponse
import app.data.api.RequestLimitApi
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import retrofit2.Response

class TextLimitApiRepo @Inject constructor(
    private val service: RequestLimitApi,
    @ApplicationContext val context: Context
) {
    /**
     * The device id defaults to Utils.getDeviceUUID for the injected application context.
     */
    suspend fun addSymbols(
        symbolsNumber: Int,
        deviceId: String = Utils.getDeviceUUID(context),
    ): Response<Unit>? {
        // Integer division drops milliseconds, so 1234567890999 becomes 1234567890.
        val epochTimeSeconds = (System.currentTimeMillis() / 1000)
        val timestampString = epochTimeSeconds.toString()
        val routeName = "/device-requests/add-symbols"
        // The signature covers this exact timestamp string, so the same string must also be the
        // one sent as timestamp.
        val hash = Utils.generateSignature(timestampString, routeName)
        return try {
            service.addSymbols(
                deviceId = deviceId,
                count = symbolsNumber,
                signature = hash,
                timestamp = timestampString,
            )
        } catch (e: Exception) {
            // Network, HTTP-client and conversion failures all end here and come back as null.
            e.printStackTrace()
            null
        }
    }

    suspend fun checkAvailability(
        deviceId: String = Utils.getDeviceUUID(context),
    ): AvailabilityResponse? {
        val epochTimeSeconds = (System.currentTimeMillis() / 1000)
        val timestampString = epochTimeSeconds.toString()
        // The route string is part of the signed input, so it must stay matching the route this
        // call targets.
        val routeName = "/device-requests/check-availability"
        val hash = Utils.generateSignature(timestampString, routeName)
        return try {
            service.getCheckAvailability(
                deviceId = deviceId,
                signature = hash,
                timestamp = timestampString,
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun getApiCode(): String? {
        val epochTimeSeconds = (System.currentTimeMillis() / 1000)
        val timestampString = epochTimeSeconds.toString()
        // This call signs a different route than the device-request calls.
        val routeName = "/chat/message"
        val hash = Utils.generateSignature(timestampString, routeName)
        return try {
            // The body is read as raw text, and a failure while reading it is also caught below.
            service.getApiCode(
                timestamp = timestampString,
                signature = hash,
            )
                .string()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
