/*
 * Turns a PaywallEvent handler into a no-argument click callback that sends
 * PresetOnboardEvent.Continue.
 */
package app.ui.onboard.preset.onboardView

import app.ui.onboard.preset.PresetOnboardEvent
import shared.paywalls.data.PaywallEvent

class Page2ContinueClick(
    private val eventHandler: (PaywallEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        eventHandler(PresetOnboardEvent.Continue)
    }
}
