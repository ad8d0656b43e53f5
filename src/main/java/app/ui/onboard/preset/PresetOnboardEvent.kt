/*
 * Paywall events for the preset onboarding screen: two plain actions and two selections, each
 * selection carrying an Int index.
 */
package app.ui.onboard.preset

import shared.paywalls.data.PaywallEvent

sealed class PresetOnboardEvent: PaywallEvent {
    data object Continue : PresetOnboardEvent()
    data object Close : PresetOnboardEvent()
    data class SelectExperience(val index: Int) : PresetOnboardEvent()
    data class SelectForWhatItem(val index: Int) : PresetOnboardEvent()
}
