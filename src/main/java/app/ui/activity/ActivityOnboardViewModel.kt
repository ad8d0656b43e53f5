/*
 * Keeps the Onboard and two paywall data fetchers in a ViewModel, so they outlive activity
 * recreation. tryInit builds them and starts both fetch loops, and release, run from onCleared,
 * tears all three down.
 */
package app.ui.activity

import androidx.lifecycle.ViewModel

import shared.onboard_paywall.onboard.Onboard
import shared.onboard_paywall.paywall.PaywallDataFetcher

class ActivityOnboardViewModel : ViewModel() {
    var onboard: Onboard? = null
    var paywallOnboardFetcher: PaywallDataFetcher? = null
    var paywallOnboardDiscountFetcher: PaywallDataFetcher? = null

    fun tryInit(type: String?): Onboard? {
        // Guarded so that later calls, such as after the activity is recreated, reuse the existing
        // Onboard and fetchers instead of starting new fetch loops.
        if (onboard == null) {
            paywallOnboardFetcher = PaywallDataFetcher("onboard")
            paywallOnboardDiscountFetcher = PaywallDataFetcher("onboard_discount")
            paywallOnboardFetcher?.startFetchLoopUntilSuccess()
            paywallOnboardDiscountFetcher?.startFetchLoopUntilSuccess()
            onboard = Onboard(type)
        }
        // Returns null when the Onboard has no data, but keeps it and its running fetchers until
        // release.
        if (onboard?.onboardData == null) return null
        return onboard
    }

    override fun onCleared() {
        super.onCleared()
        release()
    }

    fun release() {
        onboard?.release()
        onboard = null
        paywallOnboardFetcher?.release()
        paywallOnboardDiscountFetcher?.release()
        paywallOnboardFetcher = null
        paywallOnboardDiscountFetcher = null
    }
}
