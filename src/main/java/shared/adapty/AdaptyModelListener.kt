/*
 * Interface with empty default callbacks for fetched products and the fetched paywall model.
 */
package shared.adapty

import com.adapty.models.AdaptyPaywall

interface AdaptyModelListener {
    fun onProductsFetched(products: List<AdaptyProduct>) {}
    fun onModelFetched(adaptyModel: AdaptyPaywall) {}
}
