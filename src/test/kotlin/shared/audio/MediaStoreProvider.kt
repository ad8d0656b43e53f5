/*
 * Acts as MediaStore for the tests: each insert maps to a real file under external storage. insert
 * builds the path from RELATIVE_PATH and DISPLAY_NAME, creates the directories but not the file,
 * and returns the URI with the list size as id, so ids start at 1. query, openFile and delete find
 * the file by that id. A delete leaves a null slot, so later ids stay valid.
 */
package shared.audio

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

/** The host's MediaStore: row N is the file at RELATIVE_PATH/DISPLAY_NAME under external storage. */
class MediaStoreProvider : ContentProvider() {
    private val files = mutableListOf<File?>()
    /**
     * Id 1 is index 0; an unknown or deleted id gives null.
     */
    private fun file(uri: Uri) = files.getOrNull(ContentUris.parseId(uri).toInt() - 1)
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Inserting without values throws here.
        val dir = File(Environment.getExternalStorageDirectory(), values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH))
        dir.mkdirs()
        files += File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        return ContentUris.withAppendedId(uri, files.size.toLong())
    }
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA)).apply {
            // One row with _ID and DATA when the id is known, else an empty cursor; projection,
            // selection and sort are ignored.
            file(uri)?.let { addRow(arrayOf<Any>(ContentUris.parseId(uri), it.path)) }
        }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))
    override fun getType(uri: Uri): String? = null
    /**
     * Updates change nothing and report zero rows.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int {
        val file = file(uri) ?: return 0
        files[ContentUris.parseId(uri).toInt() - 1] = null
        // The slot is cleared even if the file deletion fails; only the count depends on it.
        return if (file.delete()) 1 else 0
    }
}
