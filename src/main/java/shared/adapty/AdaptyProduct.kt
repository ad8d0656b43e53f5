/*
 * Wraps one purchasable paywall product, optionally paired with an older product whose presence
 * marks a discount, and turns its store data into display text. The constructor copies prices and
 * periods from both products into mutable fields. The text getters then take per-slot templates
 * from the shared AdaptyModel by productId and fill in period or day placeholders, falling back to
 * string resources. Each public getter is a thin wrapper that picks the current or the old data.
 * Purchases go through Adapty, and a successful purchase is reported to AdaptyModel.onPurchased
 * before the completion callback runs.
 */
package shared.adapty

import android.app.Activity
import android.content.Context

import app.R

import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyPeriodUnit
import com.adapty.models.AdaptyProductSubscriptionPeriod
import com.adapty.utils.AdaptyResult

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * productId picks the template slot: 0 reads the product1 texts, 1 reads the product2 texts, and
 * any other value finds no template.
 */
class AdaptyProduct(val productId: Int, val adaptyModel: AdaptyModel, val modelProduct: AdaptyPaywallProduct, val modelProductOld: AdaptyPaywallProduct? = null) {
    var price: String? = null
    var priceOld: String? = null
    var priceAmount: BigDecimal? = null
    var priceOldAmount: BigDecimal? = null
    var trialPeriod: AdaptyProductSubscriptionPeriod? = null
    var trialPeriodOld: AdaptyProductSubscriptionPeriod? = null
    var subsPeriod: AdaptyProductSubscriptionPeriod? = null
    var subsPeriodOld: AdaptyProductSubscriptionPeriod? = null
    /**
     * Set once in init and true exactly when an old product was given; the two prices are never
     * compared.
     */
    var isDiscount: Boolean = false

    init {
        price = modelProduct.localizedPrice
        priceAmount = modelProduct.price
        priceOld = modelProductOld?.localizedPrice
        priceOldAmount = modelProductOld?.price
        trialPeriod = modelProduct.freeTrialPeriod
        subsPeriod = modelProduct.subscriptionPeriod
        trialPeriodOld = modelProductOld?.freeTrialPeriod
        subsPeriodOld = modelProductOld?.subscriptionPeriod
        isDiscount = modelProductOld != null
    }

    private fun getProductSubsPeriodText(context: Context, period: AdaptyProductSubscriptionPeriod): String? {
        // With no template for this slot, the plain "##" is used, so the result is just the period
        // phrase.
        val initialText = when (productId) {
            0 -> adaptyModel.product1SubsPeriodText.value
            1 -> adaptyModel.product2SubsPeriodText.value
            else -> null
        } ?: "##"

        // Only week, month and year units have a phrase; any other unit, such as DAY, makes the
        // whole method return null.
        val priceText = when (period.unit) {
            AdaptyPeriodUnit.WEEK -> context.getString(R.string.paywall_per_week)
            AdaptyPeriodUnit.MONTH -> context.getString(R.string.paywall_per_month)
            AdaptyPeriodUnit.YEAR -> context.getString(R.string.paywall_per_year)
            else -> return null
        }

        // Every "##" in the template is replaced, so a template may repeat the placeholder.
        return initialText.replace("##", priceText)
    }

    fun getProductSubsPeriodText(context: Context) : String? {
        val period = subsPeriod ?: return null
        return getProductSubsPeriodText(context, period)
    }

    fun getProductOldSubsPeriodText(context: Context) : String? {
        val period = subsPeriodOld ?: return null
        return getProductSubsPeriodText(context, period)
    }

    private fun getProductTrialPeriodText(context: Context, period: AdaptyProductSubscriptionPeriod?): String? {
        var initialText = when (productId) {
            0 -> adaptyModel.product1TrialPeriodText.value
            1 -> adaptyModel.product2TrialPeriodText.value
            else -> null
        }

        // With no template, a 3-day trial, a 7-day trial or a 1-week trial gets its own fixed
        // string. Other lengths fall through to the generic days string, which still goes through
        // the day substitution below.
        if (initialText == null) {
            if (period?.unit == AdaptyPeriodUnit.DAY && modelProduct.freeTrialPeriod?.numberOfUnits == 3) return context.getString(R.string.paywall_3days)
            if (period?.unit == AdaptyPeriodUnit.DAY && modelProduct.freeTrialPeriod?.numberOfUnits == 7) return context.getString(R.string.paywall_7days)
            if (period?.unit == AdaptyPeriodUnit.WEEK && modelProduct.freeTrialPeriod?.numberOfUnits == 1) return context.getString(R.string.paywall_7days)

            initialText = context.getString(R.string.paywall_days_free)
        }

        // Trial length converted to days; "#" in the text is replaced by it
        val days = when (period?.unit) {
            // Only the unit comes from period; the unit count is always read from modelProduct's
            // trial period. A null period gives 0 days, and an unlisted unit gives null, so the
            // method returns null. For example, 2 WEEK units give 14 and 1 MONTH gives 30.
            null -> 0
            AdaptyPeriodUnit.DAY -> modelProduct.freeTrialPeriod?.numberOfUnits ?: 0
            AdaptyPeriodUnit.WEEK -> 7 * (modelProduct.freeTrialPeriod?.numberOfUnits ?: 0)
            AdaptyPeriodUnit.MONTH -> 30 * (modelProduct.freeTrialPeriod?.numberOfUnits ?: 0)
            AdaptyPeriodUnit.YEAR -> 365 * (modelProduct.freeTrialPeriod?.numberOfUnits ?: 0)
            else -> null
        }

        return if (days != null) initialText.replace("#", days.toString(), )
        else null
    }

    fun getProductTrialPeriodText(context: Context): String? {
        return getProductTrialPeriodText(context, trialPeriod)
    }

    fun getProductOldTrialPeriodText(context: Context): String? {
        return getProductTrialPeriodText(context, trialPeriodOld)
    }

    /**
     * The pattern is chosen by the unit of the current or old subscription period and by slot, and
     * is returned as is, with no placeholder filled. An unknown unit, a null period or an unknown
     * slot gives null.
     */
    private fun getProductPriceTextPattern(isOld: Boolean): String? {
        return if (isOld) {
            when (subsPeriodOld?.unit) {
                AdaptyPeriodUnit.WEEK -> when (productId) {
                    0 -> adaptyModel.product1PriceOldWeekText.value
                    1 -> adaptyModel.product2PriceOldWeekText.value
                    else -> null
                }
                AdaptyPeriodUnit.MONTH -> when (productId) {
                    0 -> adaptyModel.product1PriceOldMonthText.value
                    1 -> adaptyModel.product2PriceOldMonthText.value
                    else -> null
                }
                AdaptyPeriodUnit.YEAR -> when (productId) {
                    0 -> adaptyModel.product1PriceOldYearText.value
                    1 -> adaptyModel.product2PriceOldYearText.value
                    else -> null
                }
                else -> null
            }
        } else {
            when (subsPeriod?.unit) {
                AdaptyPeriodUnit.WEEK -> when (productId) {
                    0 -> adaptyModel.product1PriceWeekText.value
                    1 -> adaptyModel.product2PriceWeekText.value
                    else -> null
                }
                AdaptyPeriodUnit.MONTH -> when (productId) {
                    0 -> adaptyModel.product1PriceMonthText.value
                    1 -> adaptyModel.product2PriceMonthText.value
                    else -> null
                }
                AdaptyPeriodUnit.YEAR -> when (productId) {
                    0 -> adaptyModel.product1PriceYearText.value
                    1 -> adaptyModel.product2PriceYearText.value
                    else -> null
                }
                else -> null
            }
        }
    }

    fun getProductPriceTextPattern(): String? {
        return getProductPriceTextPattern(false)
    }

    fun getProductOldPriceTextPattern() : String? {
        return getProductPriceTextPattern(true)
    }

    /**
     * The result is the percentage saved, truncated toward zero. The quotient keeps the scale of
     * the price times 100. For example, 7.99 against 15.99 gives 799.00 / 15.99 = 49.97, and 100 −
     * 49.97 = 50.03 becomes 50. This is null when either amount is missing.
     */
    fun getDiscountPercent(): Int? {
        val price = this.priceAmount
        val priceOld = this.priceOldAmount

        return if (price != null && priceOld != null) {
            (100f - price.multiply(BigDecimal.valueOf(100)).divide(priceOld, RoundingMode.HALF_EVEN).toFloat()).toInt()
        } else null
    }

    /**
     * A context that is not an Activity, or a request for the old product when there is none,
     * calls onComplete(false) at once without reaching Adapty. Otherwise the callback fires from
     * Adapty's result handler.
     */
    fun tryPurchase(context: Context?, purchaseOld: Boolean = false, onComplete: ((Boolean) -> Unit)? = null) {
        (context as? Activity)?.let {
            (if (!purchaseOld) modelProduct else modelProductOld)?.let { product ->
                Adapty.makePurchase(it, product) { result ->
                    when (result) {
                        is AdaptyResult.Success -> {
                            // The model is told about the purchase before the caller learns of
                            // success, so its state is updated when onComplete(true) runs.
                            adaptyModel.onPurchased(result.value, this, purchaseOld)
                            onComplete?.invoke(true)
                        }
                        is AdaptyResult.Error -> {
                            onComplete?.invoke(false)
                        }
                    }
                }
            } ?: kotlin.run {
                onComplete?.invoke(false)
            }
        } ?: kotlin.run {
            onComplete?.invoke(false)
        }
    }

    override fun toString(): String {
        // The old price and old periods appear in the text only when priceOld is non-null.
        return if (priceOld == null) "productId: $productId, price: $price, trialPeriod: (${trialPeriod?.unit}, ${trialPeriod?.numberOfUnits}), subsPeriod: (${subsPeriod?.unit}, ${subsPeriod?.numberOfUnits})"
        else "productId: $productId, price: $price, priceOld: $priceOld, trialPeriod: (${trialPeriod?.unit}, ${trialPeriod?.numberOfUnits}), trialPeriodIOld: (${trialPeriodOld?.unit}, ${trialPeriodOld?.numberOfUnits}), subsPeriod: (${subsPeriod?.unit}, ${subsPeriod?.numberOfUnits}), subsPeriodOld: (${subsPeriodOld?.unit}, ${subsPeriodOld?.numberOfUnits})"
    }
}
