/*
 * Checks the bars WaveFormData builds from 16-bit mono PCM. bars writes the PCM behind a WAV
 * header and registers the same PCM bytes as an "audio/raw" track in ShadowMediaExtractor. It
 * returns what WaveFormData.tryRead gives for the file path, which may be null.
 */
package shared.audio.waveform

import android.app.Application
import android.content.Context
import android.media.MediaFormat
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import shared.audio.WavHeader

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class WaveFormDataTest {
    @Test
    fun barsFromWavFile() {
        // 8192 bytes = 4096 samples. The first 2048 are 0x7F7F (32639) and the rest silence, so
        // the two loud bars come first, at 62.
        assertEquals(listOf(62, 62, 0, 0), bars(ByteArray(8192) { if (it < 4096) 127 else 0 }))
    }

    @Test
    fun barsFollowTheLoudnessOfSixteenBitSamplesNotTheirLowBytes() {
        // 100 has the larger low byte (0x64) than 20000 (0x4E20).
        val pcm = ByteBuffer.allocate(8192).order(ByteOrder.LITTLE_ENDIAN).apply { repeat(4096) { putShort(if (it < 2048) 100 else 20000) } }.array()
        // 2048 samples at 100 give bars of 0, and 2048 at 20000 give 13. If bars came from low
        // bytes, the order would flip.
        assertEquals(listOf(0, 0, 13, 13), bars(pcm))
    }

    private fun bars(pcm: ByteArray): List<Int>? {
        val file = File(ApplicationProvider.getApplicationContext<Context>().cacheDir, "wave.wav")
        FileOutputStream(file).use {
            WavHeader.writeWavHeader(it, pcm.size.toLong(), 1, 8000, 16)
            it.write(pcm)
        }
        // Only the PCM after the 44-byte header goes to the extractor, so header bytes are never
        // read as samples.
        val data = file.readBytes().copyOfRange(44, 44 + pcm.size)
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.path), MediaFormat.createAudioFormat("audio/raw", 8000, 1), data)
        return WaveFormData().tryRead(file.path)
    }
}
