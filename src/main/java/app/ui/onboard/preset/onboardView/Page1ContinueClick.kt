/*
 * Click handler that sends PresetOnboardEvent.Continue through the supplied paywall event handler
 * each time it is invoked.
 */
package app.ui.onboard.preset.onboardView

import app.ui.onboard.preset.PresetOnboardEvent
import shared.paywalls.data.PaywallEvent

internal class Page1ContinueClick(private val eventHandler: (paywallEvent: PaywallEvent) -> Unit) : Function0<Unit> {
    override fun invoke() {
        return eventHandler.invoke(PresetOnboardEvent.Continue)
    }
}
