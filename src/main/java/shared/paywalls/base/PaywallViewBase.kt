/*
 * Contract for a paywall view: showing, hiding, release, and the data, state and event handler it
 * is fed; data and handler may be null.
 */
package shared.paywalls.base

import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState

interface PaywallViewBase {
    fun show()
    fun hide()
    fun release()
    fun setData(newData: PaywallData?)
    fun setState(newState: PaywallState)
    fun setEventHandler(newEventHandler: ((PaywallEvent) -> Unit)?)
}
