/*
 * Loads and shows one AdMob interstitial, keeping a derived state of none, preparing or ready, and
 * notifying registered AdListener objects when that state changes. loadNew drops any held ad,
 * checks Ads permission, then starts InterstitialAd.load on the main dispatcher; its callbacks set
 * loading and admobAd and recompute the state. tryShow checks global show permission, the held ad,
 * the activity and the daily limit, then attaches a full-screen callback bound to that ad and
 * shows it. Dismissal or a show failure clears the ad. The instance registers with Ads on
 * construction so global changes re-evaluate state, and release undoes that registration.
 */
package shared.ads.admob.units

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import shared.SharedApp
import shared.ads.Ads
import shared.ads.AdsListener

class AdInterstitial(val adUnit: String) :
    AdsListener {

    // config ...
    var canLoadIfNotAllowed = false
    var onLog: ((tag: String, message: String) -> Unit)? = null

    // state ...
    var admobAd: InterstitialAd? = null
    val isLoaded get() = admobAd != null
    private val logTag = "Ad.AdInterstitial"
    var loading = false
    private val listeners = mutableListOf<AdListener>()
    /**
     * Last state sent to listeners; updateState compares against it so listeners only hear real
     * changes.
     */
    private var state = Ads.AdState.none

    init {
        // Registering here means onAdsStateChanged runs from creation until release.
        Ads.addListener(this)
    }

    fun addListener(listener: AdListener) {
        if (listener !in listeners) {
            listeners.add(listener)
        }
    }

    /**
     * Returns true only when a load request was started; the final result arrives through
     * onComplete. A call while a load is running is refused without touching the current ad.
     */
    fun loadNew(context: Context, onComplete: ((Boolean) -> Unit)? = null): Boolean {
        if (loading) {
            onLog?.invoke(logTag, "loadNew() failed: already loading")
            onComplete?.invoke(false)
            return false
        }

        // Any held ad is discarded before the permission check, so a refused call still leaves
        // nothing loaded.
        admobAd = null

        updateState()

        if (!Ads.isCanLoad(canLoadIfNotAllowed)) {
            onLog?.invoke(logTag, "loadNew() failed: cant load")
            onComplete?.invoke(false)
            return false
        }

        loading = true

        // The load is launched on the main dispatcher, so its callbacks update loading and admobAd
        // there.
        CoroutineScope(Dispatchers.Main).launch {

            val request = AdRequest.Builder().build()
            InterstitialAd.load(context, adUnit, request, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    loading = false
                    updateState()
                    onLog?.invoke(logTag, "loadNew() failed: ${loadAdError.message}")
                    onComplete?.invoke(false)
                }
                override fun onAdLoaded(loadedAd: InterstitialAd) {
                    loading = false
                    admobAd = loadedAd

                    admobAd?.setOnPaidEventListener {
                        // Paid values come in micros, so 1,500,000 micros is reported as 1.5 in
                        // the given currency.
                        Ads.onAdPaid(
                            "inter",
                            it.valueMicros.toDouble() / 1000000,
                            it.currencyCode
                        )
                    }

                    updateState()
                    onLog?.invoke(logTag, "loadNew() success")
                    onComplete?.invoke(true)

                }
            })

        }

        // Publishes preparing right away, provided Ads.isCanShow holds, since loading is now true.
        updateState()
        return true
    }

    override fun onAdsStateChanged(isEnabled: Boolean) {
        super.onAdsStateChanged(isEnabled)
        updateState()
    }

    fun release() {
        Ads.removeListener(this@AdInterstitial)
        admobAd = null
        onLog = null
        // Iterates a copy so a listener may remove itself inside onDestroyed without disturbing
        // the loop.
        listeners.toList().forEach { it.onDestroyed() }
        listeners.clear()
    }

    fun removeListener(listener: AdListener) {
        listeners.remove(listener)
    }

    /**
     * Recomputes the state from global flags and local fields, checking ready first, then
     * preparing.
     */
    fun state(): Ads.AdState {
        return if (Ads.isCanShow && isLoaded && Ads.isInterCanShowInDay) Ads.AdState.ready
        else if (Ads.isCanShow && loading) Ads.AdState.preparing
        else {
            // Falling through to none also clears the loading flag, so a later loadNew is not
            // refused for an already running load.
            loading = false
            Ads.AdState.none
        }
    }

    /**
     * An ad already held is reported as success immediately, without a new request.
     */
    fun tryLoad(context: Context, onComplete: ((Boolean) -> Unit)? = null): Boolean{
        return if (isLoaded) {
            onComplete ?.invoke(true)
            true
        } else {
            loadNew(context, onComplete)
        }
    }

    fun tryShow(
        activity: Activity,
        onShowed: (() -> Unit)? = null,
        ignoreInDayLimit: Boolean = false,
        onComplete: ((Boolean) -> Unit)? = null
    ): Boolean {

        // The activity must be alive because the SDK shows the ad on top of it.
        if (Ads.isCanShow && isLoaded && !activity.isDestroyed && !activity.isFinishing) {

            // With a count of 3 and a limit of 3, the show is refused unless ignoreInDayLimit is
            // set.
            if (Ads.interAdsShowsInDayCount >= Ads.interstitialShowsInDayLimit && !ignoreInDayLimit) {
                if (SharedApp.appInterface.isDebug)
                    onLog?.invoke(logTag, "tryShow() shows in day limit")

                onComplete?.invoke(false)
                return false
            }

            // Captures the ad being shown; each callback acts only while admobAd is still this
            // instance, so events from a replaced ad are ignored.
            val currentAd = admobAd
            var showed = false
            var isShowedCalled = false
            var isCompleteCalled = false

            admobAd ?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdShowedFullScreenContent() {
                    // Callbacks are posted to the main looper so the shared fields are changed on
                    // the main thread.
                    Handler(Looper.getMainLooper()).post {
                        if (admobAd == currentAd) {
                            onLog?.invoke(logTag, "showed")
                            showed = true
                            Ads.onFullscreenShowed()
                            Ads.onInterstitialShowed()

                            if (!isShowedCalled) {
                                isShowedCalled = true
                                onShowed ?.invoke()
                            }
                        }
                    }
                }

                override fun onAdDismissedFullScreenContent() {
                    Handler(Looper.getMainLooper()).post {
                        if (admobAd == currentAd) {
                            onLog?.invoke(logTag, "closed")
                            admobAd = null
                            updateState()

                            // The flag keeps onComplete from firing twice if both dismissal and
                            // failure arrive for the same show.
                            if (!isCompleteCalled) {
                                isCompleteCalled = true
                                onComplete ?.invoke(showed)
                                Ads.onFullscreenClosed()
                            }
                        }
                    }
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    Handler(Looper.getMainLooper()).post {
                        if (admobAd == currentAd) {
                            onLog?.invoke(logTag, "failedToShow ${adError.message}")
                            showed = false
                            admobAd = null
                            updateState()

                            if (!isCompleteCalled) {
                                isCompleteCalled = true
                                onComplete ?.invoke(showed)
                            }
                        }
                    }
                }
            }

            // The begin-show hooks run before show, ahead of any SDK callback.
            Ads.onFullscreenBeginShow()
            Ads.onInterstitialBeginShow()
            admobAd ?.show(activity)
            return true
        } else {
            if (SharedApp.appInterface.isDebug)
                onLog?.invoke(logTag, "tryShow() can't show," + "${!Ads.isCanShow}, ${!isLoaded}, ${activity.isDestroyed}, ${activity.isFinishing}  ")
        }

        onComplete?.invoke(false)
        return false
    }

    /**
     * Notifies each listener only when the computed state differs from the stored one.
     */
    fun updateState() {
        state()
            .let {
                if (state != it) {
                    state = it

                    listeners.toList().forEach { l->
                        l.onStateChanged(state)
                    }
                }
            }
    }
}
