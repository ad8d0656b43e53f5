/*
 * Maps a paywall type and an optional id to the Fragment that shows it.
 */
package shared.paywalls.base

import androidx.fragment.app.Fragment

interface PaywallsFragmentsRepo {
    fun getPaywallFragment(paywallType: String, paywallId: Int?): Fragment
}
