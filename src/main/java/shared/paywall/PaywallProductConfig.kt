package shared.paywall

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.R

////////////////////////////////////////////////////////////////////////////////////////////////////
class PaywallProductConfig(                                       // Dynamic config for products list
  val price: String,                                              // Product price, formatted like '99.99$', etc.
  val priceOld: String? = null                                    // Product old price, in case of '-50%'
)
{
  /**
   * Computed once at construction. It depends only on whether priceOld is present, not on
   * discountPercent.
   */
  val isDiscount = priceOld != null                               // Is there discount for this product
  var discountPercent: Int? = null                                // Discount percent for current product
  var subsPeriod: SubsPeriod? = null                              // Period of the subscription
  var subsPeriodText: String? = null                              // Subscription period text, if available
  var trialPeriodText: String? = null                             // Trial text, if this is available for purchase
  /**
   * For example, the pattern "#/week" with price "80$" gives "80$/week". Every '#' is replaced.
   */
  var priceTextPattern: String? = null                            // Price formatting label, with '#', like '80$/week' => '#/week' or '80$ per week', default is pure price
  var priceOldTextPattern: String? = null                         // Price old formatting label, with '#', like '80$/week' => '#/week' or '80$ per week', default is pure price, #priceOld
  var purchaseAction: ((Activity) -> Unit)? = null               // Action on purchase selection
  var extras: Bundle = Bundle()                                   // Some additional information, not defined internally, to be used extarnally only

  ///////////////////////////////////////////////////////
  enum class SubsPeriod
  {
    WEEK,
    MONTH,
    YEAR
  }
  ///////////////////////////////////////////////////////
  fun getPriceText(context: Context, fallbackPriceWeekResId: Int = R.string.paywall_price_week, fallbackPriceMonthResId: Int = R.string.paywall_price_month, fallbackPriceYearResId: Int = R.string.paywall_price_year): String    // Get formatted price for showing anywhere in UI
  {
    // Order is the explicit pattern first, then the string resource for subsPeriod, then the bare
    // price.
    if (priceTextPattern != null)
      return priceTextPattern!!.replace("#", price)
    else if (subsPeriod == SubsPeriod.WEEK)
      return context.getString(fallbackPriceWeekResId).replace("#", price)
    else if (subsPeriod == SubsPeriod.MONTH)
      return context.getString(fallbackPriceMonthResId).replace("#", price)
    else if (subsPeriod == SubsPeriod.YEAR)
      return context.getString(fallbackPriceYearResId).replace("#", price)
    else
      return price
  }
  ///////////////////////////////////////////////////////
  fun getPriceOldText(context: Context, fallbackPriceWeekResId: Int = R.string.paywall_price_week, fallbackPriceMonthResId: Int = R.string.paywall_price_month, fallbackPriceYearResId: Int = R.string.paywall_price_year): String // Get formatted old price for showing anywhere in UI
  {
    // With no old price, the current price is returned without any formatting.
    if (priceOld == null)
      return price
    else if (priceOldTextPattern != null)
      return priceOldTextPattern!!.replace("#", priceOld)
    else if (subsPeriod == SubsPeriod.WEEK)
      return context.getString(fallbackPriceWeekResId).replace("#", priceOld)
    else if (subsPeriod == SubsPeriod.MONTH)
      return context.getString(fallbackPriceMonthResId).replace("#", priceOld)
    else if (subsPeriod == SubsPeriod.YEAR)
      return context.getString(fallbackPriceYearResId).replace("#", priceOld)
    else if (priceTextPattern != null)
      return priceTextPattern!!.replace("#", priceOld)
    else
      return priceOld
  }
  ///////////////////////////////////////////////////////
  fun release()                                                   // Kill, decision of creator
  {
    // Only the callback is cleared. Prices and texts stay readable after release.
    purchaseAction = null
  }
  ///////////////////////////////////////////////////////
}
