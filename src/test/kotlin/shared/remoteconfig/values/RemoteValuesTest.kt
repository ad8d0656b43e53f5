/*
 * Checks the lookup order of remote values: a test value beats a fetched one, which beats the
 * default. Creating a RemoteInt, RemoteString or RemoteBoolean registers it under its key. A
 * temporary properties file, whose path goes in the remote.config.file property, holds fetched
 * values for the int and the flag but not the string. After start and a fetch, the int reads 7.
 * Then trySetTestValueString sets 9, and the change listener hears both values.
 */
package shared.remoteconfig.values

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.remoteconfig.RemoteConfig
import java.io.File

@RunWith(app.AppTestRunner::class)
@Config(application = Application::class)
class RemoteValuesTest {

    @Test
    fun testValueOverFetchedOverDefault() {
        val fetchedInt = RemoteInt("test_fetched_int", 1)
        val defaultOnly = RemoteString("test_default_string", "d")
        val flag = RemoteBoolean("test_flag", false)
        // Creating the value registered that same instance under its key.
        assertSame(fetchedInt, RemoteConfig.getValueByKey("test_fetched_int"))
        assertEquals(1, fetchedInt.get())

        val changes = mutableListOf<Int>()
        // With false, no call is made for the current value 1, since changes holds only 7 after
        // the fetch.
        fetchedInt.onValueChanged(false) { changes += it }
        val file = File.createTempFile("remote", ".properties").apply {
            writeText("test_fetched_int=7\ntest_flag=true\n")
            deleteOnExit()
        }
        System.setProperty("remote.config.file", file.path)
        try {
            val activity = Robolectric.buildActivity(Activity::class.java).get()
            var fetched: Boolean? = null
            RemoteConfig.start(activity, 5) { RemoteConfig.tryFetchAndActivate(activity) { fetched = it } }
            val deadline = System.currentTimeMillis() + 10_000
            // Pumps the main looper every 10 ms until the fetch callback fires, giving up after 10
            // s; the fetched null then fails the assertion.
            while (fetched == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(true, fetched)
        } finally {
            // Cleared in finally, so later tests do not read this file even if the fetch fails.
            System.clearProperty("remote.config.file")
        }

        assertEquals(7, fetchedInt.get())
        assertEquals(listOf(7), changes)
        assertEquals(true, flag.get())
        assertEquals("d", defaultOnly.get())
        // A key with no fetched value falls back to its default in getString too.
        assertEquals("d", RemoteConfig.getString("test_default_string"))

        fetchedInt.trySetTestValueString("9")
        // The test value overrides the fetched 7.
        assertEquals(9, fetchedInt.get())
        assertEquals(listOf(7, 9), changes)
    }
}
