/*
 * Wraps a CAS MediationManager so an activity can build it once and then load and show banner,
 * interstitial, rewarded, app open and app return ads. createManager starts an asynchronous build;
 * its completion listener stores the manager, then updateIsEnabling turns each format on or off
 * from the constructor flags and Ads.isAdsEnabled(). Every other method returns early or reports
 * failure while the manager is null, so they depend on that listener having run. The show paths
 * report to the shared Ads object at the start, show and close of a fullscreen ad, and most of
 * them also check and raise its daily interstitial count. destroy stops further creation and drops
 * the manager.
 */
package shared.ads.cas

import android.app.Activity
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.AdStatusHandler
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.CASAppOpen
import com.cleversolutions.ads.ConsentFlow
import com.cleversolutions.ads.LoadAdCallback
import com.cleversolutions.ads.MediationManager
import com.cleversolutions.ads.android.CAS
import kotlinx.coroutines.flow.MutableStateFlow
import shared.AppUtils
import shared.ads.Ads

/**
 * Each constructor flag selects one ad format to request and enable; isOpenAd and isReturnAd also
 * need the interstitial format.
 */
class CASSimple(
    val isBannerAd: Boolean = false,
    val isInterstitialAd: Boolean = false,
    val isRewardedAd: Boolean = false,
    val isOpenAd: Boolean = false,
    val isReturnAd: Boolean = false,
) {

    val logTag = "Example.CAS"

    /**
     * isCreating blocks a second build while one is still pending, and destroyed blocks any build
     * after destroy().
     */
    var isCreating = false
    var destroyed = false
    var manager: MediationManager? = null
        private set

    fun createManager(activity: Activity, onComplete: ((success: Boolean, manager: MediationManager?) -> Unit)? = null) {
        if(isCreating) return
        if(manager != null) return
        if(destroyed) return

        isCreating = true
        val builder = CAS.buildManager()
            .withCasId("YOUR_CAS_ID")
            .withConsentFlow(ConsentFlow().withPrivacyPolicy(AppUtils.privacyUrl))
            .withCompletionListener { config ->
                if(destroyed) {
                    // If destroy() ran while the build was pending, the new manager is not kept,
                    // its return ads are turned off, and the caller gets (false, null).
                    isCreating = false
                    config.manager?.disableAppReturnAds()
                    onComplete?.invoke(false, null)
                    return@withCompletionListener
                }
                manager = config.manager
                isCreating = false

                // Success means only that config.error is null, and the manager passed here can be
                // non-null even when the build failed.
                onComplete?.invoke(config.error == null, manager)
                updateIsEnabling()

                // Track whether an interstitial is loaded and ready to show
                manager?.onAdLoadEvent?.add(object: AdLoadCallback {
                    override fun onAdLoaded(adType: AdType) {
                        if(adType == AdType.Interstitial) {
                            repeatableLoadedState.value = true
                        }
                    }

                    override fun onAdFailedToLoad(adType: AdType, error: String) {
                        if(adType == AdType.Interstitial) {
                            repeatableLoadedState.value = false
                        }
                    }

                })
            }

        // App open and app return ads are served through the interstitial format
        var isInterstitialAd = isInterstitialAd
        // The local variable shadows the property, so the property and isRepeatableReady still see
        // only the constructor's isInterstitialAd.
        if(isOpenAd) isInterstitialAd = true
        if(isReturnAd) isInterstitialAd = true

        // At most one of these seven branches matches. For example, isBannerAd plus isOpenAd makes
        // the local interstitial flag true, so the Banner and Interstitial branch is used. With
        // every flag false, withAdTypes is never called.
        if(isBannerAd && !isInterstitialAd && !isRewardedAd) builder.withAdTypes(AdType.Banner)
        if(!isBannerAd && isInterstitialAd && !isRewardedAd) builder.withAdTypes(AdType.Interstitial)
        if(!isBannerAd && !isInterstitialAd && isRewardedAd) builder.withAdTypes(AdType.Rewarded)
        if(isBannerAd && isInterstitialAd && !isRewardedAd) builder.withAdTypes(AdType.Banner, AdType.Interstitial)
        if(isBannerAd && !isInterstitialAd && isRewardedAd) builder.withAdTypes(AdType.Banner, AdType.Rewarded)
        if(!isBannerAd && isInterstitialAd && isRewardedAd) builder.withAdTypes(AdType.Interstitial, AdType.Rewarded)
        if(isBannerAd && isInterstitialAd && isRewardedAd) builder.withAdTypes(AdType.Banner, AdType.Interstitial, AdType.Rewarded)
        builder.withTestAdMode(false)
            .initialize(activity)
        // The manager was null on entry, so this call returns at once unless the completion
        // listener has already run.
        updateIsEnabling()
    }


    fun updateIsEnabling() {
        if(manager == null) return
        // A format is enabled when its flag is set and Ads.isAdsEnabled() returns true, because
        // isEnabled holds the negation of that call.
        val isEnabled = !Ads.isAdsEnabled()
        seEnabled(AdType.Banner, isBannerAd && !isEnabled)
        seEnabled(AdType.Interstitial, (isInterstitialAd || isOpenAd || isReturnAd) && !isEnabled)
        seEnabled(AdType.Rewarded, isRewardedAd && !isEnabled)
        // Return ads are turned off whenever Ads.isAdsEnabled() returns false.
        if (isEnabled) disableAppReturnAds()
    }

    /**
     * setEnabled is only called when the manager's current state differs from the one asked for.
     * With a null manager both comparisons are false, so nothing happens.
     */
    private fun seEnabled(adType: AdType, enabled: Boolean) {
        if(enabled && manager?.isEnabled(adType) == false) {
            manager?.setEnabled(adType, true)
        } else if (!enabled && manager?.isEnabled(adType) == true) {
            manager?.setEnabled(adType, false)
        }
    }

    /**
     * appOpenAd holds the most recently created app open ad. appOpenAdShowing stays true from
     * onShown until close, failure or completion.
     */
    var appOpenAd : CASAppOpen? = null
    var appOpenAdShowing = false

    /**
     * Load app open ad only
     * - isLandscape - Landscape orientation: True=Landscape, False=Portrait
     */
    fun beginAppOpenAd(activity: Activity, isLandscape : Boolean = false, onComplete:(Boolean) -> Unit) {
        val manager = manager
        if(manager == null) {
            onComplete(false)
            return
        }

        // Loading uses Ads.isCanLoad(true), while showing later checks Ads.isCanShow(); both paths
        // also enforce the daily interstitial limit.
        if(!isOpenAd || !Ads.isCanLoad(true)) {
            onComplete(false)
            return
        }

        if(Ads.interAdsShowsInDayCount >= Ads.interstitialShowsInDayLimit){
            onComplete(false)
            return
        }

        cancelAppOpenAd()
        // thisAd is captured so a late load result can be compared with whatever appOpenAd holds
        // by then.
        val thisAd = CASAppOpen.create(manager)
        appOpenAd = thisAd

        thisAd.loadAd(activity, isLandscape, object : LoadAdCallback{
            override fun onAdLoaded() {
                // Ignore results of an ad that has been replaced or cancelled
                if(appOpenAd == thisAd) {
                    onComplete(true)
                }
            }

            override fun onAdFailedToLoad(error: AdError) {
                onComplete(false)
            }
        })
    }

    fun tryShowAppOpenAd(activity: Activity, onComplete: ((Boolean) -> Unit)?) {
        val manager = manager
        if(manager == null || appOpenAd == null) {
            onComplete?.invoke(false)
            return
        }

        if(!isOpenAd || !Ads.isCanShow()) {
            onComplete?.invoke(false)
            return
        }

        if(Ads.interAdsShowsInDayCount >= Ads.interstitialShowsInDayLimit){
            onComplete?.invoke(false)
            return
        }

        // isShowed is set only in onShown, so onClosed or onShowFailed report whether the ad
        // actually appeared.
        appOpenAdShowing = false
        var isShowed = false
        appOpenAd?.contentCallback = object : AdCallback {
            override fun onClicked() {
                super.onClicked()
            }

            override fun onShown(ad: AdStatusHandler) {
                super.onShown(ad)

                appOpenAdShowing = true
                isShowed = true
                Ads.onFullscreenShowed()
                // Each app open ad that is shown counts toward the same daily limit as
                // interstitials.
                Ads.addInterAdsShowsInDayCount()
            }

            override fun onClosed() {
                super.onClosed()

                appOpenAdShowing = false
                onComplete?.invoke(isShowed)
                Ads.onFullscreenClosed()
            }

            override fun onShowFailed(message: String) {
                super.onShowFailed(message)

                appOpenAdShowing = false
                onComplete?.invoke(isShowed)
            }

            override fun onComplete() {
                super.onComplete()

                appOpenAdShowing = false
            }
        }

        // Ads is told that a show is starting before show() is called.
        Ads.onFullscreenBeginShow()
        appOpenAd?.show(activity)
    }

    fun cancelAppOpenAd() {
        // An ad that is currently showing is kept, so its callbacks still find it in appOpenAd.
        if(!appOpenAdShowing) appOpenAd = null
    }

    /**
     * Enabled the display of ads when the application returns from the background.
     */
    fun updateAppReturnAds() {
        if(manager == null) return

        // Return ads stay on only while every condition holds; any other call turns them off, so
        // calling this again after the daily count grows can switch them off.
        if(isReturnAd && Ads.isCanLoad() && Ads.isAdsEnabled() && Ads.interAdsShowsInDayCount < Ads.interstitialShowsInDayLimit) {
            manager?.enableAppReturnAds(object : AdCallback {
                override fun onClicked() {
                    super.onClicked()
                }

                override fun onComplete() {
                    super.onComplete()
                }

                override fun onShowFailed(s: String) {
                    super.onShowFailed(s)
                }

                override fun onShown(ad: AdStatusHandler) {
                    // The SDK starts return ads without a call from this class, so the begin-show
                    // hook is called here inside onShown.
                    Ads.onFullscreenBeginShow()
                    super.onShown(ad)
                    Ads.onFullscreenShowed()
                    Ads.addInterAdsShowsInDayCount()
                }

                override fun onClosed() {
                    super.onClosed()
                    Ads.onFullscreenClosed()
                }
            })
        } else {
            disableAppReturnAds()
        }
    }

    fun disableAppReturnAds() {
        if(manager == null) return

        manager?.disableAppReturnAds()
    }


    /**
     * repeatableLoadedState becomes true when an interstitial loads, and false when one fails to
     * load or is shown.
     */
    val repeatableLoadedState = MutableStateFlow(false)

    fun isRepeatableReady() : Boolean {
        if(manager == null) return false

        // Interstitials are ready only when the build-time flag is set, Ads allows showing, the
        // daily limit is not reached and the manager has one loaded.
        return isInterstitialAd && Ads.isCanShow() && Ads.interAdsShowsInDayCount < Ads.interstitialShowsInDayLimit && manager?.isInterstitialReady() == true
    }

    /**
     * Shows the loaded ad or does nothing.
     * - onShowed When ad shown
     * - onComplete When the ad is closed, completed or failed to show
     * Return True when ad shown
     */
    fun tryShowRepeatable(activity: Activity, onShowed: (() -> Unit)?, onComplete: ((Boolean) -> Unit)?) : Boolean {
        // The return value means a show was requested, not that the ad appeared. When nothing is
        // ready, onComplete(false) runs before the method returns.
        return if (isRepeatableReady()) {
            var showed = false
            var isShowedCalled = false
            var isCompleteCalled = false
            Ads.onFullscreenBeginShow()
            manager?.showInterstitial(activity, object : AdCallback {
                override fun onClicked() {
                    super.onClicked()
                }

                override fun onShown(ad: AdStatusHandler) {
                    super.onShown(ad)

                    showed = true
                    repeatableLoadedState.value = false
                    Ads.onFullscreenShowed()
                    Ads.addInterAdsShowsInDayCount()
                    if(!isShowedCalled) {
                        isShowedCalled = true
                        onShowed?.invoke()
                    }
                }

                override fun onShowFailed(message: String) {
                    super.onShowFailed(message)

                    showed = false
                    // isCompleteCalled makes onComplete run once across onShowFailed, onComplete
                    // and onClosed. For example, onComplete followed by onClosed reports true
                    // once, and the close hook still runs.
                    if (!isCompleteCalled) {
                        isCompleteCalled = true
                        onComplete?.invoke(showed)
                    }
                }

                override fun onComplete() {
                    super.onComplete()

                    if(!isCompleteCalled) {
                        isCompleteCalled = true
                        onComplete?.invoke(showed)
                    }
                }

                override fun onClosed() {
                    super.onClosed()

                    Ads.onFullscreenClosed()
                    if(!isCompleteCalled) {
                        isCompleteCalled = true
                        onComplete?.invoke(showed)
                    }
                }
            })

            true
        } else {
            onComplete?.invoke(false)
            false
        }
    }

    /**
     * Shows the loaded ad or does nothing.
     * Return True when ad shown
     * - showed When ad shown
     * - rewarded When ad shown and complete
     * - complete When the ad is closed or failed to show
     */
    fun tryShowRewarded(activity: Activity, onComplete: ((showed: Boolean, rewarded: Boolean) -> Unit)?) : Boolean {
        if(manager == null) {
            onComplete?.invoke(false, false)
            return false
        }

        // Unlike interstitials, rewarded ads neither check nor raise the daily interstitial count.
        return if (isRewardedAd && Ads.isCanShow() && manager?.isRewardedAdReady() == true) {
            var showed = false
            var isCalled = false
            Ads.onFullscreenBeginShow()
            manager?.showRewardedAd(activity, object : AdCallback {
                override fun onClicked() {
                    super.onClicked()
                }

                override fun onShown(ad: AdStatusHandler) {
                    super.onShown(ad)

                    showed = true
                    Ads.onFullscreenShowed()
                }

                override fun onShowFailed(message: String) {
                    super.onShowFailed(message)

                    showed = false
                    if(!isCalled) {
                        isCalled = true
                        onComplete?.invoke(false, false)
                    }
                }

                override fun onComplete() {
                    if(!isCalled) {
                        isCalled = true
                        // Reaching onComplete before any close or failure reports a reward.
                        // Closing first reports (showed, false), and a failure reports (false,
                        // false).
                        onComplete?.invoke(showed, true)
                    }
                }

                override fun onClosed() {
                    super.onClosed()

                    Ads.onFullscreenClosed()
                    if(!isCalled) {
                        isCalled = true
                        onComplete?.invoke(showed, false)
                    }
                }
            })

            true
        } else {
            onComplete?.invoke(false, false)
            false
        }

    }

    fun destroy() {
        // Repeated calls do nothing. disableAppReturnAds runs before the manager is cleared
        // because it returns early once the manager is null.
        if(destroyed) return

        destroyed = true
        disableAppReturnAds()
        cancelAppOpenAd()
        manager = null
    }
}
