package shared.iap

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Restores existing purchases through a BillingClient: begin() connects, and the connection
 * listener then runs one query pass that fires the per-item callbacks and finally
 * onRestoreComplete. Callbacks should be assigned before begin(), since the pass reads them as it
 * goes.
 */
class IapPurchasesRestorer(
    val context: Context,
    val history: Boolean,
    val inapp: Boolean,
    val subs: Boolean,
    processPurchases: Boolean
) {
    companion object {
        /**
         * Counts product IDs rather than purchases, so one reported purchase holding two products
         * adds 2 to the count.
         */
        fun tryRestoreSkusAndGetCount(
            context: Context,
            restoreHistory: Boolean,
            inapp: Boolean,
            subs: Boolean,
            processPurchases: Boolean,
            onComplete: (count: Int) -> Unit
        ) {
            val restorer = IapPurchasesRestorer(context, restoreHistory, inapp, subs, processPurchases)

            // Both lambdas capture this counter; increments and the final read both run on Main,
            // because queryPurchases and restorePurchases switch to Dispatchers.Main before
            // invoking the callbacks.
            var i = 0

            restorer.onRestoredSku = {
                i++
            }

            restorer.onRestoreComplete = {
                onComplete.invoke(i)
            }

            restorer.begin()
        }

        /**
         * Collects each purchase that queryPurchases reports and hands the whole list to
         * onComplete once the pass ends.
         */
        fun tryRestorePurchases(
            context: Context,
            restoreHistory: Boolean,
            inapp: Boolean,
            subs: Boolean,
            processPurchases: Boolean,
            onComplete: (list: List<Purchase>) -> Unit
        ) {
            val restorer = IapPurchasesRestorer(context, restoreHistory, inapp, subs, processPurchases)

            val list = arrayListOf<Purchase>()

            restorer.onRestoredPurchase = {
                list.add(it)
            }

            restorer.onRestoreComplete = {
                onComplete.invoke(list)
            }

            restorer.begin()
        }
    }

    var onRestoredPurchase: ((purchase: Purchase) -> Unit)? = null
    var onRestoredSku: ((sku: String) -> Unit)? = null
    var onRestoredSkuFromHistory: ((sku: String) -> Unit)? = null
    var onRestoreStart: (() -> Unit)? = null
    var onRestoreComplete: (() -> Unit)? = null
    /**
     * Becomes true only after every enabled query has returned. It is written on the IO thread
     * just before onRestoreComplete is posted to Main.
     */
    var queried: Boolean = false
        private set

    // we don't need purchases updated listener, as this is just for restoring purchases
    val purchasesUpdatedListener = PurchasesUpdatedListener { _: BillingResult, _: List<Purchase>? -> }
    val connectionListener: BillingClientStateListener = object : BillingClientStateListener {
        override fun onBillingSetupFinished(billingResult: BillingResult) {
            // The query pass starts as soon as setup finishes; the billingResult is not inspected
            // here.
            restorePurchases(processPurchases)
        }

        // A disconnect is ignored, and no reconnect is attempted.
        override fun onBillingServiceDisconnected() {}
    }
    var billingClient: BillingClient? = null

    private fun restorePurchases(processPurchases: Boolean) {
        // Each call launches a fresh IO coroutine. Within a type, the history query runs before
        // the active query, and INAPP runs before SUBS.
        CoroutineScope(Dispatchers.IO).launch {
            onRestoreStart?.invoke()

            if (inapp) {
                if (history) {
                    queryHistory(BillingClient.ProductType.INAPP)
                }
                queryPurchases(BillingClient.ProductType.INAPP, processPurchases)
            }

            if (subs) {
                if (history) {
                    queryHistory(BillingClient.ProductType.SUBS)
                }
                queryPurchases(BillingClient.ProductType.SUBS, processPurchases)
            }

            queried = true

            // Completion fires on Main only after every callback from both queries has finished,
            // because each of those callbacks was awaited through withContext.
            withContext(Dispatchers.Main) {
                onRestoreComplete?.invoke()
            }
        }
    }

    fun begin() {
        // Any earlier client is closed first, so calling begin() again replaces the connection
        // instead of adding a second one.
        billingClient?.endConnection()
        val pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().enablePrepaidPlans().build()
        billingClient = BillingClient.newBuilder(context.applicationContext).setListener(purchasesUpdatedListener).enablePendingPurchases(pendingPurchasesParams).build()
        billingClient?.startConnection(connectionListener)
    }

    /**
     * Issues the same QueryPurchasesParams request as queryPurchases. It reports every product of
     * every returned purchase to onRestoredSkuFromHistory, with no acknowledgement check, and
     * returns null when no client exists.
     */
    suspend fun queryHistory(type: String): List<Purchase>? {
        if (billingClient == null) {
            return null
        }

        val pausedPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(type).build()

        val historyResult = billingClient?.queryPurchasesAsync(pausedPurchasesParams)
        val purchases = historyResult?.purchasesList

        if (onRestoredSkuFromHistory != null && purchases != null) {
            for (purchase in purchases) {
                for (sku in purchase.products) {
                    withContext(Dispatchers.Main) {
                        onRestoredSkuFromHistory?.invoke(sku)
                    }
                }
            }
        }

        return historyResult?.purchasesList
    }

    /**
     * A purchase is reported only when e is true. With process set, e is the result of
     * IapUtils.tryAcknowledge; otherwise it is the purchase's current acknowledged flag. Example:
     * an acknowledged purchase with products [a, b] gives one onRestoredPurchase call and two
     * onRestoredSku calls.
     */
    suspend fun queryPurchases(type: String, process: Boolean): List<Purchase>? {
        if (billingClient == null) {
            return null
        }

        val activePurchasesParams = QueryPurchasesParams.newBuilder().setProductType(type).build()

        val purchasesResult = billingClient?.queryPurchasesAsync(activePurchasesParams)
        val purchases = purchasesResult?.purchasesList

        if (purchases != null) {
            for (purchase in purchases) {
                val e = if (process) {
                    billingClient?.let { with(IapUtils) { it.tryAcknowledge(purchase) } }
                }
                else {
                    purchase.isAcknowledged
                }

                // e is null when the client was cleared or tryAcknowledge yields null; either case
                // skips the purchase.
                if (e != null && e) {
                    withContext(Dispatchers.Main) {
                        onRestoredPurchase?.invoke(purchase)
                        for (sku in purchase.products) {
                            onRestoredSku?.invoke(sku)
                        }
                    }
                }
            }
        }

        // Returns the full queried list, including purchases that were not reported.
        return purchasesResult?.purchasesList
    }
}
