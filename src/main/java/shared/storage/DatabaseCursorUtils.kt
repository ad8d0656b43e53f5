/*
 * Reads MediaStore columns from a cursor's current row, returning null when the column is missing
 * from the projection or its value is null. Date readers return milliseconds, and the music flag
 * maps any nonzero value to true.
 */
package shared.storage

import android.database.Cursor
import android.provider.MediaStore

object DatabaseCursorUtils {
    private fun index(cursor: Cursor, column: String): Int? =
        cursor.getColumnIndex(column).takeIf { it >= 0 && !cursor.isNull(it) }

    private fun tryGetString(cursor: Cursor, column: String): String? =
        index(cursor, column)?.let { cursor.getString(it) }

    private fun tryGetLong(cursor: Cursor, column: String): Long? =
        index(cursor, column)?.let { cursor.getLong(it) }

    fun tryGetPath(cursor: Cursor): String? = tryGetString(cursor, MediaStore.MediaColumns.DATA)

    fun tryGetData(cursor: Cursor): String? = tryGetPath(cursor)

    fun tryGetTitle(cursor: Cursor): String? = tryGetString(cursor, MediaStore.MediaColumns.TITLE)

    fun tryGetDisplayName(cursor: Cursor): String? =
        tryGetString(cursor, MediaStore.MediaColumns.DISPLAY_NAME)

    fun tryGetID(cursor: Cursor): Long? = tryGetLong(cursor, MediaStore.MediaColumns._ID)

    fun tryGetDurationMs(cursor: Cursor): Long? = tryGetLong(cursor, MediaStore.Audio.Media.DURATION)

    // DATE_ADDED and DATE_MODIFIED are stored in seconds, DATE_TAKEN in milliseconds.
    fun tryGetDateAddedMs(cursor: Cursor): Long? =
        tryGetLong(cursor, MediaStore.MediaColumns.DATE_ADDED)?.times(1000)

    /**
     * Same seconds-to-milliseconds step as DATE_ADDED; example: 90 gives 90000.
     */
    fun tryGetDateModifiedMs(cursor: Cursor): Long? =
        tryGetLong(cursor, MediaStore.MediaColumns.DATE_MODIFIED)?.times(1000)

    /**
     * DATE_TAKEN is returned as stored, with no scaling.
     */
    fun tryGetDateTakenMs(cursor: Cursor): Long? = tryGetLong(cursor, MediaStore.Images.Media.DATE_TAKEN)

    fun tryGetAudioIsMusic(cursor: Cursor): Boolean? =
        tryGetLong(cursor, MediaStore.Audio.Media.IS_MUSIC)?.let { it != 0L }
}
