package app

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class RecordSettingsHelperTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun defaultsTextsAndStoredValues() {
        RecordSettingsHelper.settingsStore.release()
        RecordSettingsHelper.tryToInit(context)
        assertEquals(44100, RecordSettingsHelper.getRecordSampleRateValue())
        assertEquals("44.1 kHz", RecordSettingsHelper.getRecordSampleRateText())
        assertEquals(96000, RecordSettingsHelper.getRecordBitrateValue())
        assertEquals("96 kbps", RecordSettingsHelper.getRecordBitrateText())
        assertEquals("Stereo", RecordSettingsHelper.getRecordChannelsCountText())

        RecordSettingsHelper.recordSampleRate.value = 5
        RecordSettingsHelper.recordBitrate.value = 6
        RecordSettingsHelper.isRecordSaveInPublic.value = false
        RecordSettingsHelper.setRecordChannelsCount(1)
        val stored = context.getSharedPreferences("v2 record settings", Context.MODE_PRIVATE)
        assertEquals(5, stored.getInt("recordSampleRate", -1))
        assertEquals(false, stored.getBoolean("isRecordSaveInPublic", true))
        assertEquals(320000, RecordSettingsHelper.getRecordBitrateValue())
        assertEquals("Mono", RecordSettingsHelper.getRecordChannelsCountText())
    }
}
