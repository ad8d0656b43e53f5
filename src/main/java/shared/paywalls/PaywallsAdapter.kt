/*
 * Defines the contract the app uses to show paywalls, gate features behind them, and report
 * paywall, purchase and premium events. The showPaywallSuspend extension wraps showPaywall and
 * resumes only when the onComplete callback fires, so it suspends until an implementation calls
 * that callback.
 */
package shared.paywalls

import android.content.Context
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import shared.paywalls.base.PaywallsFragmentsRepo
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallsDataRepo

//region interface

interface PaywallsAdapter {

    /**
     * Nullable so an implementation without paywall data, like the dummy adapter, can return null,
     * and callers must handle that.
     */
    val dataRepo: PaywallsDataRepo?

    val fragmentsRepo: PaywallsFragmentsRepo?

    //endregion

    //region ui

    fun showPaywall(context: Context, place: String = "inside", onComplete: (() -> Unit)? = null)

    fun onPaywallShowed(paywallData: PaywallData)

    suspend fun checkAccess(place: String): Boolean

    fun featureWithPaywall(context: Context, feature: String = "inside", featureCode: () -> Unit)

    //endregion

    //region purchases events

    fun onProductPurchased(paywallData: PaywallData, productData: PaywallProductData, extra: String? = null)

    fun onPremium(isPremium: Boolean)

    //endregion

}

//endregion

//region extensions

suspend fun PaywallsAdapter.showPaywallSuspend(context: Context, place: String = "inside"): Unit =
    suspendCoroutine { cont ->
        showPaywall(context, place) { cont.resume(Unit) }
    }
//endregion
