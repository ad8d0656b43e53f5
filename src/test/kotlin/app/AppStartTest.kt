package app

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.ui.activity.ActivityMain
import app.ui.activity.ActivitySplash
import app.ui.activity.nextStarted
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import shared.paywalls.ui.ActivityPaywall

/** The start through the manifest's App and launcher: first run goes to the onboarding paywall, later runs to main. */
@RunWith(AppTestRunner::class)
class AppStartTest {
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    private fun startAndWait(): Intent {
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        return nextStarted()
    }

    @Test
    fun firstRunShowsOnboarding() {
        val next = startAndWait()
        assertEquals(ActivityPaywall::class.java.name, next.component!!.className)
        assertEquals("onboard", next.getStringExtra("type"))
    }

    @Test
    fun laterRunGoesToMain() {
        app.getSharedPreferences("onboarding", Context.MODE_PRIVATE).edit().putBoolean("isDone", true).commit()
        assertEquals(ActivityMain::class.java.name, startAndWait().component!!.className)
    }

    @Test
    fun aTurnOfTheScreenDuringTheSplashStillGoesOn() {
        Robolectric.buildActivity(ActivitySplash::class.java).setup().recreate()
        assertEquals(ActivityPaywall::class.java.name, nextStarted().component!!.className)
    }
}
