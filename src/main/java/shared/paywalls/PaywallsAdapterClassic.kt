/*
 * Real adapter: showing and feature gating both open ActivityPaywall, access is read from Premium,
 * and onPremium writes purchase state back to Premium. The shown and purchase hooks turn the
 * paywall type string into analytics event names through substring checks made in a fixed order.
 */
package shared.paywalls

import android.content.Context
import shared.paywalls.base.PaywallsFragmentsRepo
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallsDataRepo
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import shared.utils.event

//region implementation

class PaywallsAdapterClassic(
    override val dataRepo: PaywallsDataRepo,
    override val fragmentsRepo: PaywallsFragmentsRepo,
) : PaywallsAdapter {

    /**
     * The place is ignored, so access depends only on premium status.
     */
    override suspend fun checkAccess(place: String) = Premium.isPremium()

    override fun featureWithPaywall(context: Context, feature: String, featureCode: () -> Unit) {
        ActivityPaywall.show(context, feature) {
            // The feature runs only if the user is premium when the paywall's callback fires;
            // otherwise it is skipped without notice.
            if (Premium.isPremium()) featureCode.invoke()
        }
    }

    override fun onPaywallShowed(paywallData: PaywallData) {
        val type = paywallData.type
        val id = paywallData.id
        // An exact "onboard" type sends only onboard_shown. Any other type, null included, sends
        // paywall_shown plus the event for the first substring that matches, so "second_onboard"
        // gives second_paywall_shown, not onb_paywall_shown.
        if (type == "onboard")
            event("onboard_shown")
        else {
            event("paywall_shown")
            if (type?.contains("second") == true) event("second_paywall_shown")
            else if (type?.contains("block") == true) event("block_paywall_shown")
            else if (type?.contains("save") == true) event("saving_paywall_shown")
            else if (type?.contains("onboard") == true) event("onb_paywall_shown")
            else event("inside_paywall_shown")
        }
    }

    override fun onPremium(isPremium: Boolean) {
        Premium.setPremium(isPremium)
    }

    override fun onProductPurchased(
        paywallData: PaywallData,
        productData: PaywallProductData,
        extra: String?,
    ) {
        // This pair is attached to every purchase event except the "second" and audio message
        // ones.
        val subId = "sub_id" to productData.sku
        // A null type falls back to "inside" and so ends in the inside_paywall_purchase branch.
        val type: CharSequence = paywallData.type ?: "inside"
        // This check is separate from the type branch, so an audioMessage purchase sends two
        // events.
        if (paywallData.source == "audioMessage")
            event("audio_message_paywall_purchase")
        // This must be checked before the plain "onboard" match, because "onboard_discount" also
        // contains "onboard".
        if (type.contains("onboard_discount")) {
            event("discount_paywall_purchase", subId)
        } else {
            if (type.contains("second")) event("second_paywall_purchase")
            else if (type.contains("block"))
                // The block_function pair is null when source is null.
                event(
                    "block_paywall_purchase",
                    subId,
                    paywallData.source?.let { "block_function" to it },
                )
            else if (type.contains("save")) event("saving_paywall_purchase", subId)
            else if (type.contains("onboard")) event("onb_paywall_purchase", subId)
            else event("inside_paywall_purchase", subId)
        }
    }

    override fun showPaywall(context: Context, place: String, onComplete: (() -> Unit)?) {
        ActivityPaywall.show(context, place, onComplete = onComplete)
    }
}

//endregion
