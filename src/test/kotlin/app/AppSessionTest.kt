package app

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.ui.activity.ActivityMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import shared.SharedRC
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium

/** From the start: the terms consent dialog and the reminder alarm on the main screen, the second paywall once, the survey for premium users once. */
@RunWith(AppTestRunner::class)
class AppSessionTest {
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    private fun main(): ActivityMain = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        .also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun mainScreenAsksForTermsConsentAndArmsTheReminder() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        assertNotNull(main().supportFragmentManager.findFragmentByTag("consentTermsDialog"))
        assertEquals(1, shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.size)
    }

    @Test
    fun secondPaywallShowsOnceFromTheSecondMainSession() {
        val activity = main()
        val session = App.sessionInst()!!
        SharedRC.rcIsSecondPaywall.trySetTestValueString("true")
        try {
            shadowOf(app).clearNextStartedActivities()
            session.sessionMainScreenNumber = 2
            session.tryShowPaywallSecond(activity)
            val next = shadowOf(app).nextStartedActivity
            assertEquals(ActivityPaywall::class.java.name, next.component!!.className)
            assertEquals("second", next.getStringExtra("type"))
            session.tryShowPaywallSecond(activity)
            assertNull(shadowOf(app).nextStartedActivity)
        } finally {
            SharedRC.rcIsSecondPaywall.trySetTestValueString("false")
        }
    }

    @Test
    fun surveyShowsForPremiumFromTheFifthSessionUntilDismissed() {
        val activity = main()
        val session = App.sessionInst()!!
        fun survey() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .firstOrNull { it.tag == "CustomDialog" }
        session.sessionNumber = 5
        session.tryShowDialogSurvey(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(survey())

        Premium.setPremium(true)
        try {
            session.tryShowDialogSurvey(activity)
            shadowOf(Looper.getMainLooper()).idle()
            survey()!!.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(app.getSharedPreferences("session", Context.MODE_PRIVATE).getBoolean("surveyShowed", false))
            session.tryShowDialogSurvey(activity)
            shadowOf(Looper.getMainLooper()).idle()
            assertNull(survey())
        } finally {
            Premium.setPremium(false)
        }
    }
}
