package app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import shared.utils.getDayNightThemeState

/** J4: the main screen's tiles open their screens, the TTS tile is gated, the drawer's theme. */
@RunWith(AppTestRunner::class)
class ActivityMainTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    private fun launch(): ActivityScenario<ActivityMain> {
        app.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit().putBoolean("isTutorial1Done", true).commit()
        return ActivityScenario.launch(ActivityMain::class.java)
    }

    private fun clickAndGetStarted(text: String): Intent {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idle()
        var intent = shadowOf(app).nextStartedActivity
        while (intent != null && intent.component == null) intent = shadowOf(app).nextStartedActivity
        return intent ?: error("$text started nothing")
    }

    @Test
    fun tilesOpenTheirScreensAndTtsNeedsPremium() {
        launch().use {
            assertEquals(ActivityRecord::class.java.name, clickAndGetStarted("Record audio").component!!.className)
            assertEquals(ActivityLibrary::class.java.name, clickAndGetStarted("Open audio").component!!.className)
            val paywall = clickAndGetStarted("Text to speech")
            assertEquals(ActivityPaywall::class.java.name, paywall.component!!.className)
            assertEquals("block", paywall.getStringExtra("type"))
        }
        Premium.setPremium(true)
        try {
            launch().use {
                assertEquals(ActivityTextToSpeech::class.java.name, clickAndGetStarted("Text to speech").component!!.className)
            }
        } finally {
            Premium.setPremium(false)
        }
    }

    @Test
    fun themeMenuStoresTheChosenTheme() {
        launch().use {
            it.onActivity { a -> a.viewModel.handleEvent(MainScreenEvent.MenuThemeSelected(1)) }
            assertEquals(1, app.getDayNightThemeState())
            it.onActivity { a -> a.viewModel.handleEvent(MainScreenEvent.MenuThemeSelected(2)) }
            assertEquals(2, app.getDayNightThemeState())
        }
    }
}
