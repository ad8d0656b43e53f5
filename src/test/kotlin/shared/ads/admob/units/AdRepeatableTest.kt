/*
 * Checks that AdRepeatable spaces its shows by its interval. Ads is prepared first with premium
 * off, a daily limit and allowAds. The unit is then started with begin, and the main looper is
 * idled so its posted work runs. A fake loaded ad, ClosingAd, is planted in inter, so no real load
 * is needed. ClosingAd fires the showed and dismissed callbacks inside show, so a show finishes
 * synchronously. tryShow is called three times: before one second has passed since begin, after a
 * 1.5 s sleep, and right after a successful show.
 */
package shared.ads.admob.units

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.ads.Ads

@RunWith(app.AppTestRunner::class)
@Config(application = Application::class)
class AdRepeatableTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A loaded ad that the user closes at once. */
    private class ClosingAd : InterstitialAd() {
        var shows = 0
        private var callback: FullScreenContentCallback? = null
        // Stores whatever callback AdRepeatable registers, so show can report back through it.
        override fun getFullScreenContentCallback() = callback
        override fun setFullScreenContentCallback(callback: FullScreenContentCallback?) { this.callback = callback }
        // The paid-event listener is ignored.
        override fun setOnPaidEventListener(listener: OnPaidEventListener?) {}
        override fun show(activity: Activity) {
            shows++
            callback?.onAdShowedFullScreenContent()
            callback?.onAdDismissedFullScreenContent()
        }
    }

    @Test
    fun showsOnlyAfterInterval() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Ads.init(context)
        Ads.disabledByPremium = false
        Ads.interstitialShowsInDayLimit = 15
        Ads.allowAds()
        var showedCallbacks = 0
        val repeatable = AdRepeatable(context, "unit", callbackShowed = { showedCallbacks++ })
        // One second; the 1500 ms sleep below is longer than this, the other gaps are not.
        repeatable.setInterval(1)
        repeatable.begin()
        shadowOf(Looper.getMainLooper()).idle()
        val ad = ClosingAd()
        // inter must exist after begin, or the !! fails the test.
        repeatable.inter!!.admobAd = ad

        val results = mutableListOf<Boolean>()
        repeatable.tryShow(activity) { results += it }
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        repeatable.tryShow(activity) { results += it }
        shadowOf(Looper.getMainLooper()).idle()
        repeatable.tryShow(activity) { results += it }
        repeatable.release()

        // Only the call after the sleep is shown. The first comes too early after begin, and the
        // third comes too soon after that show.
        assertEquals(listOf(false, true, false), results)
        assertEquals(1, ad.shows)
        // callbackShowed fires once per actual show.
        assertEquals(1, showedCallbacks)
        assertEquals(1, Ads.interAdsShowsInDayCount)
    }
}
