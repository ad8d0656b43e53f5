/*
 * Keeps process-wide recording preferences and turns stored choices into sample rates, bitrates
 * and display labels. Sample rate and bitrate are saved as positions into parallel text and value
 * lists through settingsStore. The channel count is saved as a plain number in a separate
 * SharedPreferences file. tryToInit opens both stores and swaps the label templates for localized
 * strings; until it runs, prefs is null and the channel getter falls back to 2.
 */
package app

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import com.p.alleria.settings.Settings
import com.p.alleria.settings.SettingsStore
import com.p.alleria.settings.SettingsValueBoolean
import com.p.alleria.settings.SettingsValueInt

object RecordSettingsHelper {

    var prefs: SharedPreferences? = null

    var settingsStore                            = SettingsStore("v2 record settings")
    var kHzText                                  = "# кГц"
    var kbpsText                                 = "# кбит/с"
    val defaultIsRecordSaveInPublic              = true
    val defaultIsScreenOnWhileRecord             = true
    var defaultIsShowRenameDialogAfterRecord
                                                 = true
    /**
     * Both defaults are list positions rather than raw values, read through the value and text
     * lists below.
     */
    val defaultRecordSampleRate                  = 4//44.1kHz
    val defaultRecordBitrate                     = 2//96kbit/sec
    val defaultRecordChannelsCount               = 2

    var isRecordSaveInPublic                     = SettingsValueBoolean(settingsStore, "isRecordSaveInPublic", defaultIsRecordSaveInPublic)
    var isScreenOnWhileRecord                    = SettingsValueBoolean(settingsStore, "isScreenOnWhileRecord", defaultIsScreenOnWhileRecord)
    var isShowRenameDialogAfterRecord            = SettingsValueBoolean(settingsStore, "isShowRenameDialogAfterRecord", defaultIsShowRenameDialogAfterRecord)
    var recordSampleRate                         = SettingsValueInt(settingsStore, "recordSampleRate", defaultRecordSampleRate)
    var recordBitrate                            = SettingsValueInt(settingsStore, "recordBitrate", defaultRecordBitrate)

    /**
     * Each text list lines up with its value list by position, so position 4 gives "44.1" and
     * 44100.
     */
    val recordSampleRatesTexts                   = listOf("8", "16", "22", "32", "44.1", "48")
    val recordSampleRateValues                   = listOf(8000, 16000, 22000, 32000, 44100, 48000)
    val recordBitrateTexts                       = listOf("12.2", "48", "96", "128", "192", "256", "320")
    val recordBitrateValues                      = listOf(12200, 48000, 96000, 128000, 192000, 256000, 320000)

    var recordChannelsCountTexts                 = listOf("Моно", "Стерео")

    // Returns 2 if a stereo mic recorder can be initialized, otherwise 1
    fun defaultDeviceMicChannels(): Int {
        var audioRecord: AudioRecord? = null
        try {
            // getMinBufferSize returns a negative error code for unsupported parameters, so only a
            // positive size goes on to build a recorder.
            val minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT)
            if (minBufferSize > 0) {
                audioRecord = AudioRecord(MediaRecorder.AudioSource.MIC,
                        44100,
                        AudioFormat.CHANNEL_IN_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        minBufferSize)
                // Stereo counts only if the recorder reached STATE_INITIALIZED; both branches
                // release it so the microphone is not held.
                if (audioRecord.state == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.release()
                    return 2
                } else {
                    audioRecord.release()
                    return 1
                }
            }
        } catch (ignore: Exception) {
        }
        // Reached when the buffer check fails or a call throws; releases any recorder already
        // built and falls back to mono.
        audioRecord?.release()
        return 1
    }

    fun getRecordChannelsCount(): Int {
        // A null prefs before tryToInit and a missing key both end up as 2.
        var _channelsCount = prefs?.getInt("channels", 2)
        if (_channelsCount == null) {
            _channelsCount = 2
        }
        return _channelsCount
    }

    fun setRecordChannelsCount(channels: Int) {
        prefs?.edit()?.putInt("channels", channels)?.commit()
    }

    /**
     * A null argument uses the stored position; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getRecordSampleRateValue(sampleRate: Int? = null) =
            recordSampleRateValues[sampleRate ?: recordSampleRate.value]

    /**
     * The "#" in the template is replaced by the label, for example "44.1" for position 4.
     */
    fun getRecordSampleRateText(sampleRate: Int? = null) =
            kHzText.replace("#", recordSampleRatesTexts[sampleRate ?: recordSampleRate.value])

    fun getRecordBitrateValue(bitrate: Int? = null) =
            recordBitrateValues[bitrate ?: recordBitrate.value]

    fun getRecordBitrateText(bitrate: Int? = null) =
            kbpsText.replace("#", recordBitrateTexts[bitrate ?: recordBitrate.value])

    fun getRecordChannelsCountText(channelsCount: Int? = null) =
            (channelsCount ?: getRecordChannelsCount()).let {
                // Counts 1 and 2 map to entries 0 and 1; any other count shows its digits, so 6
                // gives "6".
                recordChannelsCountTexts.getOrNull(it - 1) ?: it.toString()
            }

    fun tryToInit(context: Context) {
        // The channel count is kept in this file, apart from the file behind settingsStore.
        prefs = context.getSharedPreferences("v3 record settings", android.content.Context.MODE_PRIVATE)

        Settings.defaultStore.init(context)

        settingsStore.init(context)
        kHzText                     = context.getString(R.string.measure_khz)
        kbpsText                    = context.getString(R.string.measure_kbps)
        // Order must stay mono then stereo to match the count minus one lookup.
        recordChannelsCountTexts    = listOf(context.getString(R.string.mono), context.getString(R.string.stereo))
    }

}
