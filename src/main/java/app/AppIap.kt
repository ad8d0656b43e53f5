/*
 * Coordinates in-app purchases for one app session. On create it registers with Iap and
 * RemoteConfig, installs the classic paywall adapter and logs analytics for "ai" paywalls. Product
 * SKUs come from remote-config strings. Callers wait for the products a paywall type needs through
 * withRemoteAndProductsFor, then tryQueryProductsFor, then forceQueryProductsFor. That chain runs
 * their callback once checkProductsQueriedFor reports success. On the first activity it starts
 * billing and restores purchases, then sets premium state and allows ads.
 */
package app

import android.app.Activity
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import shared.SharedRC
import shared.ads.Ads
import shared.iap.Iap
import shared.iap.IapListener
import shared.iap.IapProduct
import shared.iap.IapProductData
import shared.iap.IapPurchasesRestorer
import shared.iap.IapUtils
import shared.paywalls.Paywalls
import shared.paywalls.PaywallsAdapterClassic
import shared.paywalls.data.PaywallEvents
import shared.premium.Premium
import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteConfigListener
import shared.remoteconfig.values.RemoteString
import shared.session.Session
import shared.utils.event

class AppIap(val appContext: Context) : Session(), IapListener, RemoteConfigListener {
    companion object {
        fun isBannedCurrency(): Boolean {
            return IapUtils.isRUB || IapUtils.isBYN
        }

        /**
         * Null whenever App.sessionInst() returns null, so callers must handle a missing session.
         */
        val inst: AppIap?
            get() {
                return App.sessionInst()?.iap
            }

        /**
         * The key of each remote string is reused as the product's debug name when the product is
         * built or rebuilt.
         */
        val rcProduct1 = RemoteString("sub1", "week299_7d")
        val rcProduct2 = RemoteString("sub2", "month299")
        val rcProduct3 = RemoteString("sub3", "week199")

        val rcProductDiscount = RemoteString("discount_sub", "month299")
        val rcProductDiscountOld = RemoteString("discount_sub_old", "month349")
    }

    var isTest = false

    val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Built from whatever the config values are when the session is constructed, which can be
     * before any fetch. forceQueryProductsFor replaces them later.
     */
    var product1 = IapProduct(rcProduct1.get(), rcProduct1.key)
    var product2 = IapProduct(rcProduct2.get(), rcProduct2.key)
    var product3 = IapProduct(rcProduct3.get(), rcProduct3.key)

    var productDiscount = IapProduct(rcProductDiscount.get(), rcProductDiscount.key)
    var productDiscountOld = IapProduct(rcProductDiscountOld.get(), rcProductDiscountOld.key)

    ////////////////////////////////////

    private fun checkProductsQueriedFor(paywallType: String?): Boolean {
        // This is a substring test, so any type containing "discount" counts. A null type gives
        // false.
        val isDiscount = paywallType?.contains("discount") == true
        if (paywallType == "all") {
            return product1.queriedSuccess && product2.queriedSuccess && product3.queriedSuccess &&
                    productDiscount.queriedSuccess && productDiscountOld.queriedSuccess
        } else if (isDiscount) {
            return productDiscount.queriedSuccess && productDiscountOld.queriedSuccess
        } else {
            // A configured count of 0, or more than 3, falls through to return false. In that case
            // a pending callback never fires.
            val productsCount = SharedRC.rcPaywallProductsCount.get()
            if (productsCount == 1) {
                return product1.queriedSuccess
            } else if (productsCount == 2) {
                return product1.queriedSuccess && product2.queriedSuccess
            } else if (productsCount == 3) {
                return product1.queriedSuccess && product2.queriedSuccess && product3.queriedSuccess
            }
        }

        return false
    }

    private fun getNewProductBySkuIfNeeded(
        oldProduct: IapProduct,
        newSku: String,
        onQueryComplete: ((IapProductData?) -> Unit)? = null
    ): IapProduct {
        // Reused only if it was queried successfully and the SKU is unchanged. For example, if
        // product1 was queried as "week299_7d" and config now says "week199", a new product is
        // built that keeps the old debug name and carries the callback.
        if (oldProduct.queriedSuccess && oldProduct.productSku == newSku) {
            return oldProduct
        } else {
            return IapProduct(newSku, oldProduct.debugName, onQueryComplete = onQueryComplete)
        }
    }

    fun forceQueryProductsFor(paywallType: String?, queried: (() -> Unit)? = null) {
        val isDiscount = paywallType?.contains("discount") == true
        // The callback ignores the product data. On each completion it rechecks every product the
        // type needs, so queried runs only once all of them have succeeded.
        val onQueryComplete: ((IapProductData?) -> Unit)? = if (queried != null) { _ ->
            if (checkProductsQueriedFor(paywallType)) {
                queried()
            }
        } else null

        // Discount types skip this block. "all" and plain types refresh only the first N main
        // products, where N is the configured count. The two discount products are never rebuilt
        // here.
        if (paywallType == "all" || !isDiscount) {
            val productsCount = SharedRC.rcPaywallProductsCount.get()
            if (productsCount >= 1) {
                product1 = getNewProductBySkuIfNeeded(product1, rcProduct1.get(), onQueryComplete)
            }
            if (productsCount >= 2) {
                product2 = getNewProductBySkuIfNeeded(product2, rcProduct2.get(), onQueryComplete)
            }
            if (productsCount >= 3) {
                product3 = getNewProductBySkuIfNeeded(product3, rcProduct3.get(), onQueryComplete)
            }
        }
    }

    fun tryQueryProductsFor(paywallType: String?, queried: (() -> Unit)? = null) {
        // If everything is already queried, queried runs at once on the caller's thread without
        // touching any product.
        if (checkProductsQueriedFor(paywallType)) {
            queried?.invoke()
        } else {
            forceQueryProductsFor(paywallType, queried)
        }
    }

    fun withRemoteAndProductsFor(paywallType: String?, queried: (() -> Unit)? = null) {
        // If config has not been fetched yet, this waits for the next fetch callback. It proceeds
        // whether or not that fetch succeeded.
        if (RemoteConfig.isFetched) {
            tryQueryProductsFor(paywallType, queried)
        } else {
            RemoteConfig.addListener(object : RemoteConfigListener {
                override fun onRemoteFetched(isSuccess: Boolean) {
                    tryQueryProductsFor(paywallType, queried)
                }
                override fun onRemoteDestroyed() {}
            })
        }
    }

    ////////////////////////////////////

    override fun firstInActivity(activity: Activity) {
        super.firstInActivity(activity)

        // Reset before begin, so billing always starts with the test flag off.
        isTest = false
        Iap.inst().begin(activity, isTest)

        // The callback grants premium if anything was restored. It revokes premium only when there
        // is no time-limited premium. Ads are allowed in every outcome.
        IapPurchasesRestorer.tryRestoreSkusAndGetCount(
                activity,
                true,
                true,
                true,
                true
        ) { restoredCount ->
            if (restoredCount > 0) {
                Paywalls.adapter.onPremium(true)
            } else if (!Premium.isPremiumForTime()) {
                Paywalls.adapter.onPremium(false)
            }
            Ads.allowAds()
        }
    }

    ////////////////////////////////////

    override fun onCreate() {
        Iap.inst().addListener(this)
        // These literal SKUs match the defaults of the remote product strings in the companion
        // object.
        Iap.inst().queryDefaultsForCache(true, arrayOf(
                "week299_7d", "week199", "month299", "month349"
        ))

        // The data repo receives this instance, giving the paywall adapter access to the products
        // held here.
        Paywalls.adapter = PaywallsAdapterClassic(
                PaywallsDataRepo(appContext, this),
                PaywallsFragmentsRepo()
        )

        // Registering here is what makes onRemoteFetched refresh the products after each fetch.
        RemoteConfig.addListener(this)

        // Collects on the main thread. A Showed event always has paywall data, while BuyPressed
        // may not, hence the safe call.
        coroutineScope.launch {
            Paywalls.paywallEventsFlow.collect { state ->
                if (state is PaywallEvents.Showed) {
                    if (state.paywallData.type == "ai") {
                        event("ai_paywall_shown")
                    }
                } else if (state is PaywallEvents.BuyPressed) {
                    if (state.paywallData?.type == "ai") {
                        event("ai_paywall_purchase")
                    }
                }
            }
        }
    }

    /**
     * Paywalls are released before Iap is destroyed, and the config listener is removed last.
     */
    override fun onDestroy() {
        Paywalls.release()
        Iap.destroy()
        RemoteConfig.removeListener(this)
    }

    ////////////////////////////////////

    override fun onIapConnectFailed() {
        super.onIapConnectFailed()
    }

    override fun onIapConnected() {
        super.onIapConnected()
    }

    override fun onIapDestroyed() {
        super.onIapDestroyed()
    }

    override fun onIapDisconnected() {
        super.onIapDisconnected()
    }

    /**
     * Only a successful purchase or restore grants premium. Failures leave premium state
     * unchanged.
     */
    override fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {
        super.onIapPurchaseComplete(productId, isSuccess, isRestore)
        if (isSuccess) {
            Paywalls.adapter.onPremium(true)
        }
    }

    ////////////////////////////////////

    override fun onRemoteFetched(isSuccess: Boolean) {
        // Refreshes products after every fetch, whether it succeeded or not.
        forceQueryProductsFor("all")
    }

    override fun onRemoteDestroyed() {}

    ////////////////////////////////////
}
