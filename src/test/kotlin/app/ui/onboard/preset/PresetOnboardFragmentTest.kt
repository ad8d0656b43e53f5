/*
 * Walks the preset onboarding hosted in the paywall activity, using a compose test rule. The first
 * test starts from the splash screen and builds the activity that the splash launches. It finds
 * the PresetOnboardFragment inside the PaywallWrapperFragment, clicks through the choice pages by
 * their visible text, and checks the view model after each one. It then follows the onboarding
 * paywall to main and checks the stored isDone flag. The second test sets the remote onb screen
 * value to 2, which yields PresetOnboardFragment2, drives its pages mostly through Continue events
 * on the model, and restores the value afterwards.
 */
package app.ui.onboard.preset

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppTestRunner
import app.R
import app.ui.activity.ActivityMain
import app.ui.activity.ActivitySplash
import app.ui.activity.nextStarted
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
import shared.paywalls.ui.ActivityPaywall
import shared.paywalls.ui.PaywallWrapperFragment

/** The first run's onboarding pages, their choices and Continue, then the onboarding paywall and the done flag. */
@RunWith(AppTestRunner::class)
// Its own sandbox: compose-rule tests in a sandbox that other screens ran in never get idle.
@Config(instrumentedPackages = ["androidx.loader.app"])
class PresetOnboardFragmentTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<App>()
    /**
     * Read from the onboarding preferences on every access, so it reflects writes made during the
     * test; it is false when nothing was written.
     */
    private val isDone get() = app.getSharedPreferences("onboarding", Context.MODE_PRIVATE).getBoolean("isDone", false)

    private fun click(res: Int) {
        // onFirst takes the first of possibly several nodes with this text, and waitForIdle lets
        // recomposition finish before the next check.
        compose.onAllNodesWithText(app.getString(res)).onFirst().performClick()
        compose.waitForIdle()
    }

    @Test
    fun firstRunWalksTheOnboardingAndItsPaywallToMain() {
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        // nextStarted takes the intent that the splash screen started on the application, which
        // opens the paywall activity that hosts the onboarding.
        val onboard = Robolectric.buildActivity(ActivityPaywall::class.java, nextStarted()).setup().get()
        val wrapper = onboard.supportFragmentManager.fragments.single() as PaywallWrapperFragment
        val fragment = wrapper.childFragmentManager.fragments.single() as PresetOnboardFragment

        compose.onNodeWithText(app.getString(R.string.presetting_for_what_title)).assertIsDisplayed()
        click(R.string.presetting_for_what_1)
        click(R.string.presetting_for_what_2)
        // Both first-page choices stay selected as indices 0 and 1, so this page allows several
        // choices.
        assertEquals(listOf(0, 1), fragment.viewModel.viewState.value.selectedForWhatItems)
        click(R.string.t_continue)
        click(R.string.presetting_exp_1)
        // Experience holds a single index, 0 for the first option.
        assertEquals(0, fragment.viewModel.viewState.value.selectedExperience)
        click(R.string.t_continue)
        assertEquals(2, fragment.viewModel.state.value.page)
        // On page index 2, advancing the compose clock by 3500 ms lets the page reach its done
        // title.
        compose.mainClock.advanceTimeBy(3500)
        compose.onNodeWithText(app.getString(R.string.presetting_done_title)).assertIsDisplayed()
        click(R.string.t_continue)
        assertTrue(onboard.isFinishing)

        val paywall = nextStarted()
        assertEquals("onboard_paywall", paywall.getStringExtra("type"))
        // Reaching the paywall alone does not mark onboarding done; the flag is set only after the
        // paywall is left, here by back, which also opens main.
        assertFalse(isDone)
        Robolectric.buildActivity(ActivityPaywall::class.java, paywall).setup().get().onBackPressed()
        assertEquals(ActivityMain::class.java.name, nextStarted().component!!.className)
        assertTrue(isDone)
    }

    @Test
    fun displayOnb2ShowsEightPagesWithASingleChoice() {
        SharedRC.rcOnbScreen.trySetTestValueString("2")
        try {
            val intent = Intent(app, ActivityPaywall::class.java).putExtra("type", "onboard")
            val onboard = Robolectric.buildActivity(ActivityPaywall::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val wrapper = onboard.supportFragmentManager.fragments.single() as PaywallWrapperFragment
            val model = (wrapper.childFragmentManager.fragments.single() as PresetOnboardFragment2).viewModel
            compose.onNodeWithText(app.getString(R.string.welcome_to_voice_changer)).assertIsDisplayed()

            // After four Continue events, the for-what choices are on screen.
            repeat(4) { model.handleEvent(PresetOnboardEvent.Continue) }
            compose.waitForIdle()
            click(R.string.presetting_for_what_1)
            click(R.string.presetting_for_what_2)
            // In this variant the choice is single: selecting the second option replaces the
            // first, leaving only index 1.
            assertEquals(listOf(1), model.viewState.value.selectedForWhatItems)
            repeat(3) { model.handleEvent(PresetOnboardEvent.Continue) }
            // Three more events reach page 7, where the activity is still open; the next Continue
            // finishes it.
            assertEquals(7, model.state.value.page)
            assertFalse(onboard.isFinishing)
            model.handleEvent(PresetOnboardEvent.Continue)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(onboard.isFinishing)
        } finally {
            SharedRC.rcOnbScreen.trySetTestValueString("1")
        }
    }
}
