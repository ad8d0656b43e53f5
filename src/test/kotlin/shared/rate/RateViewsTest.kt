/*
 * Checks the rate views built by RatesViewsRepo under the app theme. viewChosenById expects Rate1
 * to Rate3 for ids 1 to 3, and Rate9 for the other ids tried (0, 7 and 9). fiveStarsLeadToTheStore
 * runs the id 7 view through yes, five stars and the store button. After each step it advances the
 * main looper by one second of posted work. It expects the listener events show, yes, rate 5,
 * store and end, in that order.
 */
package shared.rate

import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.R
import app.RatesViewsRepo
import app.ui.rate.Rate1
import app.ui.rate.Rate2
import app.ui.rate.Rate3
import app.ui.rate.Rate9
import app.ui.rate.RateBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(app.AppTestRunner::class)
@Config(application = Application::class)
class RateViewsTest {
    /**
     * Inflates views with the app theme, so theme attributes resolve.
     */
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)

    @Test
    fun viewChosenById() {
        val repo = RatesViewsRepo()
        val expected = mapOf(1 to Rate1::class, 2 to Rate2::class, 3 to Rate3::class, 0 to Rate9::class, 7 to Rate9::class, 9 to Rate9::class)
        for ((id, cls) in expected) assertEquals("id $id", cls, repo.getRate(context, id)::class)
    }

    @Test
    fun fiveStarsLeadToTheStore() {
        // Id 7 gives Rate9, per the mapping above; the cast only needs RateBase.
        val rate = RatesViewsRepo().getRate(context, 7) as RateBase
        val calls = mutableListOf<String>()
        rate.addListener(object : RateListener {
            override fun onShow() { calls += "show" }
            override fun onYes() { calls += "yes" }
            override fun onRate(rate: Int?) { calls += "rate $rate" }
            override fun onToStore() { calls += "store" }
            override fun onEnd() { calls += "end" }
        })
        rate.start(false)
        // Runs main-looper tasks due within the next second, so delayed page changes happen.
        val idle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        idle()
        assertEquals(1, rate.currentPage)
        rate.binding.buttonYes.performClick()
        idle()
        assertEquals(2, rate.currentPage)
        rate.binding.star5.performClick()
        // Choosing five stars must reveal the store button.
        assertEquals(View.VISIBLE, rate.binding.buttonRateInStore.visibility)
        rate.binding.buttonRateInStore.performClick()
        // end must follow store, after the store click.
        assertEquals(listOf("show", "yes", "rate 5", "store", "end"), calls)
        rate.release()
    }
}
