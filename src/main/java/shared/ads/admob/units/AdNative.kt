/*
 * Wraps one AdMob native ad. It loads the ad through an AdLoader on the main thread, keeps it and
 * reports state changes to its own listeners. loadNew checks the context, any load in progress and
 * the global Ads gate, and destroys the old ad first. Its loader callbacks then clear isLoading
 * and either store the new ad or report the failure. state() derives ready, preparing or none from
 * Ads.isCanShow and the local fields. The instance registers with Ads on creation, and release()
 * unregisters it and destroys the ad.
 */
package shared.ads.admob.units

import android.content.Context
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import shared.ads.Ads
import shared.ads.AdsListener

class AdNative(
    context: Context,
    val adUnit: String = Ads.defaultNativeUnit,
    val loadOnAllowed: Boolean = true,
): AdsListener {

    private val logTag = "Ad.Native"
    var onLog : ((tag : String, m : String) -> Unit)? = null

    /**
     * Keeping the application context rather than the caller's avoids holding a shorter-lived
     * context for as long as the ad lives.
     */
    var context : Context? = context.applicationContext

    private var state = Ads.AdState.none
    private val listeners = mutableListOf<AdListener>()

    var admobAd : NativeAd? = null
    private var isLoading = false
    private fun isLoaded() = admobAd != null

    init { Ads.addListener(this) }

    fun addListener(listener : AdListener) { if (!listeners.contains(listener)) { listeners.add(listener) } }

    fun loadNew(onComplete : ((Boolean) -> Unit)? = null) : Boolean {
        // check context
        if (this.context == null) { onComplete?.invoke(false); return false }
        // A second call during a load gets false through onComplete, and the running load carries
        // on unchanged.
        if (isLoading) { onLog?.invoke(logTag, "loadNew() failed: already loading"); onComplete?.invoke(false); return false }
        // reset ad
        admobAd?.destroy(); admobAd = null; updateState()
        // check is can load
        if (!Ads.isCanLoad()) { onLog?.invoke(logTag, "loadNew() failed: cant load"); onComplete?.invoke(false); return false }
        // set loading state
        var called = false
        // This is set before the coroutine runs, so the updateState call at the end already
        // reports preparing and any repeat call is turned away.
        isLoading = true
        // start load
        CoroutineScope(Dispatchers.Main).launch {
            // build request
            val request = AdRequest.Builder().build()
            // build loader
            var adLoader : AdLoader? = null
            adLoader = AdLoader.Builder(this@AdNative.context!!, adUnit)
                // on loaded ad
                .forNativeAd { ad ->
                    if (adLoader!!.isLoading) { return@forNativeAd }
                    launch(Dispatchers.Main) {
                        // Results that arrive after state() has cleared isLoading are dropped,
                        // which leaves the admobAd that was reset earlier as null.
                        if (isLoading) {
                            onLog?.invoke(logTag, "loadNew() success")
                            isLoading = false
                            this@AdNative.admobAd = ad
                            this@AdNative.admobAd?.setOnPaidEventListener {
                                // Paid values come in micros, so 2,500,000 micros becomes 2.5 in
                                // the given currency.
                                Ads.onAdPaid("native", it.valueMicros/1000000.0,it.currencyCode)
                            }
                            // The called flag makes onComplete run at most once, whichever
                            // callback comes first.
                            if (!called) { called = true
                                onComplete?.invoke(true)
                            }
                            updateState()
                        }
                    }
                }
                .withAdListener(object : com.google.android.gms.ads.AdListener() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        launch(Dispatchers.Main) {
                            if (isLoading) {
                                onLog?.invoke(logTag, "loadNew() failed: ${adError.message}")
                                isLoading = false
                                if (!called) { called = true
                                    onComplete?.invoke(false)
                                }
                            }
                            // This runs even for a stale failure, so listeners still see the
                            // current state.
                            updateState()
                        }
                    }
                })
                .withNativeAdOptions(NativeAdOptions.Builder().build())
                .build()
            // start load ad
            adLoader.loadAd(request)
        }
        updateState()
        return true
    }

    override fun onAdPaid(adType: String, value: Double, currencyCode: String) { super.onAdPaid(adType, value, currencyCode) }

    override fun onAdsAllowed() {
        super.onAdsAllowed()
        // Loading starts automatically once Ads signals that ads are allowed, unless the instance
        // was built with loadOnAllowed false.
        if (loadOnAllowed) { tryLoad() }
        updateState()
    }

    override fun onAdsStateChanged(isEnabled: Boolean) { super.onAdsStateChanged(isEnabled); updateState() }

    override fun onFullscreenBeginShow() { super.onFullscreenBeginShow() }

    override fun onFullscreenClosed() { super.onFullscreenClosed() }

    override fun onFullscreenShowed() { super.onFullscreenShowed() }

    override fun onInterstitialBeginShow() { super.onInterstitialBeginShow() }

    override fun onInterstitialDailyLimit() { super.onInterstitialDailyLimit() }

    override fun onInterstitialShowed() { super.onInterstitialShowed() }

    fun release() {
        Ads.removeListener(this)
        admobAd?.destroy(); admobAd = null
        onLog = null
        // Iterating over a copy lets a listener remove itself inside onDestroyed without breaking
        // the loop.
        listeners.toList().forEach {  it.onDestroyed() }
        listeners.clear()
    }

    fun removeListener(listener: AdListener) { listeners.remove(listener) }

    fun state() : Ads.AdState {
        if (Ads.isCanShow && isLoaded()) { return Ads.AdState.ready }
        if (Ads.isCanShow && isLoading) { return Ads.AdState.preparing }
        if (Ads.isCanShow && !isLoading) { return Ads.AdState.none }
        // When ads cannot be shown, clearing isLoading here makes pending loader callbacks be
        // ignored and lets the next loadNew begin.
        isLoading = false
        return Ads.AdState.none
    }

    fun tryLoad(onComplete : ((Boolean) -> Unit)? = null) : Boolean {
        if (!isLoaded() && context != null) {
            return loadNew(onComplete)
        }
        // If an ad is already held, no new load starts and the caller gets success at once.
        onComplete?.invoke(true)
        return true
    }

    fun updateState() {
        val state = state()
        // Listeners are told only on a real change, so repeated updateState calls with the same
        // result are silent.
        if (this.state != state) {
            this.state = state
            listeners.toList().forEach { it.onStateChanged(this.state) }
        }
    }

}
