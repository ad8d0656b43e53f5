/*
 * Defines every paywall screen event as a subclass of one sealed hierarchy that implements
 * PaywallEvent, so a `when` over PaywallEvents can cover all cases without an else branch. Each
 * event carries the paywall's data, and only Showed and Buy require it to be non-null.
 */
package shared.paywalls.data

import android.app.Activity

sealed class PaywallEvents: PaywallEvent {
    data class Showed(
        val paywallData: PaywallData
    ): PaywallEvents()

    /**
     * Buy is the only event that carries a product and an Activity, and the Activity may be null.
     * The extra field can be left out, in which case it is null.
     */
    data class Buy(
        val paywallData: PaywallData,
        val activity: Activity?,
        val productData: PaywallProductData,
        val extra: String? = null
    ): PaywallEvents()

    data class Continue(
        val paywallData: PaywallData?
    ): PaywallEvents()

    data class Back(
        val paywallData: PaywallData?
    ): PaywallEvents()

    /**
     * The selected product is given as an Int id, not as a PaywallProductData.
     */
    data class SelectProduct(
        val paywallData: PaywallData?,
        val productId: Int
    ): PaywallEvents()

    data class Close(
        val paywallData: PaywallData?,
    ): PaywallEvents()

    data class Restore(
        val paywallData: PaywallData?
    ): PaywallEvents()

    data class PrivacyClicked(
        val paywallData: PaywallData?
    ): PaywallEvents()

    data class TermsClicked(
        val paywallData: PaywallData?
    ): PaywallEvents()

    data class Consent(
        val paywallData: PaywallData?
    ): PaywallEvents()

    data class ProductsShowed(
        val paywallData: PaywallData?
    ): PaywallEvents()

    /**
     * The target page is given as an Int.
     */
    data class ToPage(
        val paywallData: PaywallData?,
        val page: Int
    ): PaywallEvents()

    data class Prev(
        val paywallData: PaywallData?
    ): PaywallEvents()

    data class SubscriptionsLinkPressed(
        val paywallData: PaywallData?
    ): PaywallEvents()

    data class BuyPressed(
        val paywallData: PaywallData?
    ): PaywallEvents()
}
