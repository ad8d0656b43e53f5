/*
 * Process-wide hub for ads. It holds the current AdsAdapter and sends ad events to registered
 * listeners. It counts interstitials per calendar day in the "ads" preferences and gates loading
 * and showing on premium and allowAds. init must run first for the daily count to persist; before
 * it, counts live only in memory. Callers reach the adapter through adsAdapter or adapter, and
 * through tryShowRepeatable, which checks the limits here before the adapter does.
 */
package shared.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.Calendar

object Ads {

    enum class AdState { none, preparing, preparingButLoaded, ready }

    /**
     * Pushes the current repeatableInterval into each new adapter, so an interval set earlier
     * still applies.
     */
    var adapter: AdsAdapter? = null
        set(value) {
            field = value
            value?.setRepeatableInterval(repeatableInterval)
        }

    /**
     * The same value as adapter; before one is set, an adapter that shows nothing.
     */
    val adsAdapter: AdsAdapter get() = adapter ?: noAdapter

    /**
     * Inherits every AdsAdapter default, so it shows nothing and reports false.
     */
    private val noAdapter = object : AdsAdapter {}
    private val listeners = mutableListOf<AdsListener>()
    private var prefs: SharedPreferences? = null
    private var allowed = false
    private var nativeUnit = ""
    /**
     * Interstitials shown on the day coded in countDay.
     */
    private var dayCount = 0
    private var countDay = 0
    /**
     * How many live lifecycle owners are pausing app-return ads.
     */
    private var appReturnPauses = 0

    var disabledByPremium = false
        set(value) {
            // Listeners hear only real changes.
            if (field != value) {
                field = value
                updateAdsState()
            }
        }

    var interstitialShowsInDayLimit = 15

    /**
     * Seconds between repeatable interstitials.
     */
    var repeatableInterval = 60
        set(value) {
            field = value
            adapter?.setRepeatableInterval(value)
        }

    val isCanShow: Boolean get() = !disabledByPremium

    /**
     * Loads wait for allowAds (purchases restored) unless canLoadIfNotAllowed.
     */
    fun isCanLoad(canLoadIfNotAllowed: Boolean = false): Boolean = isCanShow && (allowed || canLoadIfNotAllowed)

    /**
     * No reset job: a stored day that isn't today simply reads as 0.
     */
    val interAdsShowsInDayCount: Int get() = if (countDay == today()) dayCount else 0

    val isInterCanShowInDay: Boolean get() = interAdsShowsInDayCount < interstitialShowsInDayLimit

    val defaultNativeUnit: String get() = nativeUnit

    internal val isAppReturnPaused: Boolean get() = appReturnPauses > 0

    /**
     * Day code: day 45 of year Y gives Y*1000+45. Day numbers stay below 1000, so distinct dates
     * give distinct codes.
     */
    private fun today() = Calendar.getInstance().let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }

    /**
     * Iterates a copy, so a listener may remove itself, as SharedRate.release does, during a
     * callback.
     */
    private fun notify(action: (AdsListener) -> Unit) = listeners.toList().forEach(action)

    fun init(context: Context) {
        val p = context.applicationContext.getSharedPreferences("ads", Context.MODE_PRIVATE)
        prefs = p
        countDay = p.getInt("day", 0)
        dayCount = p.getInt("count", 0)
    }

    fun release() {
        adapter?.release()
        adapter = null
    }

    fun setDefaultNativeUnit(unit: String) {
        nativeUnit = unit
    }

    fun addListener(listener: AdsListener) {
        // A listener registered twice still gets each event once.
        if (listener !in listeners) listeners.add(listener)
    }

    fun removeListener(listener: AdsListener) {
        listeners.remove(listener)
    }

    /**
     * Listeners are told before the adapter.
     */
    fun allowAds() {
        allowed = true
        notify { it.onAdsAllowed() }
        adapter?.onAdsAllowed()
    }

    fun updateAdsState() = notify { it.onAdsStateChanged(isCanShow) }

    fun onFullscreenBeginShow() = notify { it.onFullscreenBeginShow() }

    fun onFullscreenShowed() = notify { it.onFullscreenShowed() }

    fun onFullscreenClosed() = notify { it.onFullscreenClosed() }

    fun onInterstitialBeginShow() = notify { it.onInterstitialBeginShow() }

    fun onInterstitialShowed() {
        // A stale day counts from 0, so the first show of a new day stores 1.
        dayCount = interAdsShowsInDayCount + 1
        countDay = today()
        prefs?.edit()?.putInt("day", countDay)?.putInt("count", dayCount)?.apply()
        notify { it.onInterstitialShowed() }
        // Fires on every show once the limit is reached. With a limit of 15 it fires first on the
        // 15th show.
        if (!isInterCanShowInDay) notify { it.onInterstitialDailyLimit() }
    }

    fun onAdPaid(adType: String, value: Double, currencyCode: String) =
        notify { it.onAdPaid(adType, value, currencyCode) }

    /**
     * Uses the fallback when no adapter is set, which completes false at once. onAttached runs
     * only after a successful begin.
     */
    suspend fun beginAdapterSuspend(activity: Activity): Pair<AdsAdapter, Boolean> {
        val current = adsAdapter
        val isBegun = awaitOnce { current.beginAdapter(activity, it) }
        if (isBegun) current.onAttached()
        return current to isBegun
    }

    /**
     * onComplete always runs, with false when no ad was shown.
     */
    fun tryShowRepeatable(
        activity: Activity,
        ignoreTimer: Boolean = false,
        onShowed: (() -> Unit)? = null,
        onComplete: ((Boolean) -> Unit)? = null,
    ): Boolean {
        val current = adapter
        // Limits are checked here before the adapter is asked, and onComplete still gets false.
        if (current == null || !isCanShow || !isInterCanShowInDay) {
            onComplete?.invoke(false)
            return false
        }
        return current.tryShowRepeatable(activity, ignoreTimer, onShowed, onComplete)
    }

    fun pauseAppReturnAdsWhileActivityLife(owner: LifecycleOwner) {
        // Each owner adds one pause and takes it back on destroy, so overlapping owners keep ads
        // paused until the last one is gone.
        appReturnPauses++
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                appReturnPauses--
            }
        })
    }
}
