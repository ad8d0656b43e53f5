/*
 * Follows the app's start through the vertical paywall. With the remote onboarding switch off, the
 * splash screen leads to a paywall activity that the test builds and destroys at once. A second
 * paywall follows, and the test inspects its PaywallVerticalView. It waits for the first product
 * button, checks its price text, records purchase results through an IapListener, and presses
 * Continue, expecting one failed purchase of the week sku and no premium. Close then leads to
 * main, and finally sets the switch back to true.
 */
package app.ui.paywall.vertical

import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppTestRunner
import app.ui.activity.ActivityMain
import app.ui.activity.ActivitySplash
import app.ui.activity.nextStarted
import app.ui.activity.settle
import com.android.vending.billing.InAppBillingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import shared.SharedRC
import shared.iap.Iap
import shared.iap.IapListener
import shared.paywalls.ui.ActivityPaywall
import shared.paywalls.ui.PaywallWrapperFragment
import shared.premium.Premium

/** From the start against the billing stand-in: the onboarding paywall shows the store's product, Continue comes back unpaid, close goes to main. */
@RunWith(AppTestRunner::class)
class PaywallVerticalFragmentTest {
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun onboardingPaywallShowsTheStoreProductBuysUnpaidAndClosesToMain() {
        InAppBillingService.install()
        // A billing client that an earlier test in this sandbox began had no store to bind to.
        Iap.destroy()
        SharedRC.rcShowOnboard.trySetTestValueString("false")
        try {
            Robolectric.buildActivity(ActivitySplash::class.java).setup()
            // The first started paywall is only created and destroyed; the next nextStarted takes
            // the paywall that the test inspects.
            Robolectric.buildActivity(ActivityPaywall::class.java, nextStarted()).setup().destroy()
            val paywall = Robolectric.buildActivity(ActivityPaywall::class.java, nextStarted()).setup().get()
            val wrapper = paywall.supportFragmentManager.fragments.single() as PaywallWrapperFragment
            val view = wrapper.childFragmentManager.fragments.single().requireView() as PaywallVerticalView
            settle { view.binding.product0Button.isVisible }
            assertEquals("then \$2.99 per week", view.binding.product0PriceTextTop.text.toString())

            val purchases = mutableListOf<Pair<String, Boolean>>()
            Iap.inst().addListener(object : IapListener {
                override fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {
                    // Each completed purchase is recorded as its product id paired with the
                    // success flag.
                    purchases += productId to isSuccess
                }
            })
            view.binding.buttonContinue.performClick()
            settle { purchases.isNotEmpty() }
            assertEquals(listOf("week299_7d" to false), purchases)
            // A failed purchase neither grants premium nor closes the paywall.
            assertFalse(Premium.isPremium() || paywall.isFinishing)

            view.binding.buttonClose.performClick()
            assertEquals(ActivityMain::class.java.name, nextStarted().component!!.className)
        } finally {
            SharedRC.rcShowOnboard.trySetTestValueString("true")
        }
    }
}
