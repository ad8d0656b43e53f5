/*
 * Tests SharedRate's automatic and manual rate prompts on the main looper's virtual clock. Before
 * each test, the remote defaults are set to enabled, a 90 s first delay, a 60 s second delay, 20 s
 * after a fullscreen ad and screen view 3, and an activity is attached for auto show. The repo
 * hands out a TestRate wrapping a fresh RateViewModel on each request, recording every model in
 * shown and every requested id in ids. The tests use these lists to count prompts and drive their
 * pages directly. pass advances the looper by whole seconds.
 */
package shared

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.rate.Rate
import shared.rate.RateListener
import shared.rate.RateViewModel
import shared.rate.RatesViewsRepo
import java.time.Duration

@RunWith(app.AppTestRunner::class)
@Config(application = Application::class)
class SharedRateTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val shown = mutableListOf<RateViewModel>()
    private val ids = mutableListOf<Int>()

    /**
     * Forwards each Rate call to its own view model; its view is an empty View.
     */
    private inner class TestRate(context: Context) : Rate {
        val viewModel = RateViewModel().also { shown += it }
        private val view = View(context)
        override fun getExtras(): Bundle? = null
        override fun start(toFeedback: Boolean) = viewModel.show(toFeedback)
        override fun addListener(listener: RateListener) = viewModel.addListener(listener)
        override fun release() = viewModel.release()
        override fun getView() = view
    }

    private val repo = object : RatesViewsRepo {
        override fun getRate(context: Context, id: Int): Rate = TestRate(context).also { ids += id }
    }

    private lateinit var activity: FragmentActivity
    private lateinit var rate: SharedRate

    @Before
    fun setUp() {
        SharedRate.rcRateEnable.default = true
        SharedRate.rcRateFirstDelaySec.default = 90
        SharedRate.rcRateSecondDelaySec.default = 60
        SharedRate.rcRateAdsDelaySec.default = 20
        SharedRate.rcRateScreenView.default = 3
        rate = SharedRate(context, repo)
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        rate.setActivityForAutoShow(activity)
    }

    private fun pass(sec: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(sec))

    /**
     * Counts fragments on the activity, and the tests treat each one as a showing prompt.
     */
    private fun dialogsShowing() = activity.supportFragmentManager.fragments.size

    @Test
    fun showsAfterFirstDelayAndNotAgainOnceRated() {
        pass(89)
        assertEquals(0, shown.size)
        pass(1)
        assertEquals(1, shown.size)
        // The requested id equals the screen view default of 3 set above.
        assertEquals(listOf(3), ids)
        assertEquals(1, dialogsShowing())
        // A fresh prompt opens on page 1.
        assertEquals(1, shown[0].page.value)

        shown[0].yes()
        shown[0].selectStar(5)
        shown[0].rateInStore()
        pass(1)
        assertEquals(0, dialogsShowing())
        // Yes, five stars and store rating close the prompt and store RATED_THIS_SESSION in the
        // SINGLE_APP_RATE preferences.
        assertEquals(true, context.getSharedPreferences("SINGLE_APP_RATE", 0).getBoolean("RATED_THIS_SESSION", false))

        pass(600)
        assertEquals(1, shown.size)
        assertFalse(rate.tryShowRateRightNowIfNotRated(activity, object : RateListener {}))
        // A new SharedRate built on the same context already reports isRated, reading the state
        // back from preferences.
        SharedRate(context, repo).apply { assertTrue(isRated); release() }
        rate.release()
    }

    @Test
    fun laterShowsOnceMoreAfterSecondDelay() {
        pass(90)
        shown[0].close()
        // Closing without rating gives exactly one more prompt, at 60 s after the close, and none
        // after that.
        pass(59)
        assertEquals(1, shown.size)
        pass(1)
        assertEquals(2, shown.size)
        shown[1].close()
        pass(600)
        assertEquals(2, shown.size)
        rate.release()
    }

    @Test
    fun rateNowShowsAtOnceAndNoCountsAsRated() {
        rate.tryShowRateRightNow(activity)
        pass(0)
        assertEquals(1, dialogsShowing())
        // No moves the prompt to page 3, and sending feedback then closes it and counts as rated.
        shown[0].no()
        assertEquals(3, shown[0].page.value)
        shown[0].feedback("slow", true)
        pass(1)
        assertEquals(0, dialogsShowing())
        assertTrue(rate.isRated)
        rate.release()
    }

    @Test
    fun fullscreenAdPostponesAutoShow() {
        pass(80)
        // An ad closing at 80 s pushes the prompt to 20 s later, 100 s, past the 90 s first delay.
        shared.ads.Ads.onFullscreenClosed()
        pass(19)
        assertEquals(0, shown.size)
        pass(1)
        assertEquals(1, shown.size)
        rate.release()
    }

    @Test
    fun disabledNeverAutoShows() {
        // With the switch off, re-attaching the activity schedules no prompt in ten minutes.
        SharedRate.rcRateEnable.default = false
        rate.setActivityForAutoShow(activity)
        pass(600)
        assertEquals(0, shown.size)
        rate.release()
    }
}
