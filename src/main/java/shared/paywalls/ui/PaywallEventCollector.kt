/*
 * Forwards each collected paywall event to the view model's handleEvent, in the order of arrival.
 */
package shared.paywalls.ui

import kotlinx.coroutines.flow.FlowCollector
import shared.paywalls.data.PaywallEvent

internal class PaywallEventCollector(private val model: ActivityPaywallViewModel) :
    FlowCollector<PaywallEvent> {
    override suspend fun emit(value: PaywallEvent) {
        model.handleEvent(value)
    }
}
