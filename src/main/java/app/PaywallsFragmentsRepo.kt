/*
 * Chooses the fragment that hosts a paywall by type and id, passing a theme number through the
 * fragment arguments.
 */
package app

import androidx.fragment.app.Fragment
import app.ui.onboard.preset.PresetOnboardFragment
import app.ui.onboard.preset.PresetOnboardFragment2
import app.ui.paywall.vertical.PaywallComposeFragment
import app.ui.paywall.vertical.PaywallVerticalFragment

class PaywallsFragmentsRepo : shared.paywalls.base.PaywallsFragmentsRepo {
    override fun getPaywallFragment(paywallType: String, paywallId: Int?): Fragment {
        if (paywallType == "onboard") {
            // Onboarding ids 2 and 3 use the second preset fragment; any other id, including null,
            // uses the first.
            return if (paywallId == 2 || paywallId == 3) {
                PresetOnboardFragment2()
            } else {
                PresetOnboardFragment()
            }
        }
        // Ids 1–5 share theme 1 and ids 6–8 get themes 2–4; ids 9 and 10 use the compose fragment
        // with theme 1 or 2; null or any other id gets theme 5.
        return if (paywallId in 1..5) {
            PaywallVerticalFragment().applyParams { putInt("theme", 1) }
        } else if (paywallId == 6) {
            PaywallVerticalFragment().applyParams { putInt("theme", 2) }
        } else if (paywallId == 7) {
            PaywallVerticalFragment().applyParams { putInt("theme", 3) }
        } else if (paywallId == 8) {
            PaywallVerticalFragment().applyParams { putInt("theme", 4) }
        } else if (paywallId == 9 || paywallId == 10) {
            PaywallComposeFragment().applyParams { putInt("theme", if (paywallId == 9) 1 else 2) }
        } else {
            PaywallVerticalFragment().applyParams { putInt("theme", 5) }
        }
    }
}
