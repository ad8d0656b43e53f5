/*
 * Turns a PaywallEvent handler into a no-argument callback that sends PresetOnboardEvent.Continue
 * on each call.
 */
package app.ui.onboard.preset.onboardView

import app.ui.onboard.preset.PresetOnboardEvent
import shared.paywalls.data.PaywallEvent

class ContinueAction(private val eventHandler: (PaywallEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        eventHandler(PresetOnboardEvent.Continue)
    }
}
