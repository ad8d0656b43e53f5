/*
 * Mutable settings handed to onboards and pages; release drops the consent callback, releases each
 * paywall config, then empties the list.
 */
package shared.onboard

import android.os.Bundle
import shared.paywall.PaywallConfig

class OnboardConfig {
    var id: Int? = null
    var orientation: String? = null
    var titles: List<String>? = null
    var subtitles: List<String>? = null
    var images: List<String>? = null
    var buttonText: String? = null
    var buttonAcceptText: String? = null
    var adsExperienceText: String? = null
    var showPaywall: Boolean = true
    /**
     * Prefilled with ten nulls so slots 0–9 exist and can be assigned by index with set().
     */
    var paywallConfigs: MutableList<PaywallConfig?> = ArrayList<PaywallConfig?>(10).apply {
        for (i in 0..9) {
            add(null)
        }
    }
    var extras = Bundle()
    var consentAction: ((value: Boolean) -> Unit)? = null

    fun release() {
        consentAction = null
        for (paywallConfig in paywallConfigs) {
            paywallConfig?.release()
        }
        paywallConfigs.clear()
    }
}
