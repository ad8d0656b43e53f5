/*
 * Wraps an event handler as a no-argument callback that sends PresetOnboardEvent.Continue every
 * time it is invoked.
 */
package app.ui.onboard.preset.onboardView

import app.ui.onboard.preset.PresetOnboardEvent
import shared.paywalls.data.PaywallEvent

internal class Page0Onboard2ContinueClick(
    private val eventHandler: (PaywallEvent) -> Unit
) : () -> Unit {
    override fun invoke() = eventHandler(
        PresetOnboardEvent.Continue
    )
}
