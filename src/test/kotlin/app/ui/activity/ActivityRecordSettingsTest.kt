/*
 * Checks the record settings screen against RecordSettingsHelper: clicking chips and the
 * save-in-public switch stores values, recreation restores each switch from its own setting, and
 * reset brings back the defaults. It runs on a plain Application with a session creator that
 * returns null, and it initialises the helper before building the screen.
 */
package app.ui.activity

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import app.RecordSettingsHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.SharedApp
import shared.session.SessionContextCreator

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ActivityRecordSettingsTest {
    @Test
    fun chipsAndTogglesStoreTheChoiceAndResetRestoresDefaults() {
        // With a plain Application in place of App, the shared session gets a creator returning
        // null before anything reads it.
        SharedApp.session = SessionContextCreator { null }
        RecordSettingsHelper.tryToInit(ApplicationProvider.getApplicationContext())
        val screen = Robolectric.buildActivity(ActivityRecordSettings::class.java).setup()
        var b = screen.get().binding

        // Each chip maps to a stored value: sample rate chip 6 to 48000, bitrate chip 1 to 12200,
        // and channel chip 1 to one channel; the switch flips save-in-public from true to false.
        b.chipRecordSampleRate6.performClick()
        b.chipRecordBitrate1.performClick()
        b.chipRecordChannelsCount1.performClick()
        b.fieldRecordSaveInPublic.binding.clickable.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(48000, RecordSettingsHelper.getRecordSampleRateValue())
        assertEquals(12200, RecordSettingsHelper.getRecordBitrateValue())
        assertEquals(1, RecordSettingsHelper.getRecordChannelsCount())
        assertEquals(false, RecordSettingsHelper.isRecordSaveInPublic.value)

        // Each switch comes back with its own value, and none writes another's into the settings.
        screen.recreate()
        b = screen.get().binding
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the three switches in a fixed order: save in public, screen on while recording,
        // and rename dialog after recording.
        val switches = { listOf(b.fieldRecordSaveInPublic, b.fieldScreenOnWhileRecord, b.fieldShowRenameDialogAfterRecord).map { it.binding.toggle.isChecked } }
        assertEquals(listOf(false, true, true), switches())
        assertEquals(false, RecordSettingsHelper.isRecordSaveInPublic.value)

        // Reset restores 44100 Hz, a bitrate of 96000, two channels, and all three switches on.
        b.buttonResetSettings.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(44100, RecordSettingsHelper.getRecordSampleRateValue())
        assertEquals(96000, RecordSettingsHelper.getRecordBitrateValue())
        assertEquals(2, RecordSettingsHelper.getRecordChannelsCount())
        assertEquals(true, RecordSettingsHelper.isRecordSaveInPublic.value)
        assertEquals(listOf(true, true, true), switches())
    }
}
