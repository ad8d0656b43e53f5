/*
 * Callback that sends the Continue onboarding event to the given paywall event handler when
 * invoked.
 */
package app.ui.onboard.preset.onboardView

import app.ui.onboard.preset.PresetOnboardEvent
import shared.paywalls.data.PaywallEvent

private class Page3ContinueAction(
        private val eventHandler: (PaywallEvent) -> Unit,
) :
        () -> Unit {
    override fun invoke() {
        eventHandler(PresetOnboardEvent.Continue)
    }
}
