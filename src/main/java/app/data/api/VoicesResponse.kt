/*
 * Holds the list of Voice entries carried by a voices response.
 */
package app.data.api

data class VoicesResponse(
    val voices: List<Voice>
)
