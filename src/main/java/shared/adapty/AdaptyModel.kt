/*
 * Loads an Adapty paywall and its products by id, then pushes the result into AdaptyValue
 * properties, a rebuilt list of AdaptyProduct entries and registered listeners. The private
 * fetcher owns the network state: one guarded request at a time with a 5-second timeout, plus an
 * optional loop that retries every 2 seconds until a paywall load succeeds. A successful paywall
 * load calls onDataFetched first, which updates values such as isDiscount, and only then requests
 * products, so updateProducts sees the fetched discount flag. release destroys the fetcher
 * permanently and clears the lists, the loaded data and the one-shot callback.
 */
package shared.adapty

import android.util.Log
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.p.alleria.premium.Premium
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shared.adapty.values.AdaptyBoolean
import shared.adapty.values.AdaptyInt
import shared.adapty.values.AdaptyString
import shared.adapty.values.AdaptyValue

abstract class AdaptyModel (
    val adaptyModelId: String,
    val fetchProducts: Boolean = true,
    val alwaysDiscount: Boolean = false,
    val log: Boolean = false,
) {

    /**
     * Holds the request and loop state for one model and reports results back to it on the main
     * thread.
     */
    private class AdaptyModelFetcher(
        val model: AdaptyModel,
    ) {

        var onLog: ((String, String) -> Unit)? = null
        val LOG_TAG = "AdaptyModelFetcher"

        val id = model.adaptyModelId

        var data: AdaptyPaywall? = null
        var isProductsFetchSuccess: Boolean = false
        /**
         * Handle of the current retry loop; a loop keeps running only while it is still this job,
         * so replacing or nulling it ends older loops.
         */
        var updateRepeater: Job? = null

        fun tryStartFetchLoop() {

            onLog?.invoke(LOG_TAG, "tryStartFetchRepeater | id: $id")

            if (isDestroyed) {
                onLog?.invoke(LOG_TAG, "tryStartFetchRepeater | isDestroyed: $isDestroyed | id: $id")
                return
            }

            // Cancel any earlier loop first, so at most one repeater polls at a time.
            updateRepeater?.cancel()

            var currentJob: Job? = null

            updateRepeater = CoroutineScope(Dispatchers.IO).launch {
                // The loop may start on another thread before currentJob is assigned below; this
                // pause gives that assignment time to happen, otherwise the first check would see
                // null and exit at once.
                delay(100)
                while (true) {

                    // Keep looping only while this job is still the active repeater
                    if (!isDestroyed &&
                        updateRepeater != null &&
                        updateRepeater == currentJob) {

                        // Suspend until fetchData reports completion, so the next attempt waits
                        // for this one's result; on success the loop stops itself before resuming.
                        suspendCoroutine { continuation ->
                            fetchData() {
                                if (isDataFetchSuccess) {
                                    tryStopFetchLoop()
                                }
                                continuation.resume(true)
                            }
                        }

                        // Waits 2 seconds between attempts; after a successful fetch, the cancel
                        // from tryStopFetchLoop takes effect at this suspension point.
                        delay(2000)

                    } else {
                        break
                    }
                }
            }
            currentJob = updateRepeater
        }

        fun tryStopFetchLoop() {
            onLog?.invoke(LOG_TAG, "tryStopFetchRepeater")
            updateRepeater?.cancel()
            updateRepeater = null
        }

        /**
         * Incremented for each started request; the timeout and the paywall callback compare their
         * own id against it so only the latest request may change fetching.
         */
        var fetchRequestId: Int = 0
        var fetching = false
        var isDataFetchSuccess: Boolean = false

        fun fetchData(onComplete: (() -> Unit)? = null) {

            // Calls made while a request is pending are ignored, and their onComplete is not kept.
            if (fetching)
                return
            fetching = true

                onLog?.invoke(LOG_TAG, "fetchData")

            if (isDestroyed) {
                onLog?.invoke(LOG_TAG, "fetchData | isDestroyed: $isDestroyed | id: $id")
                return
            }

            // The language code of the device locale, for example "en", is the locale passed for
            // the paywall.
            val localeLanguage = Locale.getDefault().language

                onLog?.invoke(LOG_TAG, "fetchData | locale: $localeLanguage")

            var fetched = false

            val requestId = ++fetchRequestId
            // If request 3 gets no answer within 5 seconds, fetching is cleared so the next
            // attempt can start; if request 4 has already begun, request 3's timeout leaves
            // fetching alone.
            val timedOutJob = CoroutineScope(Dispatchers.Default).launch {
                delay(5000)
                if (!fetched && requestId == fetchRequestId) {
                    fetching = false
                }
            }

            Adapty.getPaywall(id, localeLanguage) { result ->

                if (!fetching || requestId != fetchRequestId) {
                    return@getPaywall
                }

                fetched = true
                timedOutJob.cancel()
                fetching = false

                // Model state and listeners are only touched on the main thread, and not after
                // destroy.
                CoroutineScope(Dispatchers.Main).launch {

                    if (!isDestroyed) {

                        when (result) {
                            is AdaptyResult.Success -> {
                                    onLog?.invoke(LOG_TAG, "fetchData | fetched | id: $id")
                                data = result.value
                                model.onDataFetched(result.value)
                                // Products are requested after onDataFetched so the discount flag
                                // is already updated when they are grouped.
                                fetchProducts(result.value)
                                isDataFetchSuccess = true
                            }
                            is AdaptyResult.Error -> {
                                    onLog?.invoke(LOG_TAG, "fetchData | error ${result.error}")
                            }
                        }
                            onLog?.invoke(LOG_TAG, "fetchData | onComplete")
                        onComplete?.invoke()
                    }
                }
            }
        }

        fun fetchProducts(paywall: AdaptyPaywall) {

            if (isDestroyed) {
                onLog?.invoke(LOG_TAG, "fetchProducts | isDestroyed: $isDestroyed | id: $id")
                return
            }

            // Errors are ignored; isProductsFetchSuccess stays false and products keep their
            // previous contents.
            Adapty.getPaywallProducts(paywall) { result ->

                if (isDestroyed) {
                    return@getPaywallProducts
                }

                when (result) {
                    is AdaptyResult.Success -> {
                        CoroutineScope(Dispatchers.Main).launch {
                            if (!isDestroyed) {
                                onLog?.invoke(LOG_TAG, "fetchProducts | fetched | id: $id")
                                isProductsFetchSuccess = true
                                model.onProductsFetched(result.value)
                            }
                        }
                    }
                    is AdaptyResult.Error -> {

                    }
                }
            }
        }

        var isDestroyed = false

        /**
         * There is no reset of isDestroyed, so after this every fetch and loop call returns early.
         */
        fun destroy() {
            isDestroyed = true
            tryStopFetchLoop()
            data = null
            isDataFetchSuccess = false
            isProductsFetchSuccess = false
            updateRepeater = null
        }
    }

    var adaptyModel: AdaptyPaywall? = null
    var isProductsFetched = false
    var isFetched = false

    private val fetcher = AdaptyModelFetcher(this)

    fun startFetch() {
        fetcher.fetchData()
    }

    fun startFetchLoop() {
        fetcher.tryStartFetchLoop()
    }

    fun stopFetchLoop() {
        fetcher.tryStopFetchLoop()
    }

    /**
     * Declared above the AdaptyValue properties, so this list already exists while they are
     * constructed with this model.
     */
    private val values = mutableListOf<AdaptyValue>()
    /**
     * Each value is kept once, so it is updated once per fetch.
     */
    internal fun subscribeValue(adaptyValue: AdaptyValue) {
        if (!values.contains(adaptyValue)) {
            values.add(adaptyValue)
        }
    }

    /**
     * Runs after the next successful paywall load and is then cleared; set it again to hear about
     * a later load.
     */
    var onFetchedOneShot: (() -> Unit)? = null

    open fun onDataFetched(newAdaptyModel: AdaptyPaywall) {

        if (log)
            Log.e("AdaptyModel", "$adaptyModelId | onDataFetched")

        isFetched = true
        adaptyModel = newAdaptyModel

        values.forEach {

            if (log && ("$it" != "")) {
                Log.e(adaptyModelId, "$it")
            }
            it.updateFromAdaptyModel(adaptyModel!!)
        }

        // Applied after the remote values, so it overrides whatever isDiscount the paywall
        // supplied.
        if (alwaysDiscount) {
            isDiscount.value = true
        }

        // Iterates a copy so a listener may add or remove listeners during the callback.
        listeners.toList().forEach {
            it.onModelFetched(adaptyModel!!)
        }
        onFetchedOneShot?.invoke()
        onFetchedOneShot = null
    }

    private var modelProducts: List<AdaptyPaywallProduct>? = null

    open fun onProductsFetched(newModelProducts: List<AdaptyPaywallProduct>) {

        if (log)
            Log.e("AdaptyModel", "$adaptyModelId | onProductsFetched | count: ${newModelProducts.size}")

        // With fetchProducts false, products are ignored and isProductsFetched stays false.
        if (!fetchProducts)
            return

        isProductsFetched = true
        modelProducts = newModelProducts
        updateProducts()
        listeners.toList().forEach {
            it.onProductsFetched(products)
        }
    }

    private fun updateProducts() {

        if (!fetchProducts)
            return

        products.clear()

        if (modelProducts == null)
            return

        // Discount mode comes from the remote flag or from alwaysDiscount.
        val isDiscount = this.isDiscount.value == true || alwaysDiscount

        if (isDiscount)  {

            // In discount mode products come in pairs of consecutive entries: with 5 products,
            // entries 0 and 1 form product 0, entries 2 and 3 form product 1, and entry 4 is left
            // out.
            for (i in 0 until modelProducts!!.count() / 2) {
                products.add(
                    AdaptyProduct(i, this,
                        modelProducts!![i * 2],
                        modelProducts!![i * 2 + 1]
                    ))
            }

        } else {

            // Without a discount each fetched product becomes its own entry with its list index.
            for ((i, product) in modelProducts!!.withIndex()) {
                products.add(
                    AdaptyProduct(i, this, product))
            }
        }

        if (log)
            Log.e("AdaptyModel", "$adaptyModelId | isDiscount: $isDiscount")

        if (log)
            Log.e("AdaptyModel", "$adaptyModelId | ${products.joinToString()}")

    }

    open fun onPurchased(profile: AdaptyProfile?, adaptyProduct: AdaptyProduct, isOld: Boolean) {

        // A purchase counts only when the profile's "premium" access level is active; a null
        // profile or missing level means Premium is left unchanged.
        val isSPurchase =
            profile?.accessLevels?.get("premium")?.isActive == true

        if (isSPurchase) {

            if (log)
                Log.e("AdaptyModel", "$adaptyModelId | onPurchased | product: $adaptyProduct")

            Premium.setPremium(true)
        }
    }

    val isDiscount = AdaptyBoolean(this, "isDiscount", alwaysDiscount)
    val discountPercent = AdaptyInt(this, "discountPercent")

    val product1SubsPeriodText = AdaptyString(this, "product1_subsPeriodText")
    val product2SubsPeriodText = AdaptyString(this, "product2_subsPeriodText")

    val product1TrialPeriodText = AdaptyString(this, "product1_trialPeriodText")
    val product2TrialPeriodText = AdaptyString(this, "product2_trialPeriodText")

    val product1PriceWeekText = AdaptyString(this, "product1_priceWeekText")
    val product1PriceMonthText = AdaptyString(this, "product1_priceMonthText")
    val product1PriceYearText = AdaptyString(this, "product1_priceYearText")

    val product2PriceWeekText = AdaptyString(this, "product2_priceWeekText")
    val product2PriceMonthText = AdaptyString(this, "product2_priceMonthText")
    val product2PriceYearText = AdaptyString(this, "product2_priceYearText")

    val product1PriceOldWeekText = AdaptyString(this, "product1_priceOldWeekText")
    val product1PriceOldMonthText = AdaptyString(this, "product1_priceOldMonthText")
    val product1PriceOldYearText = AdaptyString(this, "product1_priceOldYearText")

    val product2PriceOldWeekText = AdaptyString(this, "product2_priceOldWeekText")
    val product2PriceOldMonthText = AdaptyString(this, "product2_priceOldMonthText")
    val product2PriceOldYearText = AdaptyString(this, "product2_priceOldYearText")


    /**
     * Rebuilt in full by updateProducts on each products callback; cleared by release.
     */
    val products = mutableListOf<AdaptyProduct>()

    private val listeners = mutableListOf<AdaptyModelListener>()
    fun addListener(listener: AdaptyModelListener) {
        if (listeners.contains(listener))
            return
        listeners.add(listener)
    }

    fun removeListener(listener: AdaptyModelListener) {
        listeners.remove(listener)
    }

    /**
     * Destroys the fetcher first so no pending callback can refill the state cleared below.
     */
    fun release() {
        fetcher.destroy()

        listeners.clear()
        values.clear()
        products.clear()

        adaptyModel = null
        modelProducts = null

        onFetchedOneShot = null
    }

    /**
     * Reports a paywall view to Adapty only once a paywall has been loaded; before that the call
     * does nothing.
     */
    fun logShow() {
        if (adaptyModel != null) {
            if (log)
                Log.e("AdaptyModel", "logShowPaywall( $adaptyModelId )")
            Adapty.logShowPaywall(adaptyModel!!)
        }
    }

}
