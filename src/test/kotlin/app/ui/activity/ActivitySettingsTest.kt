/*
 * Opens the settings screen once and checks its summary text and where four rows lead. The local
 * helper started clicks a row, idles the main looper so posted work runs, and takes the next
 * intent started on the activity. If the activity started none, it falls back to the application.
 */
package app.ui.activity

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.App
import app.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import shared.paywalls.ui.ActivityPaywall

/** The settings rows open record settings, share, privacy and the paywall; the summary line. */
@RunWith(AppTestRunner::class)
class ActivitySettingsTest {
    @Test
    fun rowsOpenTheirTargetsAndSummaryShowsRecordSettings() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = Robolectric.buildActivity(ActivitySettings::class.java).setup().get()
        val b = activity.binding
        assertTrue(b.recordSettingsText.text.toString(), b.recordSettingsText.text.startsWith("mp3  ·  44"))

        fun started(click: () -> Unit): Intent {
            click()
            shadowOf(Looper.getMainLooper()).idle()
            return shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        }
        assertEquals(ActivityRecordSettings::class.java.name, started { b.fieldRecordSettings.performClick() }.component!!.className)
        // The share row starts a chooser; the real share intent is its EXTRA_INTENT, and that
        // intent's text must contain id= followed by this package name.
        val share = started { b.fieldShareApp.performClick() }.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("id=" + app.packageName))
        // The privacy row opens a data URI whose path ends in the privacy-policy segment.
        assertTrue(started { b.fieldPrivacy.performClick() }.dataString!!.endsWith("/privacy-policy/"))
        val paywall = started { b.premiumBanner.performClick() }
        assertEquals(ActivityPaywall::class.java.name, paywall.component!!.className)
    }
}
