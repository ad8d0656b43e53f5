/*
 * Empty interface; it only gives config types a common supertype.
 */
package shared.paywalls.data

interface PaywallCustomConfigBase
