/*
 * Premium change callback with the combined and time-limited flags; empty by default.
 */
package shared.premium

interface PremiumListener {
    fun onPremiumChanged(isPremium: Boolean, isPremiumForTime: Boolean) {}
}
