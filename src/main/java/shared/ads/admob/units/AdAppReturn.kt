/*
 * App-open ad handling. initToApp registers for activity callbacks, to know the last started
 * activity, and for process lifecycle, whose onStart fires tryShow when the app returns to the
 * foreground. tryLoad caches one ad with its load time. tryShow checks every gate, reports show
 * events to Ads, drops the used ad and starts a new load. The loading and showing flags keep loads
 * and shows from overlapping.
 */
package shared.ads.admob.units

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import shared.ads.Ads

/**
 * An app-open ad shown when the app comes back to the foreground: loaded and not older than
 * expireTimeMinutes, interval seconds after the last full-screen ad, ads allowed and not paused.
 */
class AdAppReturn(val adUnit: String, val expireTimeMinutes: Int, val callbackShowed: () -> Unit) :
    Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

    private var app: Application? = null
    /**
     * Strongly held; cleared when that activity is destroyed or on release.
     */
    private var currentActivity: Activity? = null
    private var admobAd: AppOpenAd? = null
    private var loadedAtMs = 0L
    /**
     * Starts at 0, so the first show passes the interval check.
     */
    private var lastShowMs = 0L
    private var intervalSec = 60
    private var loading = false
    private var showing = false

    fun setInterval(sec: Int) {
        intervalSec = sec
    }

    /**
     * Makes the next unforced show wait a full intervalSec from now.
     */
    fun resetInterval() {
        lastShowMs = System.currentTimeMillis()
    }

    fun initToApp(app: Application) {
        this.app = app
        app.registerActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * With expireTimeMinutes 60, an ad older than 3,600,000 ms is expired.
     */
    private fun isExpired() = System.currentTimeMillis() - loadedAtMs > expireTimeMinutes * 60_000L

    fun tryLoad(context: Context, onComplete: ((Boolean) -> Unit)?) {
        // A fresh cached ad reports true with no new load.
        if (admobAd != null && !isExpired()) {
            onComplete?.invoke(true)
            return
        }
        // One load at a time; loads also wait for Ads.allowAds unless loading is otherwise
        // allowed.
        if (loading || !Ads.isCanLoad()) {
            onComplete?.invoke(false)
            return
        }
        loading = true
        AppOpenAd.load(context, adUnit, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                loading = false
                admobAd = ad
                loadedAtMs = System.currentTimeMillis()
                // Paid values arrive in micros: 1,500,000 becomes 1.5.
                ad.setOnPaidEventListener { Ads.onAdPaid("app_open", it.valueMicros / 1_000_000.0, it.currencyCode) }
                onComplete?.invoke(true)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loading = false
                onComplete?.invoke(false)
            }
        })
    }

    fun tryShow(activity: Activity, onComplete: ((Boolean) -> Unit)?, forceShow: Boolean) {
        val ad = admobAd
        val isIntervalPassed = System.currentTimeMillis() - lastShowMs >= intervalSec * 1000L
        // forceShow skips only the interval check, none of the other gates.
        if (ad == null || isExpired() || showing || !Ads.isCanShow || Ads.isAppReturnPaused || !(isIntervalPassed || forceShow)) {
            // Only a missing or expired ad starts a background reload, and only after initToApp
            // has set app.
            if (ad == null || isExpired()) app?.let { tryLoad(it, null) }
            onComplete?.invoke(false)
            return
        }
        // Set before show so onActivityStarted does not record the ad's own activity.
        showing = true
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Ads.onFullscreenShowed()
                callbackShowed()
            }

            override fun onAdDismissedFullScreenContent() = done(true)

            override fun onAdFailedToShowFullScreenContent(error: AdError) = done(false)

            private fun done(showed: Boolean) {
                showing = false
                // Each ad is shown at most once; it is dropped whether it showed or failed.
                admobAd = null
                // Ads listeners hear onFullscreenClosed only after a real dismissal, not after a
                // failure.
                if (showed) Ads.onFullscreenClosed()
                onComplete?.invoke(showed)
                app?.let { tryLoad(it, null) }
            }
        }
        // Listeners hear the begin event before the ad is shown.
        Ads.onFullscreenBeginShow()
        ad.show(activity)
    }

    fun release() {
        app?.unregisterActivityLifecycleCallbacks(this)
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        app = null
        currentActivity = null
        admobAd = null
    }

    override fun onStart(owner: LifecycleOwner) {
        // The process has come to the foreground; the last started activity hosts the ad, with no
        // forcing.
        currentActivity?.let { tryShow(it, null, false) }
    }

    override fun onActivityStarted(activity: Activity) {
        // While an ad shows, started activities are not recorded.
        if (!showing) currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (currentActivity == activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
