/*
 * Exercises the storage helpers under Robolectric. DatabaseCursorUtils readers are checked on a
 * one-row MatrixCursor. Audio inserts and queries go through MediaStore, and tryDeleteByUri is
 * checked. The remaining checks cover file copying with progress, durations from
 * ShadowMediaMetadataRetriever, mime types, media scanning and file deletion. writeWav builds a
 * mono 16-bit 8 kHz header by hand and fills the data with a repeating 0 to 99 byte pattern.
 * wavInMediaStore inserts a row with Audio.toMediaUri, asks Audio.queryByUri for its path and
 * writes the WAV there itself.
 */
package shared.storage

import android.app.Application
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaScannerConnection
import shared.storage.audio.Audio

@RunWith(app.AppTestRunner::class)
@Config(application = Application::class)
class StorageTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A mono 16-bit 8 kHz PCM WAV of the given length. */
    private fun writeWav(file: File, ms: Int): File {
        // 8000 samples/s × 2 bytes × ms / 1000. Multiplying first keeps the integer math exact:
        // 100 ms gives 1600 bytes, 250 ms gives 4000.
        val dataSize = 8000 * 2 * ms / 1000
        // The fmt chunk is 16 bytes: format 1 (PCM), 1 channel, 8000 Hz, byte rate 16000, block
        // align 2, 16 bits.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + dataSize).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(dataSize)
        file.writeBytes(header.array() + ByteArray(dataSize) { (it % 100).toByte() })
        return file
    }

    /**
     * Column names and values come from the pairs in order. The cursor is already on its single
     * row, so readers can read it directly.
     */
    private fun row(vararg values: Pair<String, Any?>): Cursor =
        MatrixCursor(values.map { it.first }.toTypedArray()).apply {
            addRow(values.map { it.second }.toTypedArray())
            moveToFirst()
        }

    /** Inserts a row into the host MediaStore and writes the WAV to the file it names. */
    private fun wavInMediaStore(name: String, folder: String, isMusic: Boolean? = null): Uri {
        // The !! fails the test if the insert gives no URI or the row cannot be read back.
        val uri = Audio.toMediaUri(context, name, folder, mimeType = "audio/x-wav", isMusic = isMusic)!!
        val file = File(Audio.queryByUri(context, uri)!!.path)
        // The directories are created in case the insert did not make them.
        file.parentFile!!.mkdirs()
        writeWav(file, 100)
        return uri
    }

    @Test
    fun cursorReadersConvertMediaStoreColumns() {
        val cursor = row(
            "_id" to 7L, "title" to "voice", "_display_name" to "voice.wav", "_data" to "/m/voice.wav",
            "duration" to 1500L, "date_added" to 100L, "date_modified" to 200L,
            "datetaken" to 300L, "is_music" to 1
        )
        assertEquals(7L, DatabaseCursorUtils.tryGetID(cursor))
        assertEquals("voice", DatabaseCursorUtils.tryGetTitle(cursor))
        assertEquals("voice.wav", DatabaseCursorUtils.tryGetDisplayName(cursor))
        assertEquals("/m/voice.wav", DatabaseCursorUtils.tryGetPath(cursor))
        assertEquals("/m/voice.wav", DatabaseCursorUtils.tryGetData(cursor))
        assertEquals(1500L, DatabaseCursorUtils.tryGetDurationMs(cursor))
        // date_added and date_modified are seconds and come back ×1000 as ms; datetaken is already
        // ms.
        assertEquals(100_000L, DatabaseCursorUtils.tryGetDateAddedMs(cursor))
        assertEquals(200_000L, DatabaseCursorUtils.tryGetDateModifiedMs(cursor))
        assertEquals(300L, DatabaseCursorUtils.tryGetDateTakenMs(cursor))
        // is_music 1 reads as true.
        assertEquals(true, DatabaseCursorUtils.tryGetAudioIsMusic(cursor))
    }

    @Test
    fun cursorReadersGiveNullForMissingOrNullColumns() {
        val cursor = row("_id" to null, "is_music" to 0)
        // A null value and a missing column both give null rather than throwing.
        assertNull(DatabaseCursorUtils.tryGetID(cursor))
        assertNull(DatabaseCursorUtils.tryGetTitle(cursor))
        assertNull(DatabaseCursorUtils.tryGetDateAddedMs(cursor))
        assertEquals(false, DatabaseCursorUtils.tryGetAudioIsMusic(cursor))
    }

    @Test
    fun wavInsertedIntoMusicVoiceChangerReadsBack() {
        val uri = wavInMediaStore("take.wav", "Voice Changer/Records")
        val audio = Audio.queryByUri(context, uri)!!
        assertEquals("take", audio.title)
        assertEquals("take.wav", audio.displayName)
        // The folder is placed under Music, although only "Voice Changer/Records" was passed.
        assertTrue(audio.path.contains("/Music/Voice Changer/Records/"))
        assertTrue(File(audio.path).length() > 44)
        // Added time comes from whole seconds, so it is a multiple of 1000 ms.
        assertEquals(0L, audio.addedTimeMs!! % 1000)
    }

    @Test
    fun queryKeepsTheFolderTitleAndMusicFilters() {
        wavInMediaStore("rec.wav", "Voice Changer/Records")
        wavInMediaStore("song.wav", "Voice Changer/Studio", isMusic = true)
        wavInMediaStore("note.wav", "Voice Changer/Studio", isMusic = false)
        // Results keep insert order. onlyMusic drops note, which was inserted with isMusic false.
        // The search "re" matches only the title rec.
        assertEquals(listOf("song", "note"), Audio.query(context, "Music", "Voice Changer/Studio")!!.map { it.title })
        assertEquals(listOf("song"), Audio.query(context, "Music", "Voice Changer/Studio", onlyMusic = true)!!.map { it.title })
        assertEquals(listOf("rec"), Audio.query(context, searchPhrase = "re")!!.map { it.title })
    }

    @Test
    fun deleteByUriRemovesTheMediaRow() = runBlocking {
        val uri = wavInMediaStore("gone.wav", "Voice Changer/Studio")
        assertTrue(Storage.tryDeleteByUri(context, uri))
        // excludeNonExists false would still return a row whose file is gone, so an empty result
        // means the row itself was removed.
        assertTrue(Audio.query(context, "Music", "Voice Changer/Studio", excludeNonExists = false).isNullOrEmpty())
    }

    @Test
    fun fileToStreamCopiesEveryByteAndEndsAtOne() {
        val wav = writeWav(File(context.cacheDir, "copy.wav"), 1000)
        val out = ByteArrayOutputStream()
        val progress = mutableListOf<Float>()
        // progress gets fractions of the copy.
        Storage.fileToStreamWithProgress(wav, out, 0L) { progress += it }
        assertArrayEquals(wav.readBytes(), out.toByteArray())
        // The last report must be exactly 1, and no value may drop below an earlier one or leave 0
        // to 1.
        assertEquals(1f, progress.last())
        assertTrue(progress.all { it in 0f..1f } && progress == progress.sorted())
    }

    /**
     * A missing source file throws rather than returning quietly.
     */
    @Test(expected = FileNotFoundException::class)
    fun fileToStreamThrowsForAMissingFile() {
        Storage.fileToStreamWithProgress(File(context.cacheDir, "none.wav"), ByteArrayOutputStream(), 0L) {}
    }

    @Test
    fun durationComesFromTheHostRetriever() {
        val wav = writeWav(File(context.cacheDir, "dur.wav"), 250)
        // The shadow retriever answers by absolute path, so the helper must use that path.
        ShadowMediaMetadataRetriever.addMetadata(wav.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "250")
        assertEquals(250L, Storage.getFileDurationMs(wav))
        // 250 ms becomes 0.25 s.
        assertEquals(0.25, Storage.getDurationSec(wav)!!, 0.0)
    }

    @Test
    fun durationIsNullWhenTheFileIsNotReadable() {
        // Nothing is registered for this file and it does not exist, so both helpers give null.
        assertNull(Storage.getFileDurationMs(File(context.cacheDir, "unknown.wav")))
        assertNull(Storage.getDurationSec(File(context.cacheDir, "unknown.wav")))
    }

    @Test
    fun mimeTypeFromExtension() {
        assertEquals("audio/x-wav", Storage.getMimeType("wav"))
        // Extensions match regardless of case; an unknown one gives null.
        assertEquals("audio/aac", Storage.getMimeType("AAC"))
        assertNull(Storage.getMimeType("nosuchext"))
    }

    @Test
    fun scanFileHandsThePathToTheScanner() {
        val wav = writeWav(File(context.cacheDir, "scan.wav"), 10)
        Storage.scanFile(context, wav)
        // ShadowMediaScannerConnection records every path handed to the scanner.
        assertTrue(wav.absolutePath in ShadowMediaScannerConnection.getSavedPaths())
    }

    @Test
    fun deleteOnlyFileRemovesTheFileOnce() {
        val wav = writeWav(File(context.cacheDir, "del.wav"), 10)
        assertTrue(Storage.deleteOnlyFile(wav))
        assertFalse(wav.exists())
        // The file is already gone, so a second delete reports false.
        assertFalse(Storage.deleteOnlyFile(wav))
    }
}
