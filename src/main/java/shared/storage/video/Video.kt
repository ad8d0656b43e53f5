/*
 * Lists, looks up, creates and deletes video entries in the Android MediaStore, turning cursor
 * rows into VideoData. The three query functions each build a projection, run it through the
 * content resolver and pass the row, with a content Uri, to getVideoDataFromCursor. Creation runs
 * toMedia → toMediaUri: a row is inserted first, the caller's writeAction fills a writable
 * descriptor, and the row is read back for its file path before the file is scanned. Deletion uses
 * the Uri when one is known and deletes only the file otherwise. Most failures are caught, passed
 * to Storage.onExceptionAction when set, and turned into a null result.
 */
package shared.storage.video

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import shared.storage.DatabaseCursorUtils
import shared.storage.Storage

object Video {

    /**
     * Tag passed with every Storage.onLog message from this object.
     */
    val TAG = "Storage.Video"

    /**
     * Returns null when both storage flags are false, when the cursor is null or has no rows, on
     * any exception, or when a row lacks an id or data path; otherwise it returns a list that can
     * be empty if every row was filtered out.
     */
    fun query(
        context: Context,
        environmentDirType: String? = null,
        relativePath: String? = null,
        searchPhrase: String? = null,
        excludeNonExists: Boolean = true,
        fromPrimaryStorage: Boolean = true,
        fromOtherStorage: Boolean = false
    ): List<VideoData>? {
        Storage.onLog?.invoke(TAG, "query")
        // With neither storage selected there is nothing to search, so the query is skipped.
        if (!fromPrimaryStorage && !fromOtherStorage) return null
        val contentUri: Uri
        val scoped: Boolean
        // On Q and later, a primary-only query reads the primary volume and is marked scoped, so
        // the per-row path check below is skipped; every other combination, and every pre-Q
        // device, reads the whole external collection and is filtered by path afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (fromPrimaryStorage && !fromOtherStorage) {
                contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                scoped = true
            } else {
                contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                scoped = false
            }
        } else {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            scoped = false
        }
        val externalPath: String = Environment.getExternalStorageDirectory().absolutePath
        // A folder filter applies only to primary-only queries, for example environmentDirType
        // "Movies" with relativePath "Clips" gives "<external root>/Movies/Clips"; with just one
        // of the two, that single folder is used, and with neither there is no folder filter.
        val externalPathFilter: String? = if (fromPrimaryStorage && !fromOtherStorage) {
            if (environmentDirType != null && relativePath != null)
                    File(File(externalPath, environmentDirType), relativePath).absolutePath
            else if (relativePath != null)
                    File(externalPath, relativePath).absolutePath
            else {
                if (environmentDirType != null) File(externalPath, environmentDirType).absolutePath
                else null
            }
        } else null
        val selectionEntries: MutableList<String> = mutableListOf()
        val selectionArgs: MutableList<String> = mutableListOf()
        if (externalPathFilter != null) {
            val externalPathFilterSafe = File(externalPathFilter).absolutePath
            selectionEntries.add("${MediaStore.Video.Media.DATA} LIKE ?")
            // The trailing "/%" makes LIKE match every file below that folder, subfolders
            // included, but not a sibling folder such as "Clips2".
            selectionArgs.add("${externalPathFilterSafe}/%")
        }
        if (searchPhrase != null) {
            // The phrase is put straight into the SQL text, so quotes, percent signs, slashes and
            // backslashes are first replaced by spaces; "my 50% clip" becomes the pattern '%my 50
            // clip%'.
            selectionEntries.add("${MediaStore.Video.Media.TITLE} LIKE '%" + searchPhrase.replace("'", " ")
                .replace("\"", " ").replace("%", " ").replace("/", " ").replace("\\", " ") + "%'")
        }
        // Entries are joined with " AND ", so a folder filter plus a search phrase gives "A AND
        // B".
        var selection = ""
        selectionEntries.forEachIndexed { i, it ->
            selection += it
            if (i + 1 < selectionEntries.size) selection += " AND "
        }
        Storage.onLog?.invoke(TAG, "query selection: " + selection)
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATE_TAKEN,
        )
        try {
            Storage.onLog?.invoke(TAG, "query try")
            val cursor: Cursor? = context.contentResolver.query(
                contentUri,
                projection,
                selection,
                selectionArgs.toTypedArray(),
                null
            )
            // The inner finally closes the cursor on every exit, including the early returns
            // inside the loop.
            if (cursor != null) try {
                // A cursor with zero rows falls through to the final return, so no match yields
                // null rather than an empty list.
                if (cursor.count > 0) {
                    val list: MutableList<VideoData> = mutableListOf()
                    while (cursor.moveToNext()) {
                        // A single row without an id or data path ends the whole query with null,
                        // and rows already collected are dropped.
                        val id = DatabaseCursorUtils.tryGetID(cursor) ?: return null
                        val pathName = DatabaseCursorUtils.tryGetData(cursor) ?: return null
                        // When excludeNonExists is set, rows whose file is no longer on disk are
                        // skipped.
                        if (excludeNonExists && !(File(pathName).exists())) continue
                        // Scoped queries keep every row; otherwise a path containing the external
                        // root counts as primary and is kept only if fromPrimaryStorage, and any
                        // other path is kept only if fromOtherStorage, e.g. primary false and
                        // other true keeps only rows outside the external root.
                        val included = if (!fromPrimaryStorage || fromOtherStorage || !scoped)
                            if (fromPrimaryStorage && pathName.contains(externalPath)) true
                            else if (!fromOtherStorage) false else !pathName.contains(externalPath)
                        else true
                        if (!included) continue
                        // The row's Uri is the queried collection with the row id appended.
                        val uri = ContentUris.withAppendedId(contentUri, id)
                        val videoData = getVideoDataFromCursor(cursor, uri)
                        // Rows that getVideoDataFromCursor cannot convert are skipped.
                        if (videoData != null) list.add(videoData)
                    }
                    cursor.close()
                    Storage.onLog?.invoke(TAG, "query list")
                    return list
                }
            } finally { cursor.close() }
        } catch (e: Exception) {
            Storage.onLog?.invoke(TAG, "query catch")
            Storage.onExceptionAction?.invoke(e)
        }
        // Reached on a null or empty cursor and after a caught exception.
        Storage.onLog?.invoke(TAG, "query null")
        return null
    }

    /**
     * Reads only the first row the given Uri returns and keeps that Uri unchanged in the result;
     * null on a null or empty cursor, an exception or a failed conversion.
     */
    fun queryByUri(
        context: Context,
        videoUri: Uri
    ): VideoData? {
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED, //in seconds
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATE_TAKEN
        )
        try {
            Storage.onLog?.invoke(TAG, "queryByUri try")
            val cursor: Cursor? = context.contentResolver.query(
                videoUri,
                projection,
                null,
                null,
                null
            )
            if (cursor != null) try {
                if (cursor.count > 0) {
                    cursor.moveToNext()
                    val videoData = getVideoDataFromCursor(cursor, videoUri)
                    cursor.close()
                    Storage.onLog?.invoke(TAG, "queryByUri videoData " + videoData)
                    return videoData
                }
            } finally { cursor.close() }
        } catch (e: Exception) {
            Storage.onLog?.invoke(TAG, "queryByUri catch")
            Storage.onExceptionAction?.invoke(e)
        }
        Storage.onLog?.invoke(TAG, "queryByUri null")
        return null
    }

    /**
     * Finds the row whose DATA column equals the file's absolute path exactly, over the whole
     * external collection on Q and later, and builds its Uri from the row id.
     */
    fun queryByFile(
        context: Context,
        file: File
    ): VideoData? {
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.getContentUri(
            MediaStore.VOLUME_EXTERNAL
        ) else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED, //in seconds
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.DATE_TAKEN
        )
        // The path is bound as an argument, so characters in it need no escaping.
        val selection = "${MediaStore.Video.Media.DATA}=?"
        val selectionArgs = arrayOf(file.absolutePath)
        Storage.onLog?.invoke(TAG, "queryByFile selection: " + selection)
        Storage.onLog?.invoke(TAG, "queryByFile selectionArgs: " + selectionArgs)
        try {
            Storage.onLog?.invoke(TAG, "queryByFile try")
            val cursor: Cursor? = context.contentResolver.query(
                collection,
                projection,
                selection,
                selectionArgs,
                null
            )
            if (cursor != null) try {
                if (cursor.count > 0) {
                    cursor.moveToNext()

                    // Without an id no Uri can be built, so the lookup returns null.
                    val id = DatabaseCursorUtils.tryGetID(cursor) ?: return null
                    val uri = ContentUris.withAppendedId(collection, id)
                    val videoData = getVideoDataFromCursor(cursor, uri)
                    cursor.close()
                    Storage.onLog?.invoke(TAG, "queryByFile videoData " + videoData)
                    return videoData
                }
            } finally { cursor.close() }
        } catch (e: Exception) {
            Storage.onLog?.invoke(TAG, "queryByFile catch")
            Storage.onExceptionAction?.invoke(e)
        }
        Storage.onLog?.invoke(TAG, "queryByFile null")
        return null
    }

    /**
     * The path is required; a missing title falls back to the file name without extension and a
     * missing display name to the full name, so "/x/a.mp4" gives "a" and "a.mp4"; the duration
     * defaults to 0, and any exception yields null.
     */
    private fun getVideoDataFromCursor(
        cursor: Cursor,
        uri: Uri
    ): VideoData? {
        try {
            val path = DatabaseCursorUtils.tryGetPath(cursor) ?: return null
            val title = DatabaseCursorUtils.tryGetTitle(cursor)
            return VideoData(
                contentId = DatabaseCursorUtils.tryGetID(cursor),
                uri = uri,
                title = title ?: File(path).nameWithoutExtension,
                displayName = DatabaseCursorUtils.tryGetDisplayName(cursor) ?: File(path).name,
                path = path,
                durationMs = DatabaseCursorUtils.tryGetDurationMs(cursor) ?: 0,
                addedTimeMs = DatabaseCursorUtils.tryGetDateAddedMs(cursor),
                modifiedTimeMs = DatabaseCursorUtils.tryGetDateModifiedMs(cursor),
                takenTimeMs = DatabaseCursorUtils.tryGetDateTakenMs(cursor)
            )
        }catch (_: Exception) { }
        return null
    }

    /**
     * Describes a file that has no MediaStore row: contentId and uri stay null, so
     * deleteVideo(videoData) takes the file-only route, and both added and modified times come
     * from the file's last-modified time.
     */
    fun dummyVideoDataFromFile(
        file: File
    ): VideoData {
        val dateModifiedMs = try { file.lastModified() } catch (_: Exception) { null }
        return VideoData(
            contentId = null,
            uri = null,
            title = file.nameWithoutExtension,
            displayName = file.name,
            path = file.absolutePath,
            durationMs = Storage.getFileDurationMs(file) ?: 0,
            addedTimeMs = dateModifiedMs,
            modifiedTimeMs = dateModifiedMs
        )
    }

    /**
     * Deletes through the content resolver via Storage.tryDeleteByUri and returns its result.
     */
    suspend fun deleteVideo(
        context: Context,
        videoUri: Uri
    ): Boolean {
        Storage.onLog?.invoke(TAG, "deleteVideo() videoUri: $videoUri")
        return Storage.tryDeleteByUri(context, videoUri)
    }

    /**
     * A MediaStore row found for the exact path carries a Uri built from its id, so that case ends
     * in the Uri route; a file with no row is deleted as a plain file.
     */
    suspend fun deleteVideo(
        context: Context,
        path: String
    ): Boolean {
        Storage.onLog?.invoke(TAG, "deleteVideo() path: $path")
        val file = File(path)
        val queriedVideoData = queryByFile(context, file)
        return if (queriedVideoData != null) deleteVideo(context, queriedVideoData)
        else {
            Storage.deleteOnlyFile(file)
        }
    }

    /**
     * A known Uri takes priority; only entries without one, such as those from
     * dummyVideoDataFromFile, delete the file at videoData.path.
     */
    suspend fun deleteVideo(
        context: Context,
        videoData: VideoData
    ): Boolean {
        Storage.onLog?.invoke(TAG, "deleteVideo() videoData: $videoData")
        return if (videoData.uri != null) deleteVideo(context, videoData.uri)
        else {
            val file = File(videoData.path)
            Storage.deleteOnlyFile(file)
        }
    }

    fun openInPlayer(
        context: Context,
        uri: Uri
    ) {
        Storage.openInPlayer(context, uri, "video/*")
    }

    /**
     * Same as the Uri overload but for a local file; FileNotFoundException is declared for callers
     * to handle.
     */
    @Throws(FileNotFoundException::class)
    fun openInPlayer(
        context: Context,
        file: File
    ) {
        Storage.openInPlayer(context, file, "video/*")
    }

    /**
     * Inserts a MediaStore row, lets writeAction write the content, then reads back the stored
     * path and scans it; returns the file and Uri, or null when insertion, writing or the
     * read-back fails.
     */
    fun toMedia(
        context: Context,
        newFileName: String,
        relativePath: String = "",
        environmentDirType: String = Environment.DIRECTORY_MOVIES,
        mimeType: String = "video/mp4",
        dateTaken: Long? = null,
        writeAction: (fileOutputStream: FileOutputStream) -> Unit
    ): Pair<File, Uri>? {
        Storage.onLog?.invoke(TAG, "toMedia")
        try {
            val insertedUri: Uri? = toMediaUri(context, newFileName, relativePath, environmentDirType, mimeType, dateTaken)
            Storage.onLog?.invoke(TAG, "toMedia insertedUri " + insertedUri)
            if (insertedUri == null) return null
            var pfd: ParcelFileDescriptor? = null
            var fos: FileOutputStream? = null
            var isSuccess = false
            try {
                // Mode "w" opens the new entry for writing.
                pfd = context.contentResolver.openFileDescriptor(insertedUri, "w")
                // A null descriptor throws here and is handled like a failed write.
                pfd!!
                fos = FileOutputStream(pfd.fileDescriptor)
                writeAction(fos)
                isSuccess = true
            }catch (e: Exception) { Storage.onExceptionAction?.invoke(e) }
            // Both handles are closed whether or not writeAction succeeded, before the row is
            // removed or read back.
            pfd?.close()
            fos?.close()
            // A failed write removes the inserted row and returns null.
            if (!isSuccess) {
                context.contentResolver.delete(insertedUri, null, null)
                return null
            }
            // The path is read back from MediaStore rather than recomputed, because on Q and later
            // only RELATIVE_PATH and DISPLAY_NAME were supplied at insert time.
            val insertedFile: File? = try {
                File(queryByUri(context, insertedUri)!!.path)
            }catch (e: Exception) {
                Storage.onExceptionAction?.invoke(e)
                null
            }
            Storage.scanFile(context, insertedFile!!)
            return Pair(insertedFile, insertedUri)
        }catch (e: Exception) {
            Storage.onExceptionAction?.invoke(e)
        }
        return null
    }

    /**
     * Inserts a row and returns a writable descriptor for it, or null if the insert or open fails;
     * the caller writes and must close the descriptor.
     */
    fun toMediaFileDescriptor(
        context: Context,
        newFileName: String,
        relativePath: String = "",
        environmentDirType: String = Environment.DIRECTORY_MOVIES,
        mimeType: String = "video/mp4",
        dateTaken: Long? = null
    ): ParcelFileDescriptor? {
        try {
            val insertedUri: Uri? = toMediaUri(context, newFileName, relativePath, environmentDirType, mimeType, dateTaken)
            Storage.onLog?.invoke(TAG, "toMediaFileDescriptor insertedUri " + insertedUri)
            return context.contentResolver.openFileDescriptor(insertedUri!!, "w")
        }catch (e: Exception) {
            Storage.onExceptionAction?.invoke(e)
        }
        return null
    }

    /**
     * Inserts a new video row on the primary volume (or the single external collection before Q)
     * and returns its Uri, or null on failure.
     */
    fun toMediaUri(
        context: Context,
        newFileName: String,
        relativePath: String = "",
        environmentDirType: String = Environment.DIRECTORY_MOVIES,
        mimeType: String = "video/mp4",
        dateTaken: Long? = null
    ): Uri? {
        Storage.onLog?.invoke(TAG, "toMediaUri")
        try {
            val contentUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
            else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            val currentTimeMillis = System.currentTimeMillis()
            // DATE_ADDED and DATE_MODIFIED are stored in seconds, while dateTaken is stored as
            // given in milliseconds.
            val currentTimeSeconds = currentTimeMillis / 1000
            val newFileFolder: File = File(
                Environment.getExternalStoragePublicDirectory(environmentDirType),
                relativePath
            )
            // The folder is created first because before Q the row names the full file path
            // directly.
            newFileFolder.mkdirs()
            val newFile: File = File(newFileFolder, newFileName)
            val newFileValues = ContentValues()
            newFileValues.put(MediaStore.Video.Media.TITLE, newFile.nameWithoutExtension)
            newFileValues.put(MediaStore.Video.Media.DISPLAY_NAME, newFileName)
            newFileValues.put(MediaStore.Video.Media.MIME_TYPE, mimeType)
            newFileValues.put(MediaStore.Video.Media.DATE_ADDED, currentTimeSeconds)
            newFileValues.put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeSeconds)
            if (dateTaken != null) newFileValues.put(MediaStore.Video.Media.DATE_TAKEN, dateTaken) //ms
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The value is built from absolutePath, so a leading separator is dropped and a
                // trailing one added to give a form like "Movies/Clips/"; a blank relativePath
                // gives "Movies/", which passes both checks unchanged.
                var newFileRelativePathValue: String = if (!relativePath.isBlank()) File(environmentDirType, relativePath).absolutePath else environmentDirType + File.separator
                if (!newFileRelativePathValue.isBlank() && newFileRelativePathValue.first() == File.separatorChar) newFileRelativePathValue = newFileRelativePathValue.drop(1)
                if (!newFileRelativePathValue.isBlank() && newFileRelativePathValue.last() != File.separatorChar) newFileRelativePathValue += File.separator
                newFileValues.put(MediaStore.Video.Media.RELATIVE_PATH, newFileRelativePathValue)
            } else {
                val newFilePathname = newFile.absolutePath
                Storage.onLog?.invoke(TAG, "toMediaUri newFile: " + newFilePathname)
                // Before Q there is no RELATIVE_PATH, so the absolute file path goes into DATA.
                newFileValues.put(MediaStore.Video.Media.DATA, newFilePathname)
            }
            val insertedUri: Uri? = context.contentResolver.insert(contentUri, newFileValues)
            // If insert returns null, the Uri of an existing row with the same absolute path is
            // returned instead, or null when there is none.
            val returnedInsertedUri: Uri? = insertedUri ?: queryByFile(context, newFile)?.uri
            Storage.onLog?.invoke(TAG, "toMediaUri end. insertedUri " + returnedInsertedUri)
            return returnedInsertedUri
        }catch (e: Exception) {
            Storage.onExceptionAction?.invoke(e)
        }
        return null
    }
}
