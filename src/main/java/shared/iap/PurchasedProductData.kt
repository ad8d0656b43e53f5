/*
 * Holds one purchase's product id, its purchase token and whether it was acknowledged.
 */
package shared.iap

data class PurchasedProductData(
	val productId: String,
	val purchaseToken: String,
	val acknowledged: Boolean,
)
