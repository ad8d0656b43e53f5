/*
 * Sends Back and then Close straight to the view model. Back must call onComplete once and set
 * isEndedState. A Close after that must not call onComplete again.
 */
package shared.paywalls.ui

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvents

/** ActivityPaywall is a Hilt entry point, which cannot inject under the plain Application: its Back goes to this model. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ActivityPaywallViewModelTest {
    @Test
    fun backClosesThePaywallOnce() {
        val model = ActivityPaywallViewModel(ApplicationProvider.getApplicationContext())
        var completed = 0
        model.onComplete = { completed++ }

        model.handleEvent(PaywallEvents.Back(PaywallData("inside", 11)))
        assertEquals(1, completed)
        assertTrue(model.isEndedState.value)

        // The model has already ended, so this Close must leave the count at 1.
        model.handleEvent(PaywallEvents.Close(null))
        assertEquals(1, completed)
    }
}
