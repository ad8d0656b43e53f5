/*
 * Builds paywall descriptions for the shared paywall module from remote-config values and the
 * app's in-app products. getPaywallData gathers orientation, default and custom config, and
 * products converted by iapProductDataToProductData, while getPaywallId decides which paywall id
 * applies. Both flow variants re-query getPaywallData every 2000 ms and emit each result until
 * isCorrectProducts returns true, so a paywall can appear before product details have loaded.
 * isPaywallCanShow gates display on remote config and premium state.
 */
package app

import android.content.Context
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import shared.SharedRC
import shared.iap.IapProduct
import shared.iap.IapProductData
import shared.paywalls.Paywalls
import shared.paywalls.data.PaywallCustomConfigBase
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.ProductPeriod
import shared.premium.Premium
import shared.translates.Locales

class PaywallsDataRepo(
        val appContext: Context,
        val appIap: AppIap) : shared.paywalls.data.PaywallsDataRepo {

    /**
     * Converts one store product into paywall product data, returning null when the product has no
     * data, price, price amount or currency, so callers simply drop it. productNumber picks the
     * per-product text keys, e.g. 2 reads "product2_text"; type and id are not used here.
     */
    private fun iapProductDataToProductData(
        type: String,
        id: Int?,
        productNumber: Int,
        product: IapProduct,
        productOld: IapProduct? = null,
    ): PaywallProductData? {
        val productData = product.data ?: return null
        // Only subscriptions map to week, month or year; one-time purchases and unrecognised
        // durations become forever.
        val period = if (productData.isSubs == true) {
            productData.subsDuration.let {
                when(it) {
                    IapProductData.durationWeek -> ProductPeriod.week
                    IapProductData.durationMonth -> ProductPeriod.month
                    IapProductData.durationYear -> ProductPeriod.year
                    else -> ProductPeriod.forever
                }
            }
        } else {
            ProductPeriod.forever
        }
        val locale = Locales.getCurrentLocale()
        // priceAmount is divided by 1,000,000, so 4990000 becomes 4.99; daysFree falls back to 0
        // when there is no trial.
        return PaywallProductData(
            sku = product.productSku,
            price = product.data?.price ?: return null,
            priceValue = (product.data?.priceAmount ?: return null) / 1000000.0,
            priceCurrency = productData.currency ?: return null,
            period = period,
            daysFree = productData.trialDurationDays ?: 0,
            priceOld = productOld?.data?.price,
            priceOldValue = productOld?.data?.priceAmount?.let { it / 1000000.0 },
            customProductText = SharedRC.onboardPaywallTexts?.getString("product${productNumber}_text", locale),
            customPricePattern = SharedRC.onboardPaywallTexts?.getString("product${productNumber}_price_text", locale),
            customTrialPattern = SharedRC.onboardPaywallTexts?.getString("product${productNumber}_trial_text", locale),
            purchaseAction = { activity, _, callback ->
                if (activity != null) {
                    // Only reached with a non-null activity; otherwise the purchase is skipped and
                    // callback is never invoked.
                    product.tryBuy(activity) { result, msg ->
                        callback.invoke(result, msg)
                    }
                }
            }
        )
    }

    /**
     * Only the exact type "onboard" gets the onboarding config; every other type, even one
     * containing "onboard", gets the general one.
     */
    override fun getPaywallCustomConfig(paywallType: String, paywallId: Int?): PaywallCustomConfigBase {
        return if (paywallType == "onboard") {
            OnboardCustomConfig()
        } else {
            PaywallCustomConfig()
        }
    }

    /**
     * Returns null for a banned currency or a missing id, so no paywall is built.
     */
    override fun getPaywallData(paywallType: String, paywallId: Int?, source: String?): PaywallData? {
        if (AppIap.isBannedCurrency()) {
            return null
        }
        if (paywallId == null) {
            return null
        }
        // The exact "onboard" type uses the onboarding orientation, other types containing
        // "onboard" use the onboard paywall orientation, and the rest use the general one.
        val orientation = if (paywallType == "onboard") {
            SharedRC.rcOnboardOrientation.get()
        } else if (paywallType.contains("onboard")) {
            SharedRC.rcOnboardPaywallOrientation.get()
        } else {
            SharedRC.rcPaywallOrientation.get()
        }

        // The remote default product is 1-based, so a value of 1 selects index 0.
        return PaywallData(
            type = paywallType,
            id = paywallId,
            orientation = orientation,
            config = Paywalls.getPaywallDefaultConfig(appContext, paywallType, paywallId),
            customConfig = getPaywallCustomConfig(paywallType, paywallId),
            products = getPaywallProducts(paywallType, paywallId),
            defaultSelectedProduct = SharedRC.rcDefaultSelectedProduct.get() - 1,
            source = source
        )
    }

    /**
     * Returns null at once when no id is configured; inside the loop the id is re-read on each
     * pass, so a config change can switch the paywall or yield null data, which just triggers
     * another retry.
     */
    override fun getPaywallDataFlow(type: String): Flow<PaywallData?>? {
        getPaywallId(type) ?: return null
        return flow {
            while (true) {
                val id = getPaywallId(type)
                val data = getPaywallData(type, id)
                emit(data)
                if (data?.isCorrectProducts() == true) {
                    break
                } else {
                    delay(2000)
                }
            }
        }
    }

    /**
     * Here the id is fixed and source is passed through; it emits at least once, then polls until
     * isCorrectProducts returns true or the collector cancels.
     */
    override fun getPaywallDataFlow(type: String, id: Int?, source: String?): Flow<PaywallData?>? {
        id ?: return null
        return flow {
            var data = getPaywallData(type, id, source)
            emit(data)

            while (data?.isCorrectProducts() != true) {
                delay(2000)
                data = getPaywallData(type, id, source)
                emit(data)
            }
        }
    }

    /**
     * The onboarding id comes straight from config without the currency check; for other types a
     * banned currency or a configured 0 yields null.
     */
    override fun getPaywallId(paywallType: String): Int? {
        return if (paywallType == "onboard") {
            SharedRC.rcOnbScreen.get()
        } else {
            if (AppIap.isBannedCurrency()) {
                null
            } else {
                val id = SharedRC.rcSubScreen.get()
                if (id == 0) {
                    null
                } else id
            }
        }
    }

    override fun getPaywallProducts(type: String, id: Int?): List<PaywallProductData> {
        val products = ArrayList<PaywallProductData>()
        // A count of 2 or 3 selects that many products; any other value falls back to product1
        // alone.
        val productsList = when(SharedRC.rcPaywallProductsCount.get()) {
            2 -> listOf(appIap.product1, appIap.product2)
            3 -> listOf(appIap.product1, appIap.product2, appIap.product3)
            else -> listOf(appIap.product1)
        }
        // Numbering follows list position before filtering, so with count 3 and product2
        // unconverted the result has 2 entries and the second still uses the product3 texts.
        productsList.forEachIndexed { i, iapProduct ->
            val product = iapProductDataToProductData(type, id, i + 1, iapProduct)
            if (product != null) {
                products.add(product)
            }

        }
        return products
    }

    /**
     * Onboarding paywalls depend only on the remote flag, even for premium users; others are
     * hidden for premium users or when data or its type is null.
     */
    override fun isPaywallCanShow(data: PaywallData?): Boolean {
        if (data?.type == "onboard") {
            return SharedRC.rcShowOnboard.get()
        }
        if (Premium.isPremium()) {
            return false
        }
        if (data?.type == null) {
            return false
        }
        return true
    }
}
