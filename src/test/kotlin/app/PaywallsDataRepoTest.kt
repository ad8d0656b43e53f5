package app

import androidx.test.core.app.ApplicationProvider
import app.ui.onboard.preset.PresetOnboardFragment
import app.ui.onboard.preset.PresetOnboardFragment2
import app.ui.paywall.vertical.PaywallComposeFragment
import app.ui.paywall.vertical.PaywallVerticalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import shared.SharedRC
import shared.paywalls.base.PaywallFragmentBase
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium

/** Which paywall display_onb and display_sub pick, and a paywall that may not show still lets its caller go on. */
@RunWith(AppTestRunner::class)
class PaywallsDataRepoTest {
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun displayValuesPickThePaywallAndItsTheme() {
        val repo = PaywallsDataRepo(app, AppIap(app))
        val fragments = PaywallsFragmentsRepo()
        fun pick(type: String) = fragments.getPaywallFragment(type, repo.getPaywallId(type)) as PaywallFragmentBase
        val expected = mapOf(
            1 to (PaywallVerticalFragment::class to 1), 5 to (PaywallVerticalFragment::class to 1),
            6 to (PaywallVerticalFragment::class to 2), 7 to (PaywallVerticalFragment::class to 3),
            8 to (PaywallVerticalFragment::class to 4), 9 to (PaywallComposeFragment::class to 1),
            10 to (PaywallComposeFragment::class to 2), 11 to (PaywallVerticalFragment::class to 5),
        )
        try {
            expected.forEach { (sub, paywall) ->
                SharedRC.rcSubScreen.trySetTestValueString("$sub")
                val fragment = pick("inside")
                assertEquals("display_sub $sub", paywall, fragment::class to fragment.params!!.getInt("theme"))
            }
            SharedRC.rcSubScreen.trySetTestValueString("0")
            assertNull(repo.getPaywallData("inside", repo.getPaywallId("inside")))
            listOf(1 to PresetOnboardFragment::class, 2 to PresetOnboardFragment2::class, 3 to PresetOnboardFragment2::class).forEach { (onb, cls) ->
                SharedRC.rcOnbScreen.trySetTestValueString("$onb")
                assertEquals("display_onb $onb", cls, pick("onboard")::class)
            }
        } finally {
            SharedRC.rcSubScreen.trySetTestValueString("11")
            SharedRC.rcOnbScreen.trySetTestValueString("1")
        }
    }

    @Test
    fun premiumOrShowOnboardOffSkipsThePaywallAndTheCallerGoesOn() {
        Premium.setPremium(true)
        try {
            fun open(type: String, onComplete: () -> Unit) = ActivityPaywall.show(app, type, onComplete = onComplete)
                .let { Robolectric.buildActivity(ActivityPaywall::class.java, shadowOf(app).nextStartedActivity).setup() }
            var completed = 0
            val paywall = open("onboard_paywall") { completed++ }
            assertTrue(paywall.get().isFinishing)
            paywall.destroy()
            assertEquals(1, completed)
            assertEquals(false, open("onboard") {}.get().isFinishing)
            SharedRC.rcShowOnboard.trySetTestValueString("false")
            assertTrue(open("onboard") {}.get().isFinishing)
        } finally {
            Premium.setPremium(false)
            SharedRC.rcShowOnboard.trySetTestValueString("true")
        }
    }
}
