/*
 * Holds one paywall's id, type, products, customisation, orientation, default product and
 * first-show callback, and checks whether its products are usable.
 */
package shared.onboard_paywall.paywall

class PaywallData {
    var id: Int? = null
    var type: String? = null
    var productsData: List<PaywallProductData>? = null
    var viewCustomisation: PaywallViewCustomisation? = null
    var orientation: String? = null
    var defaultSelectedProduct: Int? = null
    var onShowFirstTime: (() -> Unit)? = null
    fun release() {
        productsData?.forEach { it.release() }
        productsData = null
        viewCustomisation = null
    }
    /**
     * A discount type is valid only when its first product is a discount. Any other type is valid
     * when it has at least one product.
     */
    fun isCorrectProducts(): Boolean {
        val list = productsData ?: return false
        if (list.isEmpty()) return false
        if (type?.contains("discount") == true) {
            val firstItem = list.getOrNull(0) ?: return false
            return firstItem.isDiscount
        } else {
            return list.isNotEmpty()
        }
    }
}
