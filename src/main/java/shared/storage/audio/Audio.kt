/*
 * Manages audio entries in the platform's MediaStore: it lists them, looks them up, creates them,
 * deletes them and opens them in a player. The three lookups (query, queryByFile, queryByUri) ask
 * the content resolver for the same columns. They turn each row into AudioData through
 * GetAudioDataFromCursor, with a content URI built from the row id or the given URI. Creating an
 * entry has two steps. toMediaUri inserts the row, and toMedia or toMediaFileDescriptor then opens
 * that URI for writing. Deleting by path or by AudioData prefers the MediaStore URI and falls back
 * to removing the bare file. Logs and exceptions go to the nullable Storage.onLog and
 * Storage.onExceptionAction hooks, so with no hooks set, failures show only as null or false
 * results.
 */
package shared.storage.audio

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
import java.io.FileOutputStream
import shared.storage.DatabaseCursorUtils
import shared.storage.Storage

object Audio {
    /**
     * Passed as the tag on every Storage.onLog call in this object.
     */
    val TAG = "Storage.Audio"

    /**
     * Reads the row the cursor is currently on, so the caller must have moved it onto a row first.
     * It returns null when the path column is missing or when any read throws. Missing fields get
     * fallbacks: the title becomes the file name without extension, the display name becomes the
     * file name and the duration becomes 0. For example, path "/x/Music/song.mp3" with no title
     * gives title "song" and display name "song.mp3". The id and the date and music fields stay
     * null.
     */
    private fun GetAudioDataFromCursor(cursor: Cursor, uri: Uri): AudioData? {
        try {
            val path: String = DatabaseCursorUtils.tryGetPath(cursor)
                ?: return null
            val title: String = DatabaseCursorUtils.tryGetTitle(cursor)
                ?: File(path).nameWithoutExtension
            val displayName: String = DatabaseCursorUtils.tryGetDisplayName(cursor)
                ?: File(path).name
            val id: Long? = DatabaseCursorUtils.tryGetID(cursor)
            val durationMs: Long = DatabaseCursorUtils.tryGetDurationMs(cursor)
                ?: 0L
            val dateAddedMs: Long? = DatabaseCursorUtils.tryGetDateAddedMs(cursor)
            val dateModifiedMs: Long? = DatabaseCursorUtils.tryGetDateModifiedMs(cursor)
            val dateTakenMs: Long? = DatabaseCursorUtils.tryGetDateTakenMs(cursor)
            val isMusic: Boolean? = DatabaseCursorUtils.tryGetAudioIsMusic(cursor)

            return AudioData(
                id,
                uri,
                title,
                displayName,
                path,
                durationMs,
                dateAddedMs,
                dateModifiedMs,
                dateTakenMs,
                isMusic
            )
        } catch (ex: Exception) {

        }

        // Reached only when a read above threw; the exception is swallowed without being reported
        // to any hook.
        return null
    }

    fun openInPlayer(context: Context, uri: Uri) {
        Storage.openInPlayer(context, uri, mimeType = "audio/*")
    }

    fun openInPlayer(context: Context, file: File) {
        Storage.openInPlayer(context, file, mimeType = "audio/*")
    }

    suspend fun deleteAudio(context: Context, audioUri: Uri): Boolean {
        Storage.onLog?.invoke(TAG, "deleteAudio() audioUri: $audioUri")
        // The result is whatever Storage.tryDeleteByUri reports.
        return Storage.tryDeleteByUri(context, audioUri)
    }

    /**
     * Looks for a MediaStore row whose data path equals the absolute path. If one exists, the
     * entry is deleted through its URI. Otherwise only the file on disk is removed, since there is
     * no row to drop. queryByFile blocks while it runs.
     */
    suspend fun deleteAudio(context: Context, path: String): Boolean {
        Storage.onLog?.invoke(TAG, "deleteAudio() path: $path")
        val file = File(path)
        val audioData = queryByFile(context, file)
        if (audioData != null)
            return deleteAudio(context, audioData)
        else
            return Storage.deleteOnlyFile(file)
    }

    suspend fun deleteAudio(context: Context, audioData: AudioData): Boolean {
        Storage.onLog?.invoke(TAG, "deleteAudio() audioData: $audioData")
        // An AudioData without a URI, such as one from dummyAudioDataFromFile, is handled by
        // deleting its file directly.
        return if (audioData.uri != null)
            deleteAudio(context, audioData.uri)
        else
            Storage.deleteOnlyFile(File(audioData.path))
    }

    /**
     * ReadOnly. Do not use with DB
     */
    fun dummyAudioDataFromFile(file: File): AudioData {
        // java.io.File.lastModified returns 0 for a missing file instead of throwing, so a null
        // here comes only from a thrown exception such as a security error.
        val dateModified = try {
            file.lastModified()
        } catch (ex: Exception) {
            null
        }

        // Id and URI are null, so this object cannot be used for URI-based deletion or lookups.
        // The added and modified times both take the file's modification time, and the duration
        // comes from Storage.getFileDurationMs, or 0 when it is unknown.
        return AudioData(
            null,
            null,
            title = file.nameWithoutExtension,
            displayName = file.name,
            path = file.absolutePath,
            addedTimeMs = dateModified,
            modifiedTimeMs = dateModified,
            durationMs = Storage.getFileDurationMs(file)
                ?: 0L
        )
    }

    /**
     * Returns null when neither storage flag is set, when the query fails, when the cursor is null
     * or empty, or when any row lacks an id or data path. It returns an empty list when rows exist
     * but every one is filtered out.
     */
    fun query(
        context: Context,
        environmentDirType: String? = null,
        relativePath: String? = null,
        searchPhrase: String? = null,
        excludeNonExists: Boolean = true,
        fromPrimaryStorage: Boolean = true,
        fromOtherStorage: Boolean = false,
        sortDescending: Boolean? = null,
        onlyMusic: Boolean = false,
    ): List<AudioData>? {
        Storage.onLog?.invoke(TAG, "query")

        if (!fromPrimaryStorage && !fromOtherStorage)
            return null

        val isPrimary: Boolean
        val uri: Uri
        // On Q and later, asking only for primary storage uses the "external_primary" volume, and
        // the path check below is skipped for it. Any other combination uses "external", which
        // covers all volumes. Before Q there is one collection URI, so the volume split is always
        // done by path below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (fromPrimaryStorage && !fromOtherStorage) {
                uri = MediaStore.Audio.Media.getContentUri("external_primary")
                isPrimary = true
            } else {
                uri = MediaStore.Audio.Media.getContentUri("external")
                isPrimary = false
            }
        } else {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            isPrimary = false
        }

        // Used both as the prefix of the directory filter and as the marker, via contains, that
        // separates primary-storage paths from others.
        val root: String = Environment.getExternalStorageDirectory().absolutePath
        // A directory filter applies only when primary storage alone is requested. For example,
        // root "/storage/emulated/0" with environmentDirType "Music" and relativePath "Podcasts"
        // gives "/storage/emulated/0/Music/Podcasts".
        val targetDirectoryPath = if (fromPrimaryStorage && !fromOtherStorage) {
            (if (environmentDirType != null && relativePath != null) {
                File(File(root, environmentDirType), relativePath)
            } else if (relativePath != null) {
                File(root, relativePath)
            } else if (environmentDirType != null) {
                File(root, environmentDirType)
            } else {
                null
            })?.absolutePath
        } else {
            null
        }

        val items = mutableListOf<String>()
        val selectionArgs = mutableListOf<String>()

        if (targetDirectoryPath != null) {
            items += "_data LIKE ?"
            // The trailing "/%" matches every file below the directory, including files in its
            // subfolders.
            selectionArgs += "${File(targetDirectoryPath).absolutePath}/%"
        }

        if (searchPhrase != null)
            // The phrase is written straight into the SQL text instead of a bound argument, so
            // quotes, percent signs and slashes are first replaced by spaces. For example,
            // "rock'n" becomes title LIKE '%rock n%'.
            items += "title LIKE '%${
                searchPhrase
                    .replace("'", " ")
                    .replace("\"", " ")
                    .replace("%", " ")
                    .replace("/", " ")
                    .replace("\\", " ")
            }%'"

        if (onlyMusic) items += "${MediaStore.Audio.Media.IS_MUSIC} != 0"

        // Joins the conditions with " AND "; for example, a directory filter and onlyMusic give
        // "_data LIKE ? AND is_music != 0".
        val selection = StringBuilder().let {
            for (i in 0 until items.size) {
                it.append(items[i])
                if (i + 1 < items.size)
                    it.append(" AND ")
            }
            it.toString()
        }

        Storage.onLog?.invoke(TAG, "query selection: ${selection}")

        // The same columns are requested in all three lookups because GetAudioDataFromCursor reads
        // them all.
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DATE_TAKEN,
            MediaStore.Audio.Media.IS_MUSIC
        )

        var cursor: Cursor? = null
        try {
            Storage.onLog?.invoke(TAG, "query try")
            // A null sortDescending passes no sort order, leaving the provider's default. true
            // gives DATE_ADDED DESC and false gives DATE_ADDED ASC.
            cursor = context.contentResolver.query(
                /* uri = */ uri,
                /* projection = */ projection,
                /* selection = */ selection,
                /* selectionArgs = */ selectionArgs.toTypedArray(),
                /* sortOrder = */ sortDescending?.let {
                    MediaStore.Audio.Media.DATE_ADDED + if (it) " DESC" else " ASC"
                }
            )
            // A null or zero-row cursor falls through to the null result rather than an empty
            // list.
            if (cursor != null && cursor.count > 0) {
                val resultList = mutableListOf<AudioData>()
                while (cursor.moveToNext()) {
                    // A single row without an id or data path ends the whole query with null; the
                    // finally block still closes the cursor.
                    val audioId = DatabaseCursorUtils.tryGetID(cursor) ?: return null
                    val audioPath = DatabaseCursorUtils.tryGetData(cursor) ?: return null
                    // With excludeNonExists, rows whose file is gone from disk are skipped.
                    if (excludeNonExists && !(File(audioPath).exists())) {
                        continue
                    }

                    // Trace of the path filter. Primary-only before Q keeps paths containing root
                    // and skips the rest. Other-only skips paths containing root and keeps the
                    // rest. When both flags are set, every row is kept.
                    if (fromPrimaryStorage && !fromOtherStorage && isPrimary) {
                        // the content URI already limits results to the primary volume
                    } else if (!(fromPrimaryStorage && audioPath.contains(root))
                        && (!fromOtherStorage || audioPath.contains(root))
                    ) {
                        continue
                    }

                    // The item URI is built on the same collection URI that was queried, so it
                    // points at the volume the row came from.
                    val audioUri = ContentUris.withAppendedId(uri, audioId)
                    // Rows that fail conversion are dropped silently instead of ending the query.
                    val audioData = GetAudioDataFromCursor(cursor, audioUri)
                    if (audioData != null)
                        resultList += audioData
                }
                cursor.close()

                Storage.onLog?.invoke(TAG, "query list")
                return resultList
            }
        } catch (ex: Exception) {
            Storage.onLog?.invoke(TAG, "query catch")
            // After the hook is told about the error, control reaches the null result below.
            Storage.onExceptionAction?.invoke(ex)
        } finally {
            cursor?.close()
        }

        Storage.onLog?.invoke(TAG, "query null")
        return null
    }

    /**
     * Finds the row whose data column exactly equals the file's absolute path. On Q and later it
     * searches all external volumes. Only the first matching row is used, and the result is null
     * when nothing matches, the id is missing or the query fails.
     */
    fun queryByFile(context: Context, file: File): AudioData? {
        Storage.onLog?.invoke(TAG, "queryByFile")
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            MediaStore.Audio.Media.getContentUri("external")
        else
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DATE_TAKEN,
            MediaStore.Audio.Media.IS_MUSIC
        )

        val selection = "${MediaStore.Audio.Media.DATA}=?"
        val selectionArgs = arrayOf(file.absolutePath)

        Storage.onLog?.invoke(TAG, "queryByFile selection: $selection")
        Storage.onLog?.invoke(TAG, "queryByFile selectionArgs: $selectionArgs")

        var cursor: Cursor? = null
        try {
            Storage.onLog?.invoke(TAG, "queryByFile try")
            cursor = context.contentResolver.query(
                /* uri = */ uri,
                /* projection = */ projection,
                /* selection = */ selection,
                /* selectionArgs = */ selectionArgs,
                /* sortOrder = */ null
            )
            if (cursor != null && cursor.count > 0) {
                // Moves from the before-first position onto the first matching row.
                cursor.moveToNext()
                val audioId = DatabaseCursorUtils.tryGetID(cursor) ?: return null

                val audioUri = ContentUris.withAppendedId(uri, audioId)
                val audioData = GetAudioDataFromCursor(cursor, audioUri)
                cursor.close()
                Storage.onLog?.invoke(TAG, "queryByFile audioData $audioData")
                return audioData
            }
        } catch (ex: Exception) {
            Storage.onLog?.invoke(TAG, "queryByFile catch")
            Storage.onExceptionAction?.invoke(ex)
        } finally {
            cursor?.close()
        }

        Storage.onLog?.invoke(TAG, "queryByFile null")
        return null
    }

    /**
     * The URI identifies the row itself, so no selection is needed. The returned AudioData carries
     * the given URI rather than one rebuilt from the id.
     */
    fun queryByUri(context: Context, audioUri: Uri): AudioData? {
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATE_ADDED,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.DATE_TAKEN,
            MediaStore.Audio.Media.IS_MUSIC
        )

        var cursor: Cursor? = null
        try {
            Storage.onLog?.invoke(TAG, "queryByUri try")
            cursor = context.contentResolver.query(
                /* uri = */ audioUri,
                /* projection = */ projection,
                /* selection = */ null,
                /* selectionArgs = */ null,
                /* sortOrder = */ null
            )
            if (cursor != null && cursor.count > 0) {
                cursor.moveToNext()
                val audioData = GetAudioDataFromCursor(cursor, audioUri)
                cursor.close()
                Storage.onLog?.invoke(TAG, "queryByUri audioData $audioData")
                return audioData
            }
        } catch (ex: Exception) {
            Storage.onLog?.invoke(TAG, "queryByUri catch")
            Storage.onExceptionAction?.invoke(ex)
        } finally {
            cursor?.close()
        }

        Storage.onLog?.invoke(TAG, "queryByUri null")
        return null
    }

    /**
     * Creates the entry with toMediaUri and hands a stream for it to writeAction. This method
     * closes the stream and descriptor afterwards. It then reads back the file path the provider
     * assigned and scans that file. It returns the file and URI, or null when any step fails.
     */
    fun toMedia(
        context: Context,
        newFileName: String,
        relativePath: String = "",
        environmentDirType: String = Environment.DIRECTORY_MUSIC,
        mimeType: String = "audio/mpeg",
        dateTaken: Long? = null,
        isMusic: Boolean? = null,
        writeAction: (fileOutputStream: FileOutputStream) -> Unit,
    ): Pair<File, Uri>? {
        Storage.onLog?.invoke(TAG, "toMedia")

        try {
            val uri = toMediaUri(
                context,
                newFileName,
                relativePath,
                environmentDirType,
                mimeType,
                dateTaken,
                isMusic
            )
            Storage.onLog?.invoke(TAG, "toMedia insertedUri $uri")

            if (uri == null)
                return null

            var pfd: ParcelFileDescriptor? = null
            var fos: FileOutputStream? = null
            var writingOk: Boolean = false
            try {
                pfd = context.contentResolver.openFileDescriptor(uri, "w")
                fos = FileOutputStream(pfd!!.fileDescriptor)
                writeAction(fos)
                writingOk = true
            } catch (ex: Exception) {
                Storage.onExceptionAction?.invoke(ex)
            }
            // Both are closed whether writing succeeded or not, before the entry is checked or
            // removed.
            pfd?.close()
            fos?.close()

            // A failing writeAction removes the inserted entry and leaves the result null.
            if (!writingOk) {
                context.contentResolver.delete(uri, null, null)
                return null
            }

            var mediaFile: File? = null
            try {
                // On Q and later only a relative path was supplied, so the real file location has
                // to be read back from the provider.
                mediaFile = File(queryByUri(context, uri)!!.path)
            } catch (ex: Exception) {
                Storage.onExceptionAction?.invoke(ex)
            }

            // If the lookup failed, this throws and the outer catch turns it into a null result.
            // The written entry is not removed in that case.
            mediaFile!!

            Storage.scanFile(context, mediaFile)
            return Pair(mediaFile, uri)
        } catch (ex: Exception) {
            Storage.onExceptionAction?.invoke(ex)
        }
        return null
    }

    /**
     * Inserts the entry and returns a writable descriptor for it. The caller must write the data
     * and close the descriptor. A null URI from the insert throws at the !! below and ends in a
     * null result. Nothing here removes the entry if the later write fails.
     */
    fun toMediaFileDescriptor(
        context: Context,
        newFileName: String,
        relativePath: String = "",
        environmentDirType: String = Environment.DIRECTORY_MUSIC,
        mimeType: String = "audio/mpeg",
        dateTaken: Long? = null,
        isMusic: Boolean? = null,
    ): ParcelFileDescriptor? {
        try {
            val uri = toMediaUri(
                context,
                newFileName,
                relativePath,
                environmentDirType,
                mimeType,
                dateTaken,
                isMusic
            )
            Storage.onLog?.invoke(TAG, "toMediaFileDescriptor insertedUri $uri")
            return context.contentResolver.openFileDescriptor(uri!!, "w")
        } catch (ex: Exception) {
            Storage.onExceptionAction?.invoke(ex)
        }
        return null
    }

    fun toMediaUri(
        context: Context,
        newFileName: String,
        relativePath: String = "",
        environmentDirType: String = Environment.DIRECTORY_MUSIC,
        mimeType: String = "audio/mpeg",
        dateTaken: Long? = null,
        isMusic: Boolean? = null,
    ): Uri? {
        Storage.onLog?.invoke(TAG, "toMediaUri")

        try {
            // New entries always go to the primary volume.
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                MediaStore.Audio.Media.getContentUri("external_primary")
            else
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

            // MediaStore's added and modified dates are stored in seconds; for example, 12345 ms
            // becomes 12 s.
            val dateNowMs = System.currentTimeMillis()
            val dateNowSeconds = dateNowMs / 1000

            // The directory is created on every API level, although on Q and later the provider
            // places the file using RELATIVE_PATH.
            val targetDir = File(
                Environment.getExternalStoragePublicDirectory(environmentDirType),
                relativePath
            )
            targetDir.mkdirs()
            val newFile = File(targetDir, newFileName)

            val values = ContentValues().apply {
                put(
                    MediaStore.Audio.Media.TITLE,
                    newFile.nameWithoutExtension
                )
                put(MediaStore.Audio.Media.DISPLAY_NAME, newFileName)
                put(MediaStore.Audio.Media.MIME_TYPE, mimeType)
                put(MediaStore.Audio.Media.DATE_ADDED, dateNowSeconds)
                put(MediaStore.Audio.Media.DATE_MODIFIED, dateNowSeconds)

                if (dateTaken != null)
                    // Stored exactly as given; no unit conversion is applied.
                    put(MediaStore.Audio.Media.DATE_TAKEN, dateTaken)

                if (isMusic != null)
                    put(MediaStore.Audio.Media.IS_MUSIC, isMusic)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Produces "type/sub/" with no leading separator and exactly one trailing one.
                    // For example, "Music" with "" gives "Music/", and "Music" with "Albums/X"
                    // gives "Music/Albums/X/". An empty type with "a" gives "/a" from File, which
                    // is trimmed to "a/".
                    var relPath = if (relativePath.isNotBlank())
                        File(environmentDirType, relativePath).path
                    else
                        environmentDirType + File.separator

                    if (relPath.isNotBlank())
                        if (relPath.first() == File.separatorChar)
                            relPath = relPath.drop(1)

                    if (relPath.isNotBlank())
                        if (relPath.last() != File.separatorChar)
                            relPath += File.separator

                    put(MediaStore.Audio.Media.RELATIVE_PATH, relPath)
                } else {
                    // Before Q, the provider is told the full absolute target path instead.
                    val targetPath = newFile.absolutePath

                    Storage.onLog?.invoke(TAG, "toMediaUri newFile: $targetPath")
                    put(
                        MediaStore.Audio.Media.DATA,
                        targetPath
                    )
                }
            }

            var insertedUri = context.contentResolver.insert(uri, values)
            // When the insert yields no URI, an existing row at the same absolute path is looked
            // up and its URI returned instead, or null if there is none.
            if (insertedUri == null) {
                insertedUri = queryByFile(context, newFile)?.uri
            }

            Storage.onLog?.invoke(TAG, "toMediaUri end. insertedUri $insertedUri")
            return insertedUri
        } catch (ex: Exception) {
            Storage.onExceptionAction?.invoke(ex)
        }
        return null
    }
}
