/*
 * Holds one paywall's type, layout, configs and products, and checks whether the product list
 * suits the paywall's type.
 */
package shared.paywalls.data

data class PaywallData(
    val type: String?,
    val id: Int,
    val orientation: String = "v",
    val config: PaywallConfig? = null,
    val customConfig: PaywallCustomConfigBase? = null,
    val products: List<PaywallProductData>? = null,
    val defaultSelectedProduct: Int? = null,
    val source: String? = null
) {
    inline fun <reified T : PaywallCustomConfigBase> getCustomConfigAs(): T {
        // Because T is reified, the cast is checked at runtime and throws if customConfig is null
        // or of another type.
        return customConfig as T
    }

    fun isCorrectProducts(): Boolean {
        if (products.isNullOrEmpty()) return false
        // Discount paywalls require the first product to be a discounted one
        return if (type?.contains("discount") == true) {
            products.getOrNull(0)?.isDiscount == true
        } else {
            products.isNotEmpty()
        }
    }
}
