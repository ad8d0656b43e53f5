/*
 * Adapts the AdsAdapter contract to the Google Mobile Ads SDK, with one unit object for each ad
 * kind: splash interstitial, repeatable, app-return and banner. An ad kind is active only when its
 * unit id was given. beginAdapter sets up test devices and initializes the SDK off the main
 * thread, then reports back on the main thread. State changes of the repeatable ad are copied into
 * two state flows, so withRepeatableReady can wait for a loaded or ready ad. The adapter,
 * repeatable and app-return begin calls each run at most once per instance, and release tears
 * everything down.
 */
package shared.ads.admob

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import shared.SharedApp
import shared.ads.Ads
import shared.ads.AdsAdapter
import shared.ads.admob.units.AdAppReturn
import shared.ads.admob.units.AdInterstitial
import shared.ads.admob.units.AdListener
import shared.ads.admob.units.AdRepeatable

/**
 * A null unit id turns off its ad kind: the matching begin, show or banner call reports false or
 * returns null.
 */
class AdmobAdapter(
    val splashUnit: String? = null,
    val repeatableUnit: String? = null,
    val bannerUnit: String? = null,
    val nativeBannerUnit: String? = null,
    val returnUnit: String? = null,
    val testDeviceIds: List<String>? = null
):AdsAdapter {

    /**
     * Each unit field is released before it is replaced and set to null after release, so at most
     * one live unit of each kind exists.
     */
    var adSplash: AdInterstitial? = null
    var adRepeatable: AdRepeatable? = null
    var adReturn: AdAppReturn? = null

    /**
     * These flags are set to true and never reset, even by release or releaseRepeatable.
     */
    private var isBeginAdapterStarted: Boolean = false
    private var isBeginRepeatableStarted: Boolean = false
    private var isBeginAppReturnStarted: Boolean = false
    /**
     * Seconds, as passed to setRepeatableInterval; the default of 60 is applied to repeatable and
     * return units created later.
     */
    private var repeatableInterval = 60

    /**
     * True while the repeatable ad holds a loaded ad (state ready or preparingButLoaded), whatever
     * its timer says.
     */
    internal val repeatableLoadedState = MutableStateFlow(false)

    /**
     * True only in state ready, meaning loaded and allowed by the timer.
     */
    internal val repeatableReadyState = MutableStateFlow(false)

    /**
     * Main-thread scope used only by withRepeatableReady; release cancels it, and a launch in a
     * cancelled scope never runs its body.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    override fun beginAdapter(context: Context, onComplete: ((Boolean) -> Unit)?) {
        // A second call skips SDK setup but still reports success, so callers may call it freely.
        if(isBeginAdapterStarted){
            if (SharedApp.appInterface.isDebug) {
                Log.e(TAG, "beginAdapter already started")
            }
            onComplete?.invoke(true)
            return
        }
        if (SharedApp.appInterface.isDebug) {
            Log.e(TAG, "beginAdapter")
        }
        isBeginAdapterStarted = true
        // A new IO scope per call; setRequestConfiguration comes before initialize so the test
        // device ids apply to the first requests.
        val backScope = CoroutineScope(Dispatchers.IO)
        backScope.launch {
            // Register the test devices before initializing the SDK
            val configuration =
                RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
            MobileAds.setRequestConfiguration(configuration)

            MobileAds.initialize(context) { status ->
                backScope.launch(Dispatchers.Main) {
                    if (SharedApp.appInterface.isDebug) {
                        Log.e(TAG, "admob initialized")
                    }
                    Ads.updateAdsState()
                    onComplete?.invoke(true)
                    if (SharedApp.appInterface.isDebug) {
                        // The mediation adapter status is logged in debug builds only, after
                        // onComplete has already run.
                        val statusMap = status.adapterStatusMap
                        val mediationBuilder = StringBuilder("Mediation Adapters");
                        for ((adapterClass, adapterStatus) in statusMap) {
                            mediationBuilder.append("\n").append("Adapter name: $adapterClass, ")
                                .append("Description: " + adapterStatus.description + ", ")
                                .append("Latency: " + adapterStatus.latency);
                        }
                        if (SharedApp.appInterface.isDebug) {
                            Log.e(TAG, mediationBuilder.toString())
                        }
                    }
                }
            }
        }
    }

    override fun onAttached() {
        nativeBannerUnit?.let {
            Ads.setDefaultNativeUnit(it)
        }
    }

    override fun tryBeginSplash(context: Context, onComplete: ((Boolean)->Unit)?) {
        if(splashUnit == null){
            onComplete?.invoke(false)
            return
        }
        // Any earlier splash is released first, so calling this twice does not leave an orphaned
        // interstitial.
        adSplash?.release()
        adSplash = AdInterstitial(splashUnit).apply {
            canLoadIfNotAllowed = true
        }
        if (SharedApp.appInterface.isDebug) {
            adSplash?.onLog = { tag, message -> Log.e("Ad.Splash", message) }
        }
        adSplash?.loadNew(context, onComplete)
    }

    override fun tryShowSplash(activity: Activity, onComplete: ((Boolean)->Unit )?) {
        if (splashUnit == null) {
            onComplete?.invoke(false)
            return
        }
        // The completion handler releases the splash after a show attempt, so each loaded splash
        // is shown at most once; if adSplash is null, the elvis branch reports false.
        adSplash?.tryShow(activity) {
            adSplash?.release()
            adSplash = null
            onComplete?.invoke(it)
        } ?: onComplete?.invoke(false)
    }

    override fun releaseSplash() {
        adSplash?.release()
        adSplash = null
    }

    /**
     * Returns a lambda rather than running it. It is passed to the repeatable and return units, so
     * a show by either one restarts the interval on both. The fields are read when the lambda
     * runs, not when it is created.
     */
    override fun resetAdShowInterval(): () -> Unit {
        return {
            adRepeatable?.resetInterval()
            adReturn?.resetInterval()
        }
    }

    override fun tryBeginRepeatable(context: Context) {
        // The flag is set before the unit is built, so a later call returns early even after
        // releaseRepeatable.
        if (repeatableUnit == null || isBeginRepeatableStarted) return
        isBeginRepeatableStarted = true
        adRepeatable?.release()
        adRepeatable = AdRepeatable(context, repeatableUnit, callbackShowed = resetAdShowInterval())
            .apply {
                setInterval(repeatableInterval)
            }

        if (SharedApp.appInterface.isDebug) {
            adRepeatable?.setOnLog { tag, message -> Log.e(tag, message) }
        }

        // Maps unit states onto the flows: ready gives loaded=true, ready=true; preparingButLoaded
        // gives true, false; preparing gives false, false. Other states leave both unchanged.
        adRepeatable?.addListener(object : AdListener {
            override fun onStateChanged(state: Ads.AdState) {
                if (state == Ads.AdState.ready) {
                    repeatableLoadedState.value = true
                    repeatableReadyState.value = true
                }
                if (state == Ads.AdState.preparingButLoaded) {
                    repeatableLoadedState.value = true
                    repeatableReadyState.value = false
                }
                if (state == Ads.AdState.preparing) {
                    repeatableLoadedState.value = false
                    repeatableReadyState.value = false
                }
            }
        })
        // The listener is attached before begin(), so the flows are wired before loading starts.
        adRepeatable?.begin()
    }

    override fun tryBeginAppReturn(app: Application, expireTimeMinutes: Int, onComplete: ((Boolean)->Unit )?) {
        // The flag is set before the unit-id check, so a call with a null returnUnit still uses up
        // the single attempt.
        if (isBeginAppReturnStarted) {
            onComplete?.invoke(false)
            return
        }
        isBeginAppReturnStarted = true
        if (returnUnit == null) {
            onComplete?.invoke(false)
            return
        }
        adReturn?.release()
        adReturn = AdAppReturn(returnUnit, expireTimeMinutes, resetAdShowInterval()).apply {
            setInterval(repeatableInterval)
        }
        // initToApp runs before tryLoad.
        adReturn?.initToApp(app)
        adReturn?.tryLoad(app, onComplete)
    }

    override fun updateAppReturnAds() {

    }

    /**
     * The value is stored for units created later and also forwarded to the existing ones.
     */
    override fun setRepeatableInterval(sec: Int) {
        repeatableInterval = sec;
        adRepeatable?.setInterval(sec)
        adReturn?.setInterval(repeatableInterval)
    }

    override fun isRepeatableReady(ignoreTimer: Boolean): Boolean {
        // With no repeatable unit, the safe call yields null, which is not ready, so this returns
        // false.
        return adRepeatable?.state(ignoreTimer) == Ads.AdState.ready
    }

    override fun withRepeatableReady(ignoreTimer: Boolean, onReady: (()->Unit)?) {
        if (isRepeatableReady(ignoreTimer)) {
            onReady?.invoke()
            return
        }
        // Runs on Dispatchers.Main, so onReady is called on the main thread. first completes
        // at once if the flow is already true. After release() cancels this scope, pending waits
        // are dropped and onReady never fires.
        coroutineScope.launch {
            // ignoreTimer waits only for a loaded ad; otherwise it waits for the timer as well.
            val stateFlow = if (ignoreTimer) repeatableLoadedState else repeatableReadyState
            // Wait until the state turns true, then notify
            stateFlow.first { it }
            onReady?.invoke()
        }
    }

    override fun tryShowRepeatable(
        activity: Activity,
        ignoreTimer: Boolean,
        onShowed: (() -> Unit)?,
        onComplete: ((Boolean) -> Unit)?
    ):Boolean {
        if (repeatableUnit == null) {
            onComplete?.invoke(false)
            return false
        }
        // adRepeatable is null before tryBeginRepeatable and after releaseRepeatable.
        if (adRepeatable == null) {
            onComplete?.invoke(false)
            return false
        }
        return adRepeatable?.tryShow(activity, ignoreTimer, onShowed, onComplete) ?: false
    }

    override fun tryShowAppReturn(activity: Activity, onComplete: ((Boolean) -> Unit)?, forceShow: Boolean) {
        if (adReturn == null) {
            onComplete?.invoke(false)
            return
        }
        adReturn?.tryShow(activity, onComplete, forceShow)
    }

    override fun tryBeginRewarded(context: Context) {

    }

    override fun tryShowRewarded(activity: Activity, onComplete: ((isRewarded: Boolean, isClosed: Boolean) -> Unit)?): Boolean {
        onComplete?.invoke(false, false)
        return false
    }

    /**
     * Returns null when there is no banner unit or Ads.isCanLoad() is false. Otherwise the view is
     * returned at once, and its load is posted to the main looper to run later.
     */
    override fun getBannerView(context: Context): View? {
        if (bannerUnit == null) return null
        if (!Ads.isCanLoad()) return null
        val view = AdView(context)
        view.setAdSize(AdSize.BANNER)
        view.setAdUnitId(bannerUnit)
        Handler(Looper.getMainLooper()).post {
            val adRequest = AdRequest.Builder()
                .build()
            // Start loading.
            view.loadAd(adRequest)
        }

        return view
    }

    override fun onAdsAllowed() {
        super.onAdsAllowed()
    }

    override fun release() {
        // The scope is cancelled first, so pending and later withRepeatableReady calls never
        // invoke onReady.
        coroutineScope.cancel()
        adSplash?.release()
        adSplash = null
        adRepeatable?.release()
        adRepeatable = null
        adReturn?.release()
        adReturn = null
    }

    override fun releaseRepeatable() {
        adRepeatable?.release()
        adRepeatable = null
        // Both flows are cleared so withRepeatableReady waits again instead of seeing the state of
        // the released ad.
        repeatableLoadedState.value = false
        repeatableReadyState.value = false
    }

    companion object{
        /**
         * Used as the log tag for this adapter's debug messages.
         */
        const val TAG = "AdmobAdapter"
    }
}
