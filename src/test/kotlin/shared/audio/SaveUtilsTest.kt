/*
 * Round-trips audio through the save path. A 6000-sample stereo 16-bit WAV is written, played in
 * AudioPlayerEffects decoding mode, and its decoded bytes are streamed into
 * saveAudioToPublicMediaWav as 32-bit data. The MediaStoreProvider registered first supplies the
 * file the save writes to. The saved file is read back to check the RIFF header fields and every
 * sample. Expected samples are each input short divided by 32768.
 */
package shared.audio

import android.app.Application
import android.content.Context
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import app.domain.player.AudioPlayerEffects
import app.domain.player.ShadowRawFd
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class, shadows = [ShadowRawFd::class])
class SaveUtilsTest {
    @Test
    fun wavRenderedInDecodingModeHoldsTheInputSamples() = runBlocking {
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Steps of 11 from -32000. Values past 32767 wrap in toShort: at index 5999, 33989 becomes
        // -31547.
        val samples = ShortArray(6000) { (it * 11 - 32000).toShort() }
        val input = File(context.cacheDir, "in.wav")
        FileOutputStream(input).use {
            // 12000 data bytes, 2 channels, 22050 Hz, 16 bits per sample.
            WavHeader.writeWavHeader(it, samples.size * 2L, 2, 22050, 16)
            // WAV samples are little-endian.
            it.write(ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN).apply { asShortBuffer().put(samples) }.array())
        }
        val player = AudioPlayerEffects().apply { init(context); setAudio(context, input) }
        player.setDecodingMode(true)
        val saved = saveAudioToPublicMediaWav(
            context = context,
            fileNameWithoutExt = "out",
            relativeDir = "Voice Changer/Studio",
            channelsCount = player.channelsCount,
            sampleRate = player.sampleRate,
            pcmDataBitsPerSample = 32,
            pcmDataSize = player.bytesCount,
            pcmData = { player.decodeNextBytes(it) }
        )
        player.release()

        val out = ByteBuffer.wrap(saved!!.first.readBytes()).order(ByteOrder.LITTLE_ENDIAN)
        // Same 6000 samples, but 4 bytes each as 32-bit floats, so 24000 bytes.
        val dataSize = samples.size * 4
        assertEquals(44 + dataSize, out.capacity())
        assertEquals("RIFF", String(out.array(), 0, 4))
        // The RIFF size field is the file length minus 8: 36 header bytes plus the data.
        assertEquals(36 + dataSize, out.getInt(4))
        assertEquals("WAVE", String(out.array(), 8, 4))
        // Format tag 3 is IEEE float in the WAV format, then the channel count.
        assertEquals(listOf(3, 2), listOf(out.getShort(20).toInt(), out.getShort(22).toInt()))
        // Byte rate is 22050 frames × 2 channels × 4 bytes.
        assertEquals(listOf(22050, 22050 * 8), listOf(out.getInt(24), out.getInt(28)))
        // Block align 8 (2 channels × 4 bytes), then 32 bits per sample.
        assertEquals(listOf(8, 32), listOf(out.getShort(32).toInt(), out.getShort(34).toInt()))
        assertEquals("data", String(out.array(), 36, 4))
        assertEquals(dataSize, out.getInt(40))
        // Exact float equality: each sample must equal short/32768, e.g. -32000 gives -0.9765625.
        assertEquals(samples.map { it / 32768f }, samples.indices.map { out.getFloat(44 + it * 4) })
    }
}
