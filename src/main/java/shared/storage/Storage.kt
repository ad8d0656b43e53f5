/*
 * MediaStore and file helpers: scanning, deleting through the content resolver, opening media in
 * an external viewer, reading durations and MIME types, and copying a file to a stream with
 * throttled progress. Logging and exception reporting go through the optional onLog and
 * onExceptionAction hooks; when they are unset, messages and caught launch errors are dropped.
 */
package shared.storage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream

object Storage {
    var onLog: ((tag: String, msg: String) -> Unit)? = null
    var onExceptionAction: ((Exception) -> Unit)? = null

    fun scanFile(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null, null)
    }

    /**
     * Deletes the MediaStore entry (and its file). An entry of another app asks the user first
     * through RequestMediaStorePermission.
     */
    suspend fun tryDeleteByUri(context: Context, uri: Uri): Boolean {
        var deleted = 0
        // If the block does not run, deleted stays 0 and the call returns false.
        RequestMediaStorePermission.callWithEditPermission(context) {
            deleted = context.contentResolver.delete(uri, null, null)
        }
        onLog?.invoke("Storage", "tryDeleteByUri $uri deleted $deleted")
        return deleted > 0
    }

    fun deleteOnlyFile(file: File): Boolean = file.delete()

    fun openInPlayer(context: Context, uri: Uri, mimeType: String) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, mimeType)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Starting an activity from a non-activity context needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            onExceptionAction?.invoke(e)
        }
    }

    /**
     * The file is opened through its MediaStore uri, which the scanner hands back.
     */
    @Throws(FileNotFoundException::class)
    fun openInPlayer(context: Context, file: File, mimeType: String) {
        if (!file.exists()) throw FileNotFoundException(file.absolutePath)
        // The viewer opens inside the scan callback; a null uri opens nothing and reports nothing.
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf(mimeType)) { _, uri ->
            if (uri != null) openInPlayer(context, uri, mimeType)
        }
    }

    fun getFileDurationMs(file: File): Long? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(file.absolutePath)
            // Null when the key is absent or not a whole number; setDataSource errors also give
            // null.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    /**
     * Example: 1500 ms gives 1.5.
     */
    fun getDurationSec(file: File): Double? = getFileDurationMs(file)?.div(1000.0)

    /**
     * Lowercased first so "MP3" and "mp3" both match; the extension is given without a dot.
     */
    fun getMimeType(extension: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase())

    /**
     * Copies the file into out. onProgress gets the copied share (0..1) at most every intervalMs
     * and 1 at the end. IO errors are thrown.
     */
    fun fileToStreamWithProgress(
        file: File,
        out: OutputStream,
        intervalMs: Long,
        onProgress: (Float) -> Unit,
    ) {
        val size = file.length()
        val buffer = ByteArray(64 * 1024)
        var done = 0L
        // Timing starts at the call, so the first report comes after at least intervalMs of
        // copying.
        var lastMs = System.currentTimeMillis()
        file.inputStream().use { input ->
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                out.write(buffer, 0, count)
                done += count
                val nowMs = System.currentTimeMillis()
                // A zero-length file skips the fractional reports; only the final 1 is sent.
                if (nowMs - lastMs >= intervalMs && size > 0) {
                    lastMs = nowMs
                    onProgress(done.toFloat() / size)
                }
            }
        }
        // out is flushed but not closed; closing stays with the caller.
        out.flush()
        onProgress(1f)
    }
}
