/*
 * Lets a paywall be given its type and source as strings.
 */
package shared.paywalls.base

interface Paywall {
    fun setPaywallType(type: String)
    fun setPaywallSource(source: String)
}
