/*
 * Ad events sent by Ads.notify; the empty bodies let a listener override only the events it needs.
 */
package shared.ads

interface AdsListener {
    fun onAdsAllowed() {}
    fun onAdsStateChanged(isEnabled: Boolean) {}
    fun onFullscreenBeginShow() {}
    fun onFullscreenShowed() {}
    fun onFullscreenClosed() {}
    fun onInterstitialBeginShow() {}
    fun onInterstitialShowed() {}
    fun onInterstitialDailyLimit() {}
    fun onAdPaid(adType: String, value: Double, currencyCode: String) {}
}
