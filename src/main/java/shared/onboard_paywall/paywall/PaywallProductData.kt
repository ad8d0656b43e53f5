/*
 * Holds one paywall product's display prices, billing period, trial length and an optional
 * purchase callback, and turns them into localized labels. Each text getter uses its custom
 * template first, unless told to ignore it. Otherwise it picks a string resource by period or by
 * trial days and fills the first "#" with a value. The discount fields are computed once, at
 * construction, from the stored amounts. purchaseAction is a var, so it can be set after creation
 * and later cleared by release.
 */
package shared.onboard_paywall.paywall

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.StringRes
import app.R

data class PaywallProductData(
    val price: String,
    val priceAmount: Long,
    val priceOld: String?,
    val priceOldAmount: Long?,
    val isSubs: Boolean,
    val period: ProductPeriod,
    val periodText: String,
    val periodPerText: String,
    val trialDays: Int,
    val customProductText: String? = null,
    val customPriceText: String? = null,
    val customTrialText: String? = null,
    val extras: Bundle? = null,
    var purchaseAction: ((activity: Activity) -> Unit)? = null,
) {
    enum class ProductPeriod {
        WEEK,
        MONTH,
        YEAR,
        LIFETIME,
    }

    /**
     * Keyed on the old price text, not on priceOldAmount, so isDiscount and discountPercent can
     * disagree.
     */
    val isDiscount = priceOld != null
    /**
     * Both divisions are integer divisions, and the result is the current price as a percentage of
     * the old one. For example, 4999 and 9999 give 9999/100 = 99, then 4999/99 = 50. An old amount
     * under 100 gives null, which also avoids dividing by zero.
     */
    val discountPercent = if (priceOldAmount != null && priceOldAmount / 100 > 0) {
        (priceAmount / (priceOldAmount / 100)).toInt()
    } else {
        null
    }

    fun getPriceText(
        context: Context,
        @StringRes priceWeekResId: Int = R.string.paywall_price_week,
        @StringRes priceMonthResId: Int = R.string.paywall_price_month,
        @StringRes priceYearResId: Int = R.string.paywall_price_year,
        @StringRes priceLifetimeResId: Int = R.string.paywall_price_lifetime,
        ignoreCustomPriceText: Boolean = false,
    ): String {
        // A custom template wins over every period resource, and only its first "#" is replaced.
        if (customPriceText != null && !ignoreCustomPriceText) {
            return customPriceText.replaceFirst("#", price)
        }

        if (period == ProductPeriod.WEEK) {
            return context.getString(priceWeekResId).replaceFirst("#", price)
        }

        if (period == ProductPeriod.MONTH) {
            return context.getString(priceMonthResId).replaceFirst("#", price)
        }

        if (period == ProductPeriod.YEAR) {
            return context.getString(priceYearResId).replaceFirst("#", price)
        }

        if (period == ProductPeriod.LIFETIME) {
            return context.getString(priceLifetimeResId).replaceFirst("#", price)
        }

        return price
    }

    fun getPriceOldText(
        context: Context,
        @StringRes priceWeekResId: Int = R.string.paywall_price_week,
        @StringRes priceMonthResId: Int = R.string.paywall_price_month,
        @StringRes priceYearResId: Int = R.string.paywall_price_year,
        @StringRes priceLifetimeResId: Int = R.string.paywall_price_lifetime,
        ignoreCustomPriceText: Boolean = false,
    ): String {
        // With no old price, the current price is shown, so callers always get text back.
        val oldPrice = priceOld ?: price

        if (customPriceText != null && !ignoreCustomPriceText) {
            return customPriceText.replaceFirst("#", oldPrice)
        }

        if (period == ProductPeriod.WEEK) {
            return context.getString(priceWeekResId).replaceFirst("#", oldPrice)
        }

        if (period == ProductPeriod.MONTH) {
            return context.getString(priceMonthResId).replaceFirst("#", oldPrice)
        }

        if (period == ProductPeriod.YEAR) {
            return context.getString(priceYearResId).replaceFirst("#", oldPrice)
        }

        if (period == ProductPeriod.LIFETIME) {
            return context.getString(priceLifetimeResId).replaceFirst("#", oldPrice)
        }

        return oldPrice
    }

    fun getTrialText(
        context: Context,
        @StringRes trial7DaysResId: Int = R.string.paywall_7days,
        @StringRes trial3DaysResId: Int = R.string.paywall_3days,
        @StringRes trialNDaysResId: Int = R.string.paywall_days_free,
        ignoreCustomTrialText: Boolean = false,
    ): String {
        if (customTrialText != null && !ignoreCustomTrialText) {
            return customTrialText.replaceFirst("#", price)
        }

        // Only 7 and 3 days have fixed strings. Any other count, zero included, goes into the
        // generic template.
        val text = when (trialDays) {
            7 -> context.getString(trial7DaysResId)
            3 -> context.getString(trial3DaysResId)
            else -> context.getString(trialNDaysResId).replaceFirst("#", trialDays.toString())
        }

        return text
    }

    /**
     * Drops the callback so it no longer holds the objects it captured; afterwards purchaseAction
     * is null until it is set again.
     */
    fun release() {
        purchaseAction = null
    }
}
