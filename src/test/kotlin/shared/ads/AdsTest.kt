/*
 * Checks the Ads singleton through a fake adapter. setUp resets its global state before each test:
 * adapter, premium flag, daily limit, and the private allowed flag set by reflection. It then
 * calls init again, so no test sees another's leftovers. ShowingAdapter always reports a shown ad
 * and records the interval it receives. showResult captures the completion value that
 * Ads.tryShowRepeatable hands back. The tests cover four things: completion in every case, gating
 * of loading and showing by premium and by allowAds, keeping the daily interstitial count across
 * init, and passing the repeatable interval on to the adapter.
 */
package shared.ads

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(app.AppTestRunner::class)
@Config(application = Application::class)
class AdsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var activity: Activity

    /** An adapter that always has an ad and reports it shown. */
    private class ShowingAdapter : AdsAdapter {
        var shows = 0
        var interval = 0
        override fun setRepeatableInterval(sec: Int) { interval = sec }
        /**
         * Each call counts as one show and completes at once with true, so showResult sees the
         * value before it returns.
         */
        override fun tryShowRepeatable(activity: Activity, ignoreTimer: Boolean, onShowed: (() -> Unit)?, onComplete: ((Boolean) -> Unit)?): Boolean {
            shows++
            onComplete?.invoke(true)
            return true
        }
    }

    /**
     * Stays null if Ads does not call the callback before tryShowRepeatable returns; every
     * assertion on it expects true or false, so such a case fails.
     */
    private fun showResult(): Boolean? {
        var result: Boolean? = null
        Ads.tryShowRepeatable(activity) { result = it }
        return result
    }

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Ads.adapter = null
        Ads.disabledByPremium = false
        Ads.interstitialShowsInDayLimit = 15
        // allowed is a static field, hence the null receiver. It is forced back to false because
        // an allowAds call in an earlier test would otherwise leave it set in this process.
        Ads::class.java.getDeclaredField("allowed").apply { isAccessible = true }.setBoolean(null, false)
        Ads.init(context)
    }

    @Test
    fun repeatableAlwaysCompletes() {
        // No adapter is set yet, so the show must still complete, with false.
        assertEquals(false, showResult())
        // Two reads of adsAdapter must give the same instance.
        assertSame(Ads.adsAdapter, Ads.adsAdapter)
        val adapter = ShowingAdapter()
        Ads.adapter = adapter
        assertSame(adapter, Ads.adsAdapter)
        assertEquals(true, showResult())
        Ads.disabledByPremium = true
        // With premium on, the show completes with false and never reaches the adapter, so shows
        // stays at the single show from the previous call.
        assertEquals(false, showResult())
        assertEquals(1, adapter.shows)
    }

    @Test
    fun premiumAndAllowedGateLoading() {
        val states = mutableListOf<Boolean>()
        var allowedHeard = false
        Ads.addListener(object : AdsListener {
            override fun onAdsStateChanged(isEnabled: Boolean) { states += isEnabled }
            override fun onAdsAllowed() { allowedHeard = true }
        })
        // Before allowAds, loading is refused unless the caller passes canLoadIfNotAllowed.
        assertFalse(Ads.isCanLoad())
        assertTrue(Ads.isCanLoad(canLoadIfNotAllowed = true))
        Ads.allowAds()
        assertTrue(allowedHeard)
        assertTrue(Ads.isCanLoad())
        Ads.disabledByPremium = true
        assertFalse(Ads.isCanShow)
        // Premium overrides even canLoadIfNotAllowed.
        assertFalse(Ads.isCanLoad(canLoadIfNotAllowed = true))
        // Only the premium change reported a state change; allowAds produced no onAdsStateChanged
        // call.
        assertEquals(listOf(false), states)
    }

    @Test
    fun dayLimitIsCountedAndKept() {
        val adapter = ShowingAdapter()
        Ads.adapter = adapter
        // With a limit of 2, the second onInterstitialShowed reaches the limit and fires
        // onInterstitialDailyLimit.
        Ads.interstitialShowsInDayLimit = 2
        var limitHeard = false
        Ads.addListener(object : AdsListener {
            override fun onInterstitialDailyLimit() { limitHeard = true }
        })
        Ads.onInterstitialShowed()
        Ads.onInterstitialShowed()
        assertTrue(limitHeard)
        // The count of 2 must survive this init, so it cannot live only in memory cleared by init.
        Ads.init(context)
        assertEquals(2, Ads.interAdsShowsInDayCount)
        assertFalse(Ads.isInterCanShowInDay)
        assertEquals(false, showResult())
        // Over the limit, the show completes with false without asking the adapter.
        assertEquals(0, adapter.shows)
    }

    @Test
    fun intervalReachesAdapter() {
        // The interval is set before any adapter exists and must still reach the adapter when it
        // is attached; a later change is forwarded too.
        Ads.repeatableInterval = 45
        val adapter = ShowingAdapter()
        Ads.adapter = adapter
        assertEquals(45, adapter.interval)
        Ads.repeatableInterval = 30
        assertEquals(30, adapter.interval)
    }
}
