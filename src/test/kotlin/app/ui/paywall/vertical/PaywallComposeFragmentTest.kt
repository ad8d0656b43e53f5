/*
 * Checks the compose paywall variant that is chosen when the remote sub screen value is 9. The
 * test installs the billing service and shows the paywall with a completion callback that counts
 * its calls. It builds the started activity and reaches the PaywallComposeFragment's view model
 * through the wrapper fragment. It waits for products, checks the single product's sku and its
 * price text on screen, collects paywall events while Start is pressed, and then sends Close to
 * the model. finally sets the remote value to 11, so later tests in the sandbox see that value.
 */
package app.ui.paywall.vertical

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppTestRunner
import app.R
import app.ui.activity.settle
import com.android.vending.billing.InAppBillingService
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.SharedRC
import shared.paywalls.Paywalls
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.ui.ActivityPaywall
import shared.paywalls.ui.PaywallWrapperFragment
import shared.premium.Premium

/** display_sub 9 opens the compose paywall with the product of the billing stand-in; Buy leaves the user unpaid; close completes. */
@RunWith(AppTestRunner::class)
// Its own sandbox: compose-rule tests in a sandbox that other screens ran in never get idle.
@Config(instrumentedPackages = ["androidx.cursoradapter.widget"])
class PaywallComposeFragmentTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun composePaywallShowsTheProductBuyStaysUnpaidAndCloseCompletes() {
        InAppBillingService.install()
        SharedRC.rcSubScreen.trySetTestValueString("9")
        try {
            var completed = 0
            ActivityPaywall.show(app, "inside") { completed++ }
            val paywall = Robolectric.buildActivity(ActivityPaywall::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val wrapper = paywall.supportFragmentManager.fragments.single() as PaywallWrapperFragment
            val model = (wrapper.childFragmentManager.fragments.single() as PaywallComposeFragment).viewModel

            // Products load asynchronously, so the test polls until the model holds a non-empty
            // list before looking for them on screen.
            settle { model.data.value?.products?.isNotEmpty() == true }
            compose.waitForIdle()
            val product = model.data.value!!.products!!.single()
            assertEquals("week299_7d", product.sku)
            compose.onNodeWithText(product.priceText(app)).assertExists()
            assertTrue(model.state.value.productsShowed)

            val events = mutableListOf<PaywallEvent>()
            // The collector starts before the click so the Buy event is not missed, and it is
            // cancelled right after so it does not outlive the test.
            val job = CoroutineScope(Dispatchers.Main.immediate).launch { Paywalls.paywallEventsFlow.collect { events += it } }
            compose.onNodeWithText(app.getString(R.string.paywall_button_start).uppercase(Locale.ROOT)).performClick()
            compose.waitForIdle()
            job.cancel()
            // A Buy event for the sku is emitted, yet the user does not become premium and the
            // paywall stays open.
            assertTrue(events.any { it is PaywallEvents.Buy && it.productData.sku == "week299_7d" })
            assertFalse(Premium.isPremium())
            assertFalse(paywall.isFinishing)

            // Close with the current data calls the completion callback exactly once and finishes
            // the activity once the main looper has run.
            model.handleEvent(PaywallEvents.Close(model.data.value))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, completed)
            assertTrue(paywall.isFinishing)
        } finally {
            SharedRC.rcSubScreen.trySetTestValueString("11")
        }
    }
}
