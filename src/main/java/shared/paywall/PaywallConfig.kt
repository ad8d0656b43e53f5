package shared.paywall

import android.os.Bundle

////////////////////////////////////////////////////////////////////////////////////////////////////
class PaywallConfig                                               // Dynamic paywall config
{
  var id: Int? = null                                             // Paywall id
  var titles: List<String>? = null                                // Titles for specific paywall implementation
  var subtitles: List<String>? = null                             // Subtitles for specific paywall implementation
  var smallText: String? = null                                   // Small text for specific paywall implementation
  var texts: List<String>? = null                                 // Texts for specific paywall implementation
  var features: List<String>? = null                              // Features
  var orientation: String? = null                                 // Orientation image name
  var buttonText: String? = null                                  // Button core text
  var buttonColor: Int? = null                                    // Button color
  var buttonTextColor: Int? = null                                // Button text color
  var purchaseAction: ((Int) -> Unit)? = null                     // Action call to purchase a product by index, executed from paywall
  var products: List<PaywallProductConfig>? = null                // All products available in purchase list
  var discountPercent: Int? = null                                // What is the overall paywall discount
  // Never null; starts as an empty Bundle, so callers can add values without a null check.
  var extras: Bundle = Bundle()                                   // Some additional information, not defined internally, to be used extarnally only

  ///////////////////////////////////////////////////////
  fun release()                                                   // Kill, decision of creator
  {
    // Only the callbacks and the products are cleared; text, color and id fields keep their
    // values.
    purchaseAction = null
    // Each product drops its own purchaseAction before the list reference is cleared.
    products?.forEach {
      it.release()
    }
    products = null
  }
  ///////////////////////////////////////////////////////
}
