/*
 * No-op adapter that grants access everywhere. It has no repositories, runs feature code and
 * completion callbacks at once without showing anything, and ignores the premium and analytics
 * hooks.
 */
package shared.paywalls

import android.content.Context
import shared.paywalls.base.PaywallsFragmentsRepo
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallsDataRepo

//region implementation

class PaywallsAdapterDummy : PaywallsAdapter {
    override val dataRepo: PaywallsDataRepo? = null
    override val fragmentsRepo: PaywallsFragmentsRepo? = null


    override fun showPaywall(context: Context, place: String, onComplete: (() -> Unit)?) {
        // Calling onComplete right away lets showPaywallSuspend resume instead of suspending
        // forever.
        onComplete?.invoke()
    }

    override suspend fun checkAccess(place: String) = true

    override fun featureWithPaywall(context: Context, feature: String, featureCode: () -> Unit) {
        featureCode.invoke()
    }

    override fun onPremium(isPremium: Boolean) {

    }

    override fun onPaywallShowed(paywallData: PaywallData) {

    }

    override fun onProductPurchased(paywallData: PaywallData, productData: PaywallProductData, extra: String?) {

    }
}

//endregion
