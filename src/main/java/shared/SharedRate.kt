/*
 * Decides when to show a rating dialog and tracks its state. setActivityForAutoShow stores the
 * activity weakly and runs tryAutoShow. That either shows the dialog now or reposts itself on the
 * main thread after the remaining wait. Dismissing the dialog restarts the wait and checks again.
 * Being an Ads listener, it pushes the next show back after each fullscreen ad. The companion
 * forwards static calls to inst, and release undoes the listener, the pending check and any open
 * dialog.
 */
package shared

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import shared.ads.Ads
import shared.ads.AdsListener
import shared.dialog.RateDialog
import shared.rate.RateListener
import shared.rate.RatesViewsRepo
import shared.remoteconfig.values.RemoteBoolean
import shared.remoteconfig.values.RemoteInt
import java.lang.ref.WeakReference

/**
 * Auto show: once rcRateFirstDelaySec after start, and once more rcRateSecondDelaySec after the
 * first was closed without a rating; never within rcRateAdsDelaySec after a fullscreen ad, and
 * never once rated (RATED_THIS_SESSION, reset by the app at process start).
 */
class SharedRate(val appContext: Context, val repo: RatesViewsRepo) : AdsListener {

    companion object {
        val rcRateEnable = RemoteBoolean("rate_enable", true)
        val rcRateFirstDelaySec = RemoteInt("rate_first_delay", 90)
        val rcRateSecondDelaySec = RemoteInt("rate_second_delay", 60)
        val rcRateAdsDelaySec = RemoteInt("rate_ads_delay", 20)
        val rcRateScreenView = RemoteInt("rate_screen_view", 7)

        /**
         * While inst is null, the companion calls do nothing.
         */
        var inst: SharedRate? = null

        fun setActivityForAutoShow(activity: Activity) {
            inst?.setActivityForAutoShow(activity)
        }

        fun tryShowRateRightNow(activity: Activity) {
            inst?.tryShowRateRightNow(activity)
        }
    }

    private val prefs = appContext.getSharedPreferences("SINGLE_APP_RATE", Context.MODE_PRIVATE)
    private val handler = Handler(Looper.getMainLooper())
    private val autoShowCheck = Runnable { tryAutoShow() }
    /**
     * Weakly held: if the activity is gone, tryAutoShow stops and does not repost until an
     * activity is set again.
     */
    private var activity = WeakReference<Activity>(null)
    private var dialog: RateDialog? = null
    private var autoShows = 0
    /**
     * Start of the current wait, on the monotonic elapsedRealtime clock, so wall-clock changes
     * don't shift it.
     */
    private var waitFrom = SystemClock.elapsedRealtime()
    private var closedWithoutRate = false
    private var adsWaitUntil = 0L

    val isRated get() = prefs.getBoolean("RATED_THIS_SESSION", false)

    init {
        Ads.addListener(this)
    }

    fun setActivityForAutoShow(activity: Activity) {
        this.activity = WeakReference(activity)
        tryAutoShow()
    }

    fun tryShowRateRightNow(activity: Activity) = show(activity, null)

    /**
     * Short-circuits: when already rated it returns false and shows nothing.
     */
    fun tryShowRateRightNowIfNotRated(activity: Activity, listener: RateListener) =
        !isRated && show(activity, listener)

    override fun onFullscreenClosed() {
        // With rate_ads_delay 20, the next auto show can come no sooner than 20000 ms after the ad
        // closes.
        adsWaitUntil = SystemClock.elapsedRealtime() + rcRateAdsDelaySec.get() * 1000L
    }

    fun release() {
        activity.clear()
        handler.removeCallbacks(autoShowCheck)
        Ads.removeListener(this)
        dialog?.tryDismiss()
        dialog = null
    }

    private fun tryAutoShow() {
        // Cleared first so that at most one check is ever pending.
        handler.removeCallbacks(autoShowCheck)
        if (autoShows >= 2 || dialog != null || isRated || !rcRateEnable.get()) return
        val act = activity.get() ?: return
        val delaySec = if (closedWithoutRate) rcRateSecondDelaySec.get() else rcRateFirstDelaySec.get()
        // With waitFrom 0, a 90 s delay, adsWaitUntil 100000 and now 95000, wait is max(90000,
        // 100000) - 95000 = 5000 ms.
        val wait = maxOf(waitFrom + delaySec * 1000L, adsWaitUntil) - SystemClock.elapsedRealtime()
        // When show refuses, for example after state is saved, wait is at most 0, so the retry
        // comes 1000 ms later. A check is never scheduled sooner than that.
        if (wait <= 0 && show(act, null)) autoShows++
        else handler.postDelayed(autoShowCheck, maxOf(wait, 1000L))
    }

    private fun show(activity: Activity, listener: RateListener?): Boolean {
        // Refused on a non-FragmentActivity, a finishing activity, or once state is saved, when
        // fragment transactions can no longer run.
        if (dialog != null || activity !is FragmentActivity || activity.isFinishing ||
            activity.supportFragmentManager.isStateSaved) return false
        val rateDialog = RateDialog(activity, repo)
        listener?.let { rateDialog.addListener(it) }
        rateDialog.onRate = { prefs.edit().putBoolean("RATED_THIS_SESSION", true).apply() }
        // Runs on every dismissal, manual shows included, so any close starts the second-delay
        // wait. After a rating, the next tryAutoShow returns at once on isRated.
        rateDialog.setOnDismiss {
            dialog = null
            closedWithoutRate = true
            waitFrom = SystemClock.elapsedRealtime()
            tryAutoShow()
        }
        // Set before tryShow so calls made while it opens see a dialog already in place.
        dialog = rateDialog
        rateDialog.tryShow(activity)
        return true
    }
}
