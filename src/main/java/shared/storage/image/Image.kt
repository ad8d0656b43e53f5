/*
 * Reads, deletes and creates images in the Android MediaStore image collection and maps each
 * result row to ImageData. The query methods run a ContentResolver query, and
 * getImageDataFromCursor turns each cursor row into an ImageData. Deleting by path first looks the
 * file up with queryByFile, so that a registered image is removed through its content uri and an
 * unregistered one only as a file. Saving follows a fixed order: toMediaUri inserts the row,
 * toMedia writes the bytes into it, then queryByUri resolves the stored path for scanFile.
 * Failures are passed to the optional Storage.onExceptionAction and logs to Storage.onLog, and
 * callers see a null result.
 */
package shared.storage.image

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
import shared.storage.DatabaseCursorUtils.tryGetData
import shared.storage.DatabaseCursorUtils.tryGetDateAddedMs
import shared.storage.DatabaseCursorUtils.tryGetDateModifiedMs
import shared.storage.DatabaseCursorUtils.tryGetDateTakenMs
import shared.storage.DatabaseCursorUtils.tryGetDisplayName
import shared.storage.DatabaseCursorUtils.tryGetID
import shared.storage.DatabaseCursorUtils.tryGetPath
import shared.storage.DatabaseCursorUtils.tryGetTitle
import shared.storage.Storage
import shared.storage.Storage.deleteOnlyFile
import shared.storage.Storage.onExceptionAction
import shared.storage.Storage.onLog
import shared.storage.Storage.scanFile
import shared.storage.Storage.tryDeleteByUri

object Image {
    val TAG = "Storage.Image"

    /**
     * Reads the row the caller has already positioned the cursor on. A row with no path gives
     * null. A missing title falls back to the file name without extension and a missing display
     * name to the full name, so the path /x/a.jpg gives "a" and "a.jpg".
     */
    private fun getImageDataFromCursor(cursor: Cursor, newImageUri: Uri): ImageData? {
        try {

            val path = tryGetPath(cursor) ?: return null
            val title = tryGetTitle(cursor) ?: File(path).nameWithoutExtension
            val displayName = tryGetDisplayName(cursor) ?: File(path).name
            val id = tryGetID(cursor)
            val dateAdded = tryGetDateAddedMs(cursor)
            val dateModified = tryGetDateModifiedMs(cursor)
            val dateTaken = tryGetDateTakenMs(cursor)

            return ImageData(id, newImageUri, title, displayName, path, dateAdded, dateModified, dateTaken)
        } catch (exception: Exception) { }
        return null
    }

    /**
     * Delete image from data storage using shared storage.
     */
    suspend fun deleteImage(context: Context, imageUri: Uri): Boolean {
        onLog?.invoke(TAG, "deleteImage() imageUri: $imageUri")
        // Removal by content uri, including the result value, comes entirely from
        // Storage.tryDeleteByUri.
        return tryDeleteByUri(context, imageUri)
    }

    /**
     * Delete image from data storage using shared storage.
     */
    suspend fun deleteImage(context: Context, path: String): Boolean {
        onLog?.invoke(TAG, "deleteImage() path: $path")
        val file = File(path)
        // Looking up the MediaStore row first lets a registered image be deleted through its uri,
        // so its media entry goes too; a path with no row deletes only the file on disk.
        val imageData = queryByFile(context, file)
        return if(imageData != null)
            deleteImage(context, imageData)
        else
            deleteOnlyFile(file)
    }

    /**
     * Delete image from data storage using shared storage.
     */
    suspend fun deleteImage(context: Context, imageData: ImageData): Boolean {
        onLog?.invoke(TAG, "deleteImage() imageData: $imageData")
        // ImageData without a uri, such as the result of dummyImageDataFromFile, falls back to
        // deleting the file at its path.
        return if(imageData.uri != null)
            deleteImage(context, imageData.uri)
        else
            deleteOnlyFile(File(imageData.path))
    }

    /**
     * Get dummy ImageData based on file.
     */
    fun dummyImageDataFromFile(file: File): ImageData {
        // File.lastModified returns 0 for a missing file; only a thrown exception maps to null.
        // The same value fills both the added and the modified date, id and uri are null, and no
        // date taken is passed.
        val lastModified: Long? = try {
            file.lastModified()
        } catch (exception: Exception) {
            null
        }

        return ImageData(
            null,
            null,
            file.nameWithoutExtension,
            file.name,
            file.absolutePath,
            lastModified,
            lastModified,
        )
    }

    fun openInPlayer(context: Context, uri: Uri) {
        Storage.openInPlayer(context, uri, "image/*")
    }

    @Throws(FileNotFoundException::class)
    fun openInPlayer(context: Context, file: File) {
        Storage.openInPlayer(context, file, "image/*")
    }

    /**
     * Search for images using shared storage.
     *
     * @param context Context
     * @param environmentDirType e.g. Environment.DIRECTORY_PICTURES
     * @param relativePath Path inside environment type.
     * @param searchPhrase Text to search in title.
     * @param excludeNonExists Exclude where files does not exists.
     */
    fun query(
        context: Context,
        environmentDirType: String? = null,
        relativePath: String? = null,
        searchPhrase: String? = null,
        excludeNonExists: Boolean = true,
        fromPrimaryStorage: Boolean = true,
        fromOtherStorage: Boolean = false,
    ): List<ImageData>? {
        onLog?.invoke(TAG, "query")

        // Asking for neither storage returns null rather than an empty list.
        if(!fromPrimaryStorage && !fromOtherStorage) {
            return null
        }

        var onlyFromPrimaryStorage = false

        // On Q and later the primary volume alone is queried when only primary storage is wanted,
        // and the onlyFromPrimaryStorage flag then lets every row through the filter below. Older
        // versions use one external collection for every case.
        val contentUri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                if(fromPrimaryStorage && !fromOtherStorage) {
                    onlyFromPrimaryStorage = true
                    MediaStore.Images.Media.getContentUri("external_primary") // primary external storage volume
                } else {
                    MediaStore.Images.Media.getContentUri("external")
                }

            else
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        // This prefix drives both the folder condition and the primary-or-other test for each row.
        val primaryStoragePath = Environment.getExternalStorageDirectory().absolutePath // primary external storage volume
        var query: String? = null

        // A folder condition is built only when the query is limited to primary storage; otherwise
        // environmentDirType and relativePath do not narrow the query. With primary root P,
        // "Pictures" and "app" give P/Pictures/app.
        if(fromPrimaryStorage && !fromOtherStorage) {
            query = if (environmentDirType != null && relativePath != null) {
                File(File(primaryStoragePath, environmentDirType), relativePath).absolutePath
            } else if (relativePath != null) {
                File(primaryStoragePath, relativePath).absolutePath
            } else if (environmentDirType != null) {
                File(primaryStoragePath, environmentDirType).absolutePath
            } else {
                null
            }
        }

        val queries = mutableListOf<String>()

        // quotes in the path are doubled so they stay inside the SQL literal
        if (query != null)
            // The trailing "/%" matches every file below the folder, including files in its
            // subfolders.
            queries.add(MediaStore.Images.Media.DATA + " LIKE '" + File(query).absolutePath.replace("'", "''") + "/%'")

        if (searchPhrase != null) {
            // Quotes, percent signs and both slashes become spaces so the phrase cannot end the
            // SQL literal, so "it's" searches for "it s".
            val preparedSearchPhrase = searchPhrase
                .replace("'", " ")
                .replace("\"", " ")
                .replace("%", " ")
                .replace("/", " ")
                .replace("\\", " ")

            queries.add(MediaStore.Images.Media.TITLE + " LIKE '%" + preparedSearchPhrase + "%'")
        }

        // Conditions are joined with AND, so a folder and a phrase must both match; with no
        // conditions the selection stays empty.
        var selection = ""
        queries.forEachIndexed { index, query ->
            selection += query

            if (index + 1 < queries.size) {
                selection += " AND "
            }
        }

        onLog?.invoke(TAG, "query selection: $selection")

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_TAKEN,
        )

        var cursor: Cursor? = null
        try {
            onLog?.invoke(TAG, "query try")
            cursor = context.contentResolver.query(contentUri, projection, selection, null, null)
            // An empty cursor or a null cursor falls through to the null return, not an empty
            // list.
            if (cursor != null && cursor.count > 0) {
                val list = ArrayList<ImageData>()

                while (cursor.moveToNext()) {
                    // A row with no id or path ends the whole query with null and drops rows
                    // already collected; the finally block still closes the cursor.
                    val id = tryGetID(cursor) ?: return null
                    val path = tryGetData(cursor) ?: return null

                    // The file check happens before the storage filter, so rows the provider still
                    // lists but whose file is gone are skipped by default.
                    if(excludeNonExists && !File(path).exists())
                        continue

                    // This is a substring test, not a prefix test, so the primary root appearing
                    // anywhere in the path counts as primary.
                    val isOnPrimaryStorage = path.contains(primaryStoragePath)

                    // A row is kept when only primary storage was requested, or when its location
                    // matches one of the two requested flags.
                    if(onlyFromPrimaryStorage
                        || (fromPrimaryStorage && isOnPrimaryStorage)
                        || (fromOtherStorage && !isOnPrimaryStorage))
                    {
                        // The row uri is built from the same collection uri the query ran against,
                        // with the row id appended.
                        val uri = ContentUris.withAppendedId(contentUri, id)
                        val imageData = getImageDataFromCursor(cursor, uri)
                        if (imageData != null) {
                            list.add(imageData)
                        }
                    }
                }

                // This close covers the success path; the finally block covers every other exit.
                cursor.close()
                onLog?.invoke(TAG, "query list")
                return list
            }
        } catch (exception: Exception) {
            onLog?.invoke(TAG, "query catch")
            onExceptionAction?.invoke(exception)
        } finally {
            cursor?.close()
        }
        onLog?.invoke(TAG, "query null")
        return null
    }

    /**
     * Query single image from media store by file using shared storage.
     */
    fun queryByFile(context: Context, file: File): ImageData? {
        onLog?.invoke(TAG, "queryByFile")

        val contentUri =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                // On Q and later the "external" collection spans every volume, so a file on any
                // volume can be found.
                MediaStore.Images.Media.getContentUri("external")
            else
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        // The path is bound as a selection argument, so quotes in it need no escaping, unlike in
        // query; the match is exact on the absolute path.
        val selection = MediaStore.Images.Media.DATA + "=?"
        val selectionArgs = arrayOf(file.absolutePath)

        onLog?.invoke(TAG, "queryByFile selection: $selection")
        onLog?.invoke(TAG, "queryByFile selectionArgs: $selectionArgs")

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_TAKEN,
        )

        var cursor: Cursor? = null
        try {
            onLog?.invoke(TAG, "queryByFile try")
            cursor = context.contentResolver.query(contentUri, projection, selection, selectionArgs,null)
            if (cursor != null && cursor.count > 0) {
                // If several rows share the path, only the first is used.
                cursor.moveToNext()
                // A row with no id gives null even though the path matched.
                val id = tryGetID(cursor) ?: return null
                val uri = ContentUris.withAppendedId(contentUri, id)
                val imageData = getImageDataFromCursor(cursor, uri)
                cursor.close()
                onLog?.invoke(TAG, "queryByFile imageData $imageData")
                return imageData
            }
        } catch (exception: Exception) {
            onLog?.invoke(TAG, "queryByFile catch")
            onExceptionAction?.invoke(exception)
        } finally {
            cursor?.close()
        }

        onLog?.invoke(TAG, "queryByFile null")
        return null
    }

    /**
     * Query single image from media store by uri using shared storage.
     */
    fun queryByUri(context: Context, imageUri: Uri): ImageData? {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_TAKEN,
        )

        var cursor: Cursor? = null
        try {
            onLog?.invoke(TAG, "queryByUri try")
            // The uri itself picks the row, so no selection is given; the returned ImageData
            // carries the uri passed in.
            cursor = context.contentResolver.query(imageUri, projection, null, null, null)
            if (cursor != null && cursor.count > 0) {
                cursor.moveToNext()
                val imageData = getImageDataFromCursor(cursor, imageUri)
                cursor.close()
                onLog?.invoke(TAG, "queryByUri imageData $imageData")
                return imageData
            }
        } catch (exception: Exception) {
            onLog?.invoke(TAG, "queryByUri catch")
            onExceptionAction?.invoke(exception)
        } finally {
            cursor?.close()
        }

        onLog?.invoke(TAG, "queryByUri null")
        return null
    }

    /**
     * Saves a image to the shared storage. Returns null when save fails.
     *
     * @param writeAction Write action provide [FileOutputStream]
     */
    fun toMedia(
        context: Context,
        newFileName: String,
        relativePath: String = "",
        environmentDirType: String = Environment.DIRECTORY_PICTURES,
        mimeType: String = "image/jpeg",
        dateTaken: Long? = null,
        writeAction: (FileOutputStream) -> Unit,
    ): Pair<File, Uri>? {
        // Runs in three stages: insert a row, write the content through a file descriptor, then
        // resolve the stored path and scan it.
        onLog?.invoke(TAG, "toMedia")

        try {
            val insertedUri = toMediaUri(context, newFileName, relativePath, environmentDirType, mimeType, dateTaken)
            onLog?.invoke(TAG, "toMedia insertedUri $insertedUri")

            if(insertedUri == null) {
                return null
            }

            var fileOutputStream: FileOutputStream? = null
            var parcelFileDescriptor: ParcelFileDescriptor? = null
            var resultSuccess = false

            try {
                // A null descriptor turns into an exception here, caught below, which leaves
                // resultSuccess false.
                parcelFileDescriptor = context.contentResolver.openFileDescriptor(insertedUri, "w")!!
                fileOutputStream = FileOutputStream(parcelFileDescriptor.fileDescriptor)
                writeAction(fileOutputStream)
                resultSuccess = true
            } catch (exception: Exception) {
                onExceptionAction?.invoke(exception)
            }

            // Both are closed before the result is checked, whether or not writing succeeded.
            parcelFileDescriptor?.close()
            fileOutputStream?.close()

            if(!resultSuccess) {
                // A failed write removes the inserted row so no empty entry is left in the
                // collection.
                context.contentResolver.delete(insertedUri, null, null)
                return null
            }

            var file: File? = null

            try {
                // The path comes from the provider because on Q and later the insert sent only a
                // relative path.
                val imageData = queryByUri(context, insertedUri)
                file = File(imageData!!.path)
            } catch (exception: Exception) {
                onExceptionAction?.invoke(exception)
            }

            // If the lookup failed, file is null and this throws into the outer catch, so the
            // method returns null although the content was written and the row kept.
            scanFile(context, file!!)

            return file to insertedUri

        } catch (exception: Exception) {
            onExceptionAction?.invoke(exception)
        }

        return null
    }

    /**
     * Saves a image to the shared storage. Returns null when save fails.
     * The ParcelFileDescriptor must be closed properly after use.
     */
    fun toMediaFileDescriptor(
        context: Context,
        newFileName: String,
        relativePath: String = "",
        environmentDirType: String = Environment.DIRECTORY_PICTURES,
        mimeType: String = "image/jpeg",
        dateTaken: Long? = null,
    ): ParcelFileDescriptor? {
        // The caller owns the returned descriptor; if opening it fails, the inserted row is left
        // in place and null is returned.
        try {
            val insertedUri = toMediaUri(context, newFileName, relativePath, environmentDirType, mimeType, dateTaken)
            onLog?.invoke(TAG, "toMediaFileDescriptor insertedUri $insertedUri")

            // A null uri from toMediaUri throws here and ends in the null return.
            return context.contentResolver.openFileDescriptor(insertedUri!!, "w")

        } catch (exception: Exception) {
            onExceptionAction?.invoke(exception)
        }

        return null
    }

    /**
     * Save image to the media store.
     * Returns null when save fails.
     */
    fun toMediaUri(
        context: Context,
        newFileName: String,
        relativePath: String = "",
        environmentDirType: String = Environment.DIRECTORY_PICTURES,
        mimeType: String = "image/jpeg",
        dateTaken: Long? = null,
    ): Uri? {
        onLog?.invoke(TAG, "toMediaUri")
        try {
            // Inserts on Q and later always target the primary volume, whatever volume the path
            // would suggest.
            val imagesCollection =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.Images.Media.getContentUri("external_primary") // primary external storage volume
                }
                else {
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }

            // Converts milliseconds to whole seconds for the added and modified columns, so 5_123
            // ms is stored as 5.
            val dateNow = System.currentTimeMillis() / 1000

            // The directory is created on every version; newFile serves as the DATA value before Q
            // and as the lookup key if the insert returns null.
            val publicDirectoryAbsolutePath = Environment.getExternalStoragePublicDirectory(environmentDirType).toString()

            val newFileDirectoryAbsolutePath = File(publicDirectoryAbsolutePath, relativePath)
            newFileDirectoryAbsolutePath.mkdirs()
            val newFile = File(newFileDirectoryAbsolutePath, newFileName)

            val contentValues = ContentValues()
            contentValues.put(MediaStore.Images.Media.TITLE, newFile.nameWithoutExtension)
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, newFileName)
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, mimeType)

            contentValues.put(MediaStore.Images.Media.DATE_ADDED, dateNow)
            contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, dateNow)

            // The date taken is stored exactly as given, with no unit conversion, unlike the two
            // dates above.
            if (dateTaken != null) {
                contentValues.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken)
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // set the file path relative to the external storage public directory
                // /storage/emulated/0/ + /Pictures/app/test
                var relativePathPrepared = if(!relativePath.isNullOrBlank())
                    File(environmentDirType, relativePath).absolutePath
                else
                    environmentDirType + File.separator
                // RELATIVE_PATH is relative to the volume root, so a leading separator is removed.
                if(!relativePathPrepared.isNullOrBlank() && relativePathPrepared.first() == File.separatorChar) {
                    relativePathPrepared = relativePathPrepared.drop(1)
                }
                // Appends the closing separator when it is missing so the value always names a
                // directory.
                if(!relativePathPrepared.isNullOrBlank() && relativePathPrepared.last() != File.separatorChar) {
                    relativePathPrepared += File.separator
                }

                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePathPrepared)
            }
            else {
                // full file path
                val newFileAbsolutePath = newFile.getAbsolutePath()
                onLog?.invoke(TAG, "toMediaUri newFile: $newFileAbsolutePath")
                contentValues.put(MediaStore.MediaColumns.DATA, newFileAbsolutePath)
            }

            // Returns null when the provider inserts no row.
            var insertedUri = context.contentResolver.insert(imagesCollection, contentValues)

            onLog?.invoke(TAG, "toMediaUri end. insertedUri null")

            if(insertedUri == null) {
                // When the insert returns null, the method falls back to a row already registered
                // for the same absolute path; if none exists, it returns null.
                insertedUri = queryByFile(context, newFile)?.uri
            }

            onLog?.invoke(TAG, "toMediaUri end. insertedUri $insertedUri")

            return insertedUri

        } catch (exception: Exception) {
            onExceptionAction?.invoke(exception)
        }

        return null
    }

}
