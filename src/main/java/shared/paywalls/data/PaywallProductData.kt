/*
 * Describes one purchasable paywall product and turns its raw price, currency, billing period and
 * free-trial length into localized display strings. Each text method picks a pattern from string
 * resources, caller-supplied strings or the product's custom overrides, then replaces the
 * pattern's first '#' with a price or a day count. Prices can be restated for another period by
 * scaling with fixed weeks-per-month and weeks-per-year factors, then formatted through
 * NumberFormat. The discount fields are computed once, at construction, from the old and current
 * price values.
 */
package shared.paywalls.data

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import com.seldenex.shared.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import shared.paywalls.data.ProductPeriod.forever
import shared.paywalls.data.ProductPeriod.month
import shared.paywalls.data.ProductPeriod.week
import shared.paywalls.data.ProductPeriod.year

/**
 * The price string is what priceText inserts, while priceValue and priceCurrency drive the
 * per-period conversions; nothing here checks that they agree.
 */
data class PaywallProductData(
    val sku: String,
    val price: String,
    val priceValue: Double,
    val priceCurrency: Currency,
    val period: ProductPeriod,
    val daysFree: Int,
    val name: String? = null,
    val priceOld: String? = null,
    val priceOldValue: Double? = null,
    val customProductText: String? = null,
    val customPricePattern: String? = null,
    val customTrialPattern: String? = null,
    val purchaseAction: ((Activity?, String?, (Boolean, Boolean) -> Unit) -> Unit)? = null
) {
    /**
     * Keys off the priceOld string, so it can be true while discountPercent is null when
     * priceOldValue was not supplied.
     */
    val isDiscount: Boolean get() = priceOld != null

    /**
     * Old value 20.0 and current 15.0 give (1 - 0.75) * 100 = 25.0; null whenever priceOldValue is
     * null.
     */
    val discountPercent: Double? =
        priceOldValue?.let { (1 - (priceValue / it)) * 100 }

    /**
     * toInt truncates toward zero, so 33.33 becomes 33 and 66.67 becomes 66.
     */
    val discountPercentInt: Int? =
        discountPercent?.toInt()


    // Inserts a space at the first point where the text switches between number characters and other characters.
    private fun separateNumberAndTextWithSpace(text: String): String {
        if (text.isEmpty()) return text

        // Separators and signs count as number characters, so "9.99" or "-1,5" stays one run.
        val digits = listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', ',', '+', '-')

        val startsWithDigit = digits.contains(text[0])

        // Only the first boundary gets a space, so "$9.99" becomes "$ 9.99" and "9,99€" becomes
        // "9,99 €".
        for (i in 1 until text.length) {
            if (startsWithDigit != digits.contains(text[i])) {
                return StringBuilder(text).apply { insert(i, " ") }.toString()
            }
        }

        return text
    }

    fun formatCurrency(
        amount: Double,
        currency: Currency,
        locale: Locale = Locale.getDefault()
    ): String {
        // The locale sets layout and separators, while the assigned currency sets the symbol and
        // fraction digits.
        val formatter = NumberFormat.getCurrencyInstance(locale).apply {
            this.currency = currency
        }

        val symbol = formatter.format(amount)

        return separateNumberAndTextWithSpace(symbol)
    }

    /**
     * Both period text methods map forever to the same lifetime string.
     */
    fun periodPerText(context: Context): String =
        when (period) {
            week -> context.getString(R.string.paywall_per_week)
            month -> context.getString(R.string.paywall_per_month)
            year -> context.getString(R.string.paywall_per_year)
            forever -> context.getString(R.string.paywall_lifetime_subscription)
        }

    fun periodText(context: Context): String =
        when (period) {
            week -> context.getString(R.string.paywall_week)
            month -> context.getString(R.string.paywall_month)
            year -> context.getString(R.string.paywall_year)
            forever -> context.getString(R.string.paywall_lifetime_subscription)
        }

    /**
     * Ignores the price string and formats the converted priceValue instead.
     */
    fun priceInPeriod(period: ProductPeriod): String =
        formatCurrency(priceValueInPeriod(period), priceCurrency)

    /**
     * A non-null customPricePattern wins over every period-based pattern.
     */
    fun pricePattern(
        context: Context,
        weekPatternResId: Int = R.string.paywall_price_week,
        monthPatternResId: Int = R.string.paywall_price_month,
        yearPatternResId: Int = R.string.paywall_price_year,
        foreverPatternResId: Int = R.string.paywall_price_lifetime,
    ): String =
        customPricePattern ?: when (period) {
            week -> context.getString(weekPatternResId)
            month -> context.getString(monthPatternResId)
            year -> context.getString(yearPatternResId)
            forever -> context.getString(foreverPatternResId)
        }

    fun pricePattern(
        weekPattern: String,
        monthPattern: String,
        yearPattern: String,
        foreverPattern: String
    ): String =
        customPricePattern ?: when (period) {
            week -> weekPattern
            month -> monthPattern
            year -> yearPattern
            forever -> foreverPattern
        }

    /**
     * replaceFirst is a literal match, so only the first '#' is filled, and a pattern without '#'
     * comes back unchanged.
     */
    fun priceText(
        context: Context,
        weekPatternResId: Int = R.string.paywall_price_week,
        monthPatternResId: Int = R.string.paywall_price_month,
        yearPatternResId: Int = R.string.paywall_price_year,
        foreverPatternResId: Int = R.string.paywall_price_lifetime,
        customPriceText: String? = null
    ): String =
        pricePattern(context, weekPatternResId, monthPatternResId, yearPatternResId, foreverPatternResId)
            .replaceFirst("#", customPriceText ?: price);

    fun priceText(
        weekPattern: String,
        monthPattern: String,
        yearPattern: String,
        foreverPattern: String,
        priceText: String? = null
    ): String =
        pricePattern(weekPattern, monthPattern, yearPattern, foreverPattern)
            .replaceFirst("#", priceText ?: price);


    /**
     * Resolves the resource patterns, then delegates. Unlike priceText, this path skips
     * customPricePattern and picks the pattern by the period argument, not by this.period.
     */
    fun priceTextInPeriod(
        context: Context,
        period: ProductPeriod,
        weekPatternResId: Int = R.string.paywall_price_week,
        monthPatternResId: Int = R.string.paywall_price_month,
        yearPatternResId: Int = R.string.paywall_price_year,
        foreverPatternResId: Int = R.string.paywall_price_lifetime,
    ): String =
        priceTextInPeriod(
            period,
            weekPattern = context.getString(weekPatternResId),
            monthPattern = context.getString(monthPatternResId),
            yearPattern = context.getString(yearPatternResId),
            foreverPattern = context.getString(foreverPatternResId))


    /**
     * The lambda parameter holds the converted price string and shadows the function name.
     */
    fun priceTextInPeriod(
        period: ProductPeriod,
        weekPattern: String,
        monthPattern: String,
        yearPattern: String,
        foreverPattern: String
    ): String =
        priceInPeriod(period).let { priceTextInPeriod ->
            when (period) {
                week -> weekPattern
                month -> monthPattern
                year -> yearPattern
                forever -> foreverPattern
            }.replaceFirst("#", priceTextInPeriod)
        }

    /**
     * A monthly price of 10.0 gives 10.0 / 4.28 ≈ 2.34 per week and 10.0 * 12 = 120.0 per year. If
     * either period is forever, the value is returned unscaled.
     */
    fun priceValueInPeriod(period: ProductPeriod): Double =
        if (this.period != period)
            when (this.period) {
                week -> when (period) {
                    month -> priceValue * 4.28
                    year -> priceValue * 52.14
                    else -> priceValue
                }
                month -> when (period) {
                    week -> priceValue / 4.28
                    year -> priceValue * 12
                    else -> priceValue
                }
                year -> when (period) {
                    week -> priceValue / 52.14
                    month -> priceValue / 12
                    else -> priceValue
                }
                else -> priceValue
            }
        else priceValue

    /**
     * The default pattern is only a fallback, because the String overload still prefers
     * customTrialPattern.
     */
    fun trialText(context: Context, @StringRes patternResId: Int = R.string.paywall_N_free_caps) =
        context.getString(patternResId).let { pattern ->
            trialText(context, pattern)
        }

    fun trialText(context: Context, pattern: String) =
        trialTextDays(context).let {
            (customTrialPattern ?: pattern).replaceFirst("#", it)
        }

    /**
     * The plural form is chosen by daysFree, and then its first '#' becomes the digits, so 3 gives
     * "3" followed by whatever that form's text holds.
     */
    fun trialTextDays(context: Context) =
        context.resources.getQuantityString(R.plurals.plural_N_days, daysFree).replaceFirst("#", daysFree.toString())
}
