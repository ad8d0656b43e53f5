/*
 * Checks that Premium keeps its flag across a simulated restart and notifies listeners only on
 * real changes. newProcess clears the private static prefs field by reflection and calls first
 * again, so the next read comes from storage rather than the loaded copy.
 */
package shared.premium

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(app.AppTestRunner::class)
@Config(application = Application::class)
class PremiumTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** Premium loads its prefs once per process; this makes the next first() read them again. */
    private fun newProcess() {
        // Null receiver because prefs is static.
        Premium::class.java.getDeclaredField("prefs").apply { isAccessible = true }.set(null, null)
        Premium.first(context)
    }

    @Before
    fun setUp() = newProcess()

    @Test
    fun premiumIsPersisted() {
        assertFalse(Premium.isPremium())
        Premium.setPremium(true)
        newProcess()
        assertTrue(Premium.isPremium())
        // setPremium(true) alone does not make premium time-limited.
        assertFalse(Premium.isPremiumForTime())
        Premium.setPremium(false)
        newProcess()
        assertFalse(Premium.isPremium())
    }

    @Test
    fun listenersHearChangesOnly() {
        val heard = mutableListOf<Boolean>()
        val listener = object : PremiumListener {
            override fun onPremiumChanged(isPremium: Boolean, isPremiumForTime: Boolean) {
                heard += isPremium
            }
        }
        // The true argument delivers the current value at once, which is the first false heard.
        Premium.addListener(listener, true)
        Premium.setPremium(true)
        // Setting the same value again is not a change, so nothing is heard.
        Premium.setPremium(true)
        Premium.removeListener(listener)
        // The listener was removed, so this false is not heard.
        Premium.setPremium(false)
        assertEquals(listOf(false, true), heard)
    }
}
