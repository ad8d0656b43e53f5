package app.ui.paywall.vertical

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppIap
import app.AppTestRunner
import app.R
import java.time.Duration
import java.util.Currency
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
import shared.iap.IapProduct
import shared.iap.IapProductData
import shared.paywalls.Paywalls
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.ui.ActivityPaywall
import shared.paywalls.ui.PaywallWrapperFragment
import shared.premium.Premium

/** J3: display_sub 9 opens the compose paywall with the billing product; Buy leaves the user unpaid; close completes. */
@RunWith(AppTestRunner::class)
// Its own sandbox: compose-rule tests in a sandbox that other screens ran in never get idle.
@Config(instrumentedPackages = ["androidx.cursoradapter.widget"])
class PaywallComposeFragmentTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun composePaywallShowsTheProductBuyStaysUnpaidAndCloseCompletes() {
        SharedRC.rcSubScreen.trySetTestValueString("9")
        try {
            var completed = 0
            ActivityPaywall.show(app, "inside") { completed++ }
            val paywall = Robolectric.buildActivity(ActivityPaywall::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val wrapper = paywall.supportFragmentManager.fragments.single() as PaywallWrapperFragment
            val model = (wrapper.childFragmentManager.fragments.single() as PaywallComposeFragment).viewModel

            AppIap.inst!!.product1 = IapProduct("week299_7d", "sub1",
                IapProductData("week299_7d", true, "$2.99", 2_990_000, Currency.getInstance("USD"), null, IapProductData.durationWeek, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            compose.waitForIdle()
            val product = model.data.value!!.products!!.single()
            assertEquals("week299_7d", product.sku)
            compose.onNodeWithText(product.priceText(app)).assertExists()
            assertTrue(model.state.value.productsShowed)

            val events = mutableListOf<PaywallEvent>()
            val job = CoroutineScope(Dispatchers.Main.immediate).launch { Paywalls.paywallEventsFlow.collect { events += it } }
            compose.onNodeWithText(app.getString(R.string.paywall_button_start).uppercase(Locale.ROOT)).performClick()
            compose.waitForIdle()
            job.cancel()
            assertTrue(events.any { it is PaywallEvents.Buy && it.productData.sku == "week299_7d" })
            assertFalse(Premium.isPremium())
            assertFalse(paywall.isFinishing)

            model.handleEvent(PaywallEvents.Close(model.data.value))
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, completed)
            assertTrue(paywall.isFinishing)
        } finally {
            SharedRC.rcSubScreen.trySetTestValueString("11")
        }
    }
}
