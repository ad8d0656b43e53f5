/*
 * Holds an optional custom paywall string as a PaywallCustomConfigBase.
 */
package app

import shared.paywalls.data.PaywallCustomConfigBase

data class PaywallCustomConfig(
    val customValue: String? = null
) : PaywallCustomConfigBase
