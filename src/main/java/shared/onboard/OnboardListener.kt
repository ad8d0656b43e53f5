/*
 * Receives onboard-shown, paywall-shown and end events; onEnd defaults to nothing.
 */
package shared.onboard

interface OnboardListener {
    fun onShowed(onboardId: Int)
    fun onPaywallShowed(paywallPageId: Int)
    fun onEnd() {}
}
