/*
 * Holds a paywall screen's selected product, page, shown flags and extra bundle.
 */
package shared.paywalls.data

import android.os.Bundle

data class PaywallState (
    val selectedProduct: Int = 0,
    val page: Int = 0,
    val showed: Boolean = false,
    val productsShowed: Boolean = false,
    val other: Bundle? = null
)
