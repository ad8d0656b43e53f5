/*
 * Defines the paywall data source: whether a paywall may show, plus lookups of its id, data,
 * products and custom config by type, either once or as a flow.
 */
package shared.paywalls.data

import kotlinx.coroutines.flow.Flow

interface PaywallsDataRepo {
    /**
     * A nullable argument lets callers pass a failed lookup straight in.
     */
    fun isPaywallCanShow(
        data: PaywallData?
    ): Boolean

    fun getPaywallCustomConfig(paywallType: String, paywallId: Int?): PaywallCustomConfigBase?

    fun getPaywallId(paywallType: String): Int?

    fun getPaywallData(paywallType: String, id: Int?, source: String? = null): PaywallData?

    fun getPaywallDataFlow(type: String): Flow<PaywallData?>?

    fun getPaywallDataFlow(type: String, id: Int?, source: String? = null): Flow<PaywallData?>?

    fun getPaywallProducts(type: String, id: Int?): List<PaywallProductData>
}
