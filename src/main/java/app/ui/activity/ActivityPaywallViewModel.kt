/*
 * Keeps one Paywall across configuration changes; tryInit builds it once and returns it only when
 * paywallData exists.
 */
package app.ui.activity

import androidx.lifecycle.ViewModel
import shared.onboard_paywall.paywall.Paywall

class ActivityPaywallViewModel : ViewModel() {

    var paywall: Paywall? = null
    
    fun tryInit(type: String?): Paywall? {

        if (paywall == null) {
            paywall = Paywall(type)
        }

        // A paywall without data stays held, so later calls return null without rebuilding it.
        return if (paywall?.paywallData == null) {
            null
        } else {
            paywall
        }

    }

    override fun onCleared() {
        super.onCleared()
        release()
    }

    fun release() {
        paywall?.release()
        paywall = null
    }

}
