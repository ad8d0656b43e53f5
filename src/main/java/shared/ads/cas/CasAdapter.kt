/*
 * Connects the app's AdsAdapter contract to the CAS SDK by passing most calls to a CASSimple
 * instance built from the constructor flags. The adapter also registers itself with Ads as a
 * listener, so ad-permission, daily-limit and ad-state events refresh the return-ad and enabling
 * state. The global CAS.settings interstitial interval is shared state: the repeatable-ad methods
 * set it to zero for a moment and then reset it. release cancels pending waits, unregisters the
 * listener and destroys the CAS wrapper.
 */
package shared.ads.cas

import android.app.Activity
import android.content.Context
import android.view.View

import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdViewListener
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.android.CASBannerView
import com.p.alleria.ui.gone
import com.p.alleria.ui.visible

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

import shared.ads.Ads
import shared.ads.AdsAdapter
import shared.ads.AdsListener

class CasAdapter(
    isSplashAd: Boolean,
    isRepeatableAd: Boolean,
    isReturnAd: Boolean,
    isRewardedAd: Boolean,
    isBannerAd: Boolean,
) : AdsAdapter, AdsListener {

    /**
     * Set before the creation callback arrives, so a second beginAdapter call made during
     * initialization also returns early.
     */
    private var isInitStarted: Boolean = false
    val cas = CASSimple(
        isBannerAd,
        isRepeatableAd,
        isRewardedAd,
        isSplashAd,
        isReturnAd
    )
    /**
     * Seconds written back to CAS.settings after an ignoreTimer show; setRepeatableInterval
     * changes it.
     */
    private var repeatableInterval = 60

    /**
     * Runs the waits started by withRepeatableReady; release cancels it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Default)

    init {
        Ads.addListener(this)
    }

    override fun beginAdapter(context: Context, onComplete: ((Boolean) -> Unit)?) {
        // A non-Activity context returns without calling onComplete and leaves isInitStarted
        // false, so a later call with an Activity can still initialize.
        if (context !is Activity) return
        if (isInitStarted) return
        isInitStarted = true
        cas.createManager(context) { isSuccess, _ ->
            if (isSuccess) {
                cas.updateIsEnabling()
                cas.updateAppReturnAds()
            }
            // Validation runs whether or not manager creation succeeded, and before onComplete.
            CAS.validateIntegration(context)
            onComplete?.invoke(isSuccess)
        }
    }

    override fun onAdsAllowed() {
        cas.updateAppReturnAds()
    }

    override fun onInterstitialDailyLimit() {
        cas.updateAppReturnAds()
    }

    override fun tryBeginRepeatable(context: Context) {
    }

    override fun tryShowRepeatable(
        activity: Activity,
        ignoreTimer: Boolean,
        onShowed: (() -> Unit)?,
        onComplete: ((Boolean) -> Unit)?,
    ): Boolean {
        // A zero interval plus a restart lets the interstitial show at once; the completion
        // callback then writes back repeatableInterval, not the previous setting (after
        // setRepeatableInterval(30): 30, then 0, then 30).
        if (ignoreTimer) {
            CAS.settings.interstitialInterval = 0
            CAS.settings.restartInterstitialInterval()
        }
        return cas.tryShowRepeatable(activity, onShowed) {
            onComplete?.invoke(it)
            if (ignoreTimer) {
                CAS.settings.interstitialInterval = repeatableInterval
                CAS.settings.restartInterstitialInterval()
            }
        }
    }

    override fun isRepeatableReady(ignoreTimer: Boolean): Boolean {
        // Unlike tryShowRepeatable, this writes back the exact previous value and does not restart
        // the timer, so only the readiness check sees zero.
        val oldValue = CAS.settings.interstitialInterval
        if (ignoreTimer) {
            CAS.settings.interstitialInterval = 0
        }
        val result = cas.isRepeatableReady()
        if (ignoreTimer) {
            CAS.settings.interstitialInterval = oldValue
        }
        return result
    }

    override fun withRepeatableReady(ignoreTimer: Boolean, onReady: (() -> Unit)?) {
        if (isRepeatableReady(ignoreTimer)) {
            onReady?.invoke()
        } else {
            coroutineScope.launch {
                // Wait until the repeatable ad is loaded, passing the first loaded state through
                cas.repeatableLoadedState
                    .transformWhile {
                        // Each state is emitted, and the flow stops after the first true. For
                        // false, false, true the collector gets all three and calls onReady once.
                        // If no true ever arrives, the coroutine waits until release cancels the
                        // scope.
                        emit(it)
                        !it
                    }
                    .collect {
                        if (it) {
                            onReady?.invoke()
                        }
                    }
            }
        }
    }

    override fun tryBeginSplash(context: Context, onComplete: ((Boolean) -> Unit)?) {
        if (context !is Activity) {
            onComplete?.invoke(false)
            return
        }
        cas.beginAppOpenAd(context, false) {
            onComplete?.invoke(it)
        }
    }

    override fun tryShowSplash(activity: Activity, onComplete: ((Boolean) -> Unit)?) {
        cas.tryShowAppOpenAd(activity, onComplete)
    }

    override fun tryBeginRewarded(context: Context) = Unit

    override fun tryShowRewarded(activity: Activity, onComplete: ((Boolean, Boolean) -> Unit)?): Boolean {
        return cas.tryShowRewarded(activity, onComplete)
    }

    override fun getBannerView(context: Context): View {
        val bannerView = CASBannerView(context, cas.manager)
        bannerView.setSize(AdSize.BANNER)
        bannerView.setAutoloadEnabled(true)
        // The banner stays hidden until its first load succeeds, so an empty slot takes up no
        // layout space.
        bannerView.gone()
        bannerView.setAdListener(object : AdViewListener {
            override fun onAdViewLoaded(view: CASBannerView) {
                super.onAdViewLoaded(view)
                bannerView.visible()
            }
        })
        return bannerView
    }

    override fun releaseSplash() {
        cas.cancelAppOpenAd()
    }

    override fun releaseRepeatable() {

    }

    override fun setRepeatableInterval(sec: Int) {
        // Takes effect at once and is also the value written back after ignoreTimer shows.
        repeatableInterval = sec;
        CAS.settings.interstitialInterval = repeatableInterval
        CAS.settings.restartInterstitialInterval()
    }

    override fun onAdsStateChanged(isEnabled: Boolean) {
        super.onAdsStateChanged(isEnabled)
        cas.updateIsEnabling()
    }

    override fun release() {
        // Cancelling first stops pending readiness waits, so onReady cannot fire after release.
        coroutineScope.cancel()
        Ads.removeListener(this)
        cas.destroy()
    }

}
