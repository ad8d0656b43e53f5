/*
 * Result of the availability check: a permission flag and the period end, kept as raw text.
 */
package app.data.api

data class AvailabilityResponse(
    val available: Boolean,
    val endOfPeriod: String,
)
