/*
 * Wraps one store product: it loads its details, either from supplied test data or by querying the
 * Iap singleton, and exposes them as data along with the query flags. It registers itself as an
 * Iap listener, re-queries on each connect, and routes purchase results for its own sku to a
 * one-shot callback passed to tryBuy. tryBuy picks the subscription or non-consumable flow from
 * data.isSubs, or the test flow when test purchases are on.
 */
package shared.iap

import android.app.Activity
import com.android.billingclient.api.ProductDetails

class IapProduct(
    val productSku: String,
    val debugName: String,
    val testProductData: IapProductData? = null,
    var subsOfferId: Int = 0,
    val onQueryComplete: ((IapProductData?) -> Unit)? = null
) : IapListener {
    var data: IapProductData? = null
        private set
    var productDetails: ProductDetails? = null
        private set

    var queried = false
    var queriedSuccess = false
    init {
        if (testProductData == null) tryQuery()
        else {
            data = testProductData
            queried = true
            queriedSuccess = true
            onQueryComplete?.invoke(testProductData)
        }
        Iap.inst().addListener(this)
    }

    override fun onIapConnected() {
        super.onIapConnected()
        tryQuery()
    }

    override fun onIapDisconnected() {
        super.onIapDisconnected()
    }

    override fun onIapConnectFailed() {
        super.onIapConnectFailed()
    }

    override fun onIapDestroyed() {
        super.onIapDestroyed()
        onPurchaseComplete = null
    }

    private fun tryQuery(){
        // A blank sku counts as a successful query with null data, so waiters still get their
        // callback.
        if (productSku == "" || productSku == " " || productSku.isBlank()) {
            Iap.inst().onLog?.invoke("IapProduct", "queried. productSku is blank")
            data = null
            queried = true
            queriedSuccess = true
            onQueryComplete?.invoke(null)
            return
        }

        // Already loaded details stop repeat queries on later reconnects.
        if (data != null) return
        // Try the subscription query first, then fall back to the in-app one
        Iap.inst().tryQueryProduct(productSku, true) { productDetails ->
            if (productDetails == null) {
                // A null subscription result falls back to the in-app query; either result ends in
                // trySetDetails.
                Iap.inst().tryQueryProduct(productSku, false) { productDetails1 ->
                    trySetDetails(productDetails1)
                }
            } else trySetDetails(productDetails)
        }
    }

    private fun trySetDetails(productDetails: ProductDetails?) {
        // Only the first non-null details are kept; later or null results just log.
        if (this.productDetails == null && productDetails != null) {
            this.productDetails = productDetails
            data = IapUtils.getProductDataForProduct(this)
            queriedSuccess = true
            Iap.inst().onLog?.invoke(
                "IapProduct", "queried. $debugName : $data"
            )
        } else Iap.inst().onLog?.invoke("IapProduct", "queried. null")
        // queried turns true even on failure, and the callback receives whatever data holds,
        // possibly null.
        queried = true
        onQueryComplete?.invoke(data)
    }

    private var onPurchaseComplete: ((isSuccess: Boolean, isRestore: Boolean) -> Unit)? = null

    fun tryBuy(activity: Activity, onPurchaseComplete: ((isSuccess: Boolean, isRestore: Boolean) -> Unit)? = null) {
        // Without store details only test mode may proceed.
        if (productDetails == null && !Iap.inst().isTestPurchases) return

        // Null data counts as a subscription, since only an explicit false selects the
        // non-consumable flow.
        if (data?.isSubs != false) {
            this.onPurchaseComplete = onPurchaseComplete

            if(Iap.inst().isTestPurchases){
                if (Iap.inst().isTestPurchasesDialog && data != null){
                    Iap.inst().tryBuyTestDialog(activity.applicationContext,this)
                }else{
                    Iap.inst().tryTestBuyComplete(productSku, false)
                }
            }

            // If the store flow cannot start, a failed result is sent through
            // onIapPurchaseComplete so the callback still fires.
            productDetails?.let { productDetails ->
                if (!Iap.inst().tryBuySubs(activity, productDetails, subsOfferId))
                    onIapPurchaseComplete(productSku, false, false)
            }
        } else {
            this.onPurchaseComplete = onPurchaseComplete

            if(Iap.inst().isTestPurchases){
                if (Iap.inst().isTestPurchasesDialog && data != null){
                    Iap.inst().tryBuyTestDialog(activity.applicationContext,this)
                }else{
                    Iap.inst().tryTestBuyComplete(productSku, false)
                }
            }


            productDetails?.let { productDetails ->
                if (!Iap.inst().tryBuyNonCons(activity, productDetails))
                    onIapPurchaseComplete(productSku, false, false)
            }
        }
    }

    override fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {
        super.onIapPurchaseComplete(productId, isSuccess, isRestore)
        // The callback is dropped after one call, so each tryBuy gets at most one result.
        if (onPurchaseComplete != null && productSku == productId) {
            onPurchaseComplete!!.invoke(isSuccess, isRestore)
            onPurchaseComplete = null
        }
    }
}
