/*
 * Checks that main screen events open their screens. started() sends an event to the view model
 * and waits for the next explicit activity intent, so each tile can be checked by its target
 * class. The TTS tile goes to the paywall with type "block" until Premium is set, and the theme
 * menu stores the chosen theme state.
 */
package app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppTestRunner
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import shared.utils.getDayNightThemeState

/** The main screen's tile events open their screens, the TTS tile is gated, the drawer's theme. */
@RunWith(AppTestRunner::class)
class ActivityMainTest {
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    private fun launch(): ActivityMain {
        // The flag is committed before the activity is built, so the screen starts with the
        // tutorial already marked done.
        app.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("isTutorial1Done", true).commit()
        return Robolectric.buildActivity(ActivityMain::class.java).setup().get()
    }

    /**
     * Clears queued starts, sends the event, then idles the main looper for up to 20 rounds of 250
     * ms (five seconds of looper time), returning the first started intent that names a component
     * and skipping implicit ones. If none appears, the test fails with the event's name. The
     * return inside let leaves started() itself, which the inline repeat and let allow.
     */
    private fun ActivityMain.started(event: MainScreenEvent): Intent {
        shadowOf(app).clearNextStartedActivities()
        viewModel.handleEvent(event)
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component != null }?.let { return it }
        }
        error("$event started nothing")
    }

    @Test
    fun tilesOpenTheirScreensAndTtsNeedsPremium() {
        val main = launch()
        assertEquals(ActivityRecord::class.java.name, main.started(MainScreenEvent.ToRecord).component!!.className)
        assertEquals(ActivityLibrary::class.java.name, main.started(MainScreenEvent.ToLibrary).component!!.className)
        val paywall = main.started(MainScreenEvent.ToTTS)
        assertEquals(ActivityPaywall::class.java.name, paywall.component!!.className)
        assertEquals("block", paywall.getStringExtra("type"))
        // Premium is reset in finally so that a failed check does not leave later tests premium.
        Premium.setPremium(true)
        try {
            assertEquals(ActivityTextToSpeech::class.java.name, main.started(MainScreenEvent.ToTTS).component!!.className)
        } finally {
            Premium.setPremium(false)
        }
    }

    @Test
    fun themeMenuStoresTheChosenTheme() {
        val main = launch()
        // Each choice must be stored as its number and read back through getDayNightThemeState.
        main.viewModel.handleEvent(MainScreenEvent.MenuThemeSelected(1))
        assertEquals(1, app.getDayNightThemeState())
        main.viewModel.handleEvent(MainScreenEvent.MenuThemeSelected(2))
        assertEquals(2, app.getDayNightThemeState())
    }
}
