/*
 * Reads prices, billing periods, trial lengths and currency from Play Billing ProductDetails, and
 * lists and acknowledges a user's purchases. getProductDataForProduct combines the smaller readers
 * into one IapProductData. Subscription values come from one offer chosen by index, and inside it
 * from the first paid or the first free pricing phase in list order. If there is no paid
 * subscription phase, the one-time offer is used instead. Most readers catch exceptions and return
 * null, so callers get null rather than a crash for a missing offer, phase or index.
 */
package shared.iap

import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.delay
import java.util.Currency

object IapUtils {

    /**
     * Returns null only when the product has no ProductDetails yet. A product counts as a
     * subscription when it has any subscription offer list. Prices come from the first paid phase
     * of offer subsOfferId, falling back to the one-time offer. The trial comes from the first
     * free phase and the period from the first paid phase. Currency is read only from subscription
     * phases, so for an in-app product the currency is null even though a price is set.
     */
    fun getProductDataForProduct(product: IapProduct): IapProductData? {
        val productDetails:      ProductDetails   = product.productDetails ?: return null
        val isSubscription:      Boolean          = productDetails.subscriptionOfferDetails != null
        val priceStr:            String?          = productDetails.nonFreePriceString(product.subsOfferId)
        val price:               Long?            = productDetails.nonFreePrice(product.subsOfferId)
        val trialPeriodStr:      String?          = if (isSubscription) tryGetSubsTrialPeriodString(productDetails, product.subsOfferId) else null
        val periodStr:           String?          = if (isSubscription) tryGetSubsPeriodString(productDetails, product.subsOfferId) else null
        // The day count is derived from the ISO trial string; for example, "P1W" gives 7.
        val trialPeriodInDays:   Int?             = if (trialPeriodStr != null) IapUtils.parseDurationIsoToDays(trialPeriodStr) else null
        val currencyCodeStr:     String?          = tryGetSubsCurrencyCode(productDetails, product.subsOfferId)
        val currency:            Currency?        = currencyCodeStr?.let { Currency.getInstance(currencyCodeStr) }

        return IapProductData(
            productId               = product.productSku,
            isSubs                  = isSubscription,
            price                   = priceStr,
            priceAmount             = price,
            currency                = currency,
            trialDuration           = trialPeriodStr,
            subsDuration            = periodStr,
            trialDurationDays       = trialPeriodInDays
            )
    }

    /**
     * Runs as a suspend call on this client and queries owned purchases of one product type,
     * either SUBS or INAPP.
     */
    suspend fun BillingClient.getPurchasedProducts(
        isSubscriptions: Boolean,
        acknowledgePurchases: Boolean = true
    ): MutableList<PurchasedProductData> {
        val pdlist: MutableList<PurchasedProductData> = mutableListOf()

        var params: QueryPurchasesParams =
            QueryPurchasesParams
                .newBuilder()
                .setProductType(
                    if (isSubscriptions) ProductType.SUBS
                    else ProductType.INAPP)
                .build()
        var p: PurchasesResult = queryPurchasesAsync(params)

        // Each unacknowledged purchase is acknowledged at most once here, before its products are
        // listed. With acknowledgePurchases false, the stored flag is reported as it is.
        p.purchasesList.forEach { purchase: Purchase ->
            val tokenAcknowledged: Boolean =
                if (!purchase.isAcknowledged && acknowledgePurchases)
                    tryAcknowledge(purchase)
                else purchase.isAcknowledged

            // A purchase that covers several products yields one entry per product, and they all
            // share the same token and acknowledgement flag. For example, one purchase of two
            // products adds two entries.
            purchase.products.forEach { sku: String ->
                val pd: PurchasedProductData =
                    PurchasedProductData(
                        productId           = sku,
                        purchaseToken       = purchase.purchaseToken,
                        acknowledged        = tokenAcknowledged)
                pdlist.add(pd)
            }
        }

        return pdlist
    }

    /**
     * Gives the one-time price in micros, so 1,990,000 means 1.99 of the currency. This is null
     * for products without a one-time offer, and also when reading the details throws.
     */
    fun ProductDetails.inappPrice(): Long? {
        var price: Long? = null
        try {
            inapp@ run {
                price = this.oneTimePurchaseOfferDetails?.priceAmountMicros
            }
        } catch (ex: Exception) {}
        return price
    }

    /**
     * Gives the store's ready-formatted one-time price text, with the same null cases as
     * inappPrice.
     */
    fun ProductDetails.inappPriceString(): String? {
        var priceString: String? = null
        try {
            inapp@ run {
                priceString = this.oneTimePurchaseOfferDetails?.formattedPrice
            }
        } catch (ex: Exception) {}
        return priceString
    }

    val isBYN: Boolean get() {
        when (Iap.inst().lastPriceCurrencyCode.lowercase()) {
            "byn" -> return true
            "₽"   -> return true
            else -> return false
        }
    }

    /**
     * Compares the last stored currency code to "rub" case-insensitively, or to the ruble sign.
     */
    val isRUB: Boolean get() =
        when (Iap.inst().lastPriceCurrencyCode.lowercase()) {
            "rub" -> true
            "₽"   -> true
            else  -> false
        }

    // первая ненулевая цена подписки, иначе цена in-app
    fun ProductDetails.nonFreePrice(offerId: Int = 0): Long? {
        // For example, a subscription with phases [free trial, 1,990,000] yields 1,990,000. A
        // product with only a one-time offer yields its one-time micros.
        return subsNonFreePrice(offerId) ?: inappPrice()
    }

    // первая ненулевая цена подписки, иначе цена in-app
    fun ProductDetails.nonFreePriceString(offerId: Int = 0): String? {
        return subsNonFreePriceString(offerId) ?: inappPriceString()
    }

    /**
     * Turns an ISO-8601 period such as "P1Y2M" into an approximate day count: 365 + 2×30 = 425.
     * Input that does not start with 'P', or is only one or two characters long, gives null.
     */
    fun parseDurationIsoToDays(string: String): Int? {
        val prefix = string.getOrNull(0)
        val periodDuration = string.drop(1)

        // Проверяем, начинается ли строка с 'P'
        if (prefix != 'P') {
            return null
        }
        if (string.length <= 2) {
            return null
        }

        var days = 0
        var weeks = 0
        var months = 0
        var years = 0
        var temp = ""
        // Digits build up in temp until a unit letter applies them. Any other letter, such as 'T'
        // or 'H', just clears temp, so time parts are ignored. Trailing digits with no letter are
        // dropped, so "P12" gives 0.
        for (char in periodDuration) {
            if (char.isDigit()) {
                temp += char
            } else {
                // A unit letter with no digits before it adds 0, because toIntOrNull of "" is
                // null.
                when (char) {
                    'Y'  -> { years  += temp.toIntOrNull() ?: 0 }
                    'M'  -> { months += temp.toIntOrNull() ?: 0 }
                    'W'  -> { weeks  += temp.toIntOrNull() ?: 0 }
                    'D'  -> { days   += temp.toIntOrNull() ?: 0 }
                }
                temp = ""
            }
        }

        // Конвертируем все в дни
        val totalDays = days + (weeks * 7) + (months * 30) + (years * 365) // приблизительное значение

        return totalDays
    }

    // первая ненулевая цена среди фаз подписки
    fun ProductDetails.subsNonFreePrice(offerId: Int = 0): Long? {
        var price: Long? = null
        try {
            run subs@{
                this.subscriptionOfferDetails?.get(offerId)?.pricingPhases?.pricingPhaseList?.forEach { pricingPhase ->
                    if (pricingPhase.priceAmountMicros > 0) {
                        price = pricingPhase.priceAmountMicros
                        return@subs
                    }
                }
            }
        } catch (ex: Exception) {}
        return price
    }

    // первая ненулевая цена среди фаз подписки
    fun ProductDetails.subsNonFreePriceString(offerId: Int = 0): String? {
        var priceString: String? = null
        try {
            run subs@{
                this.subscriptionOfferDetails?.get(offerId)?.pricingPhases?.pricingPhaseList?.forEach { pricingPhase ->
                    if (pricingPhase.priceAmountMicros > 0) {
                        priceString = pricingPhase.formattedPrice
                        return@subs
                    }
                }
            }
        } catch (ex: Exception) {}
        return priceString
    }

    // цена указанной фазы подписки
    fun ProductDetails.subsPrice(
        offerId: Int = 0,
        pricingPhase: Int = 0)
    : Long? {
        var price: Long? = null
        try {
            subs@run {
                price =
                    this.subscriptionOfferDetails?.
                        get(offerId)?.
                        pricingPhases?.
                        pricingPhaseList?.
                        get(pricingPhase)?.
                        priceAmountMicros
            }

        } catch (ex: Exception) {}
        return price
    }

    // цена указанной фазы подписки
    fun ProductDetails.subsPriceString(
        offerId: Int = 0,
        pricingPhase: Int = 0)
    : String? {
        var priceString: String? = null
        try {
            subs@run {
                priceString =
                    this.subscriptionOfferDetails?.
                        get(offerId)?.
                        pricingPhases?.
                        pricingPhaseList?.
                        get(pricingPhase)?.
                        formattedPrice
            }
        } catch (ex: Exception) {}
        return priceString
    }

    /**
     * Makes up to three attempts, because retriesLeft-- > 0 passes for 3, 2 and 1. A one-second
     * delay follows each failed attempt, including the last one. It gives up at once if the client
     * stops being ready.
     */
    suspend fun BillingClient.tryAcknowledge(purchase: Purchase): Boolean {
        if (purchase.isAcknowledged) return true

        var retriesLeft: Int = 3
        while (retriesLeft-- > 0) {
            if (!isReady) return false
            // Only PURCHASED tokens are sent for acknowledgement. For any other state, such as
            // pending, the loop only waits and then returns false after about three seconds.
            if (purchase.purchaseState == PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                val params: AcknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()

                val r: BillingResult = acknowledgePurchase(params)
                if (r.responseCode == BillingResponseCode.OK)
                    return true
            }
            delay(1000)
        }

        return false
    }

    // код валюты первой платной фазы подписки
    fun tryGetSubsCurrencyCode(
        productDetails: ProductDetails, offerId: Int = 0)
    : String? {
        try {

            val phase: ProductDetails.PricingPhase? =
                productDetails.
                    subscriptionOfferDetails?.
                    getOrNull(offerId)?.
                    pricingPhases?.
                    pricingPhaseList?.
                    firstOrNull { phase2 -> phase2.priceAmountMicros > 0 }

            if (phase != null) {
                return phase.priceCurrencyCode
            }
            return null
        } catch (ex: Exception) {
            Log.e(Iap.inst().TAG, "tryGetSubsCurrencyCode ${ex.stackTraceToString()}")
            return null
        }
    }

    // период первой платной фазы подписки
    fun tryGetSubsPeriodString(
        productDetails: ProductDetails, offerId: Int = 0)
    : String? {
        try {
            val phase: ProductDetails.PricingPhase? =
                productDetails.
                    subscriptionOfferDetails?.
                    getOrNull(offerId)?.
                    pricingPhases?.
                    pricingPhaseList?.
                    firstOrNull { pricingPhase -> pricingPhase.priceAmountMicros > 0 }

            if (phase != null) {
                return phase.billingPeriod
            }
            return null
        } catch (ex: Exception) {
            Log.e(Iap.inst().TAG, "tryGetSubsPeriodString ${ex.stackTraceToString()}")
            return null
        }
    }

    // все ценовые фазы для подписки
    fun tryGetSubsPriceList(
        productDetails: ProductDetails, offerId: Int = 0)
    : MutableList<ProductDetails.PricingPhase>? {
        try {
            return productDetails.
                subscriptionOfferDetails?.
                get(offerId)?.
                pricingPhases?.
                pricingPhaseList

        } catch (ex: Exception) {
            Log.e(Iap.inst().TAG, "tryGetSubsPriceList ${ex.stackTraceToString()}")
            return null
        }
    }

    // период первой бесплатной (пробной) фазы подписки
    fun tryGetSubsTrialPeriodString(
        productDetails: ProductDetails,
        offerId: Int = 0)
    : String? {
        try {
            val phase: ProductDetails.PricingPhase? =
                productDetails.
                subscriptionOfferDetails?.
                getOrNull(offerId)?.
                pricingPhases?.
                pricingPhaseList?.
                firstOrNull { pricingPhase -> pricingPhase.priceAmountMicros == 0L }

            if (phase != null) {
                return phase.billingPeriod
            }
            return null
        } catch (ex: Exception) {
            Log.e(Iap.inst().TAG, "tryGetSubsTrialPeriodString ${ex.stackTraceToString()}")
            return null
        }
    }

}
