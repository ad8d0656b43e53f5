/*
 * Declares the work OnboardPaywall hands off: turning a type string into a paywall or onboarding
 * id and data, filling an image or animation view, and releasing resources when the registry is
 * torn down.
 */
package shared.onboard_paywall

import android.view.View
import shared.onboard_paywall.onboard.OnboardData
import shared.onboard_paywall.paywall.PaywallData

interface OnboardPaywallProvider {

    fun getPaywallId(type: String): Int?

    fun getOnboardId(type: String): Int?

    fun getPaywallData(type: String): PaywallData?

    fun getOnboardData(type: String): OnboardData?

    fun getOnboardImageOrAnimation(
        string: String,
        imageView: View?,
        animView: View?,
    ): Boolean

    fun release()

}
