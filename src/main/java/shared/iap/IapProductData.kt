/*
 * Holds the queried fields of one product, including price, currency and subscription or trial
 * lengths.
 */
package shared.iap

import java.util.Currency

data class IapProductData(
    val productId: String,
    val isSubs: Boolean,
    val price: String?,
    val priceAmount: Long?,
    val currency: Currency?,
    val trialDuration: String?,
    val subsDuration: String?,
    val trialDurationDays: Int?
) {
    /**
     * Period constants written as ISO 8601 duration strings.
     */
    companion object{
        val duration1Day = "P1D"
        val duration3Days = "P3D"
        val duration7Days = "P7D"
        val durationWeek = "P1W"
        val durationMonth = "P1M"
        val durationYear = "P1Y"
    }
}
