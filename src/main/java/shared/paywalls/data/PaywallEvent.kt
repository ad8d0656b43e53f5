/*
 * Empty interface used as the type of events passed to a paywall view's event handler.
 */
package shared.paywalls.data

interface PaywallEvent
