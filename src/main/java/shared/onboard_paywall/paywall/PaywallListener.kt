package shared.onboard_paywall.paywall

/**
 * Receives show, close and optional new-layout events from a paywall.
 */
interface PaywallListener {
    fun onShowNewPaywallLayout(paywallId: Int?) {}
    fun onShow()
    fun onClose()
}
