/*
 * Paywall callbacks for show and close events; both default to doing nothing.
 */
package shared.paywall

////////////////////////////////////////////////////////////////////////////////////////////////////
interface PaywallListener
{
  fun onShow() {}
  fun onClose() {}
}
