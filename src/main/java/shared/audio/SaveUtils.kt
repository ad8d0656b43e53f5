/*
 * Writes PCM audio supplied by a caller's callback into a new public media entry and returns the
 * resulting file and content URI. The audio is written either as AAC through AACEncoder or as WAV
 * with a header. Each public function inserts the entry with Audio.toMediaUri and opens it for
 * writing through the content resolver. It then passes the stream to the matching private encoder,
 * closes the handles, and either scans the file on success or deletes the entry on failure. The
 * encoders pull data in 8192-byte chunks until the callback signals the end, while a child
 * coroutine polls the running byte count every 250 ms to report progress as a fraction of
 * pcmDataSize. Most errors go to Storage.onExceptionAction and become a null result, while a blank
 * name throws.
 */
package shared.audio

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.storage.Storage
import shared.storage.audio.Audio

/**
 * Runs on Dispatchers.IO. pcmFloatData fills the given FloatBuffer and returns how many floats it
 * wrote: a count below the buffer's 2048-float capacity marks the last chunk, and null aborts the
 * save. The result is null whenever any step fails.
 */
suspend fun saveAudioToPublicMediaAAC(
    context: Context,
    fileNameWithoutExt: String,
    publicDirName: String = Environment.DIRECTORY_MUSIC,
    relativeDir: String? = null,
    sampleRate: Int,
    channelsCount: Int,
    bitrate: Int = 128_000,
    onProgress: (suspend (Float) -> Unit)? = null,
    pcmDataSize: Long,
    pcmFloatData: (suspend (buffer: FloatBuffer) -> Int?)
): Pair<File,Uri>? = withContext(Dispatchers.IO) {

    // A blank name is rejected by throwing rather than by returning null, so callers must catch
    // it.
    if (fileNameWithoutExt.isBlank()) {
        val exception = Exception("name is blank")
        throw exception
    }

    val fileName: String = "$fileNameWithoutExt.aac"
    val mediaDir: String = publicDirName
    val extension: String = "aac"
    val mimeType: String? = Storage.getMimeType(extension)

    var isSuccessSave = false

    val fileAndUri: Pair<File,Uri>? = run {

        // Falls back to audio/aac when Storage has no MIME type for the extension.
        val mimeType = mimeType ?: "audio/aac"
        val relativeDir = relativeDir ?: ""
        val fileName = fileName
        val mediaDirName = mediaDir

        Storage.onLog?.invoke(Audio.TAG, "toMedia")

        // A failed insert is reported and yields null, which skips the write and makes the whole
        // call return null.
        val insertedUri: Uri? = try {
            val insertedUri: Uri? = Audio.toMediaUri(
                context = context,
                newFileName = fileName,
                relativePath = relativeDir,
                environmentDirType = mediaDirName,
                mimeType = mimeType
            )
            Storage.onLog?.invoke(Audio.TAG, "toMedia insertedUri $insertedUri")
            insertedUri
        } catch (e: Exception) {
            Storage.onExceptionAction?.invoke(e)
            null
        }

        var pfdFileDescriptor: ParcelFileDescriptor? = null
        var fileOutputStream: FileOutputStream? = null

        if (insertedUri != null) {
            try {
                // If the resolver returns no descriptor, the !! below throws and is caught,
                // leaving isSuccessSave false so the entry is deleted afterwards.
                pfdFileDescriptor = context.contentResolver.openFileDescriptor(insertedUri, "w")
                fileOutputStream = FileOutputStream(pfdFileDescriptor!!.fileDescriptor)

                isSuccessSave = saveToAAC(
                    sampleRate = sampleRate,
                    channelsCount = channelsCount,
                    bitrate = bitrate,
                    outputStream = fileOutputStream,
                    onProgress = onProgress,
                    pcmDataSize = pcmDataSize,
                    pcmFloatData = pcmFloatData
                )

                Log.e("DownloadAudio", "toMedia isSuccess $isSuccessSave")
            } catch (e: Exception) {
                Storage.onExceptionAction?.invoke(e)
            }

            try {
                // Both handles are closed before the path lookup, whether or not encoding
                // succeeded.
                pfdFileDescriptor?.close()
                fileOutputStream?.close()

                if (isSuccessSave) {
                    // If the entry's path cannot be read, file stays null and the file!! below
                    // throws, which the outer catch turns into a null result even though encoding
                    // succeeded.
                    val file: File? = try {
                        val fileInfo = Audio.queryByUri(context, insertedUri)
                        File(fileInfo!!.path)
                    } catch (e: Exception) {
                        Storage.onExceptionAction?.invoke(e)
                        null
                    }

                    Storage.scanFile(context, file!!)

                    Pair(first = file, second = insertedUri)
                } else {
                    // A failed encode would otherwise leave a partial entry behind, so it is
                    // removed here.
                    Audio.deleteAudio(context, insertedUri)
                    null
                }
            } catch (e: Exception) {
                Storage.onExceptionAction?.invoke(e)
                null
            }
        } else {
            null
        }
    }

    // Sent after both success and failure, so a listener cannot tell the outcome from the progress
    // value alone.
    onProgress?.invoke(1f)

    Log.e("DownloadAudio", "toMedia fileAndUri $fileAndUri")

    // A pair is returned only when the encoder itself reported success.
    return@withContext if (isSuccessSave) fileAndUri else null
}

/**
 * Same flow as the AAC variant, but pcmData fills a ByteBuffer and returns a byte count: zero or a
 * negative count ends the data normally and null fails the save. Channel count and bit depth are
 * checked in saveToWav, and no final onProgress(1f) is sent here.
 */
suspend fun saveAudioToPublicMediaWav(
    context: Context,
    fileNameWithoutExt: String,
    publicDirName: String = Environment.DIRECTORY_MUSIC,
    relativeDir: String? = null,
    channelsCount: Int,
    sampleRate: Int,
    onProgress: (suspend (Float) -> Unit)? = null,
    pcmDataBitsPerSample: Int,
    pcmDataSize: Long,
    pcmData: ((suspend (buffer: ByteBuffer) -> Int?))
): Pair<File,Uri>? = withContext(Dispatchers.IO) {

    if (fileNameWithoutExt.isBlank()) {
        val exception = Exception("name is blank")
        throw exception
    }

    val fileName: String = "$fileNameWithoutExt.wav"
    val mediaDir: String = publicDirName
    val extension: String = "wav"
    val mimeType: String? = Storage.getMimeType(extension)

    var isSuccessSave = false

    val fileAndUri: Pair<File,Uri>? = run {

        // Falls back to audio/wave when Storage has no MIME type for wav.
        val mimeType = mimeType ?: "audio/wave"
        val relativeDir = relativeDir ?: ""
        val fileName = fileName
        val mediaDirName = mediaDir

        Storage.onLog?.invoke(Audio.TAG, "toMedia")

        val insertedUri: Uri? = try {
            val insertedUri: Uri? = Audio.toMediaUri(
                context = context,
                newFileName = fileName,
                relativePath = relativeDir,
                environmentDirType = mediaDirName,
                mimeType = mimeType
            )
            Storage.onLog?.invoke(Audio.TAG, "toMedia insertedUri $insertedUri")
            insertedUri
        } catch (e: Exception) {
            Storage.onExceptionAction?.invoke(e)
            null
        }

        var pfdFileDescriptor: ParcelFileDescriptor? = null
        var fileOutputStream: FileOutputStream? = null

        if (insertedUri != null) {
            try {
                pfdFileDescriptor = context.contentResolver.openFileDescriptor(insertedUri, "w")
                fileOutputStream = FileOutputStream(pfdFileDescriptor!!.fileDescriptor)

                isSuccessSave = saveToWav(
                    sampleRate = sampleRate,
                    channelsCount = channelsCount,
                    outputStream = fileOutputStream,
                    onProgress = onProgress,
                    pcmDataBitsPerSample = pcmDataBitsPerSample,
                    pcmDataSize = pcmDataSize,
                    pcmData = pcmData
                )

                Log.e("DownloadAudio", "toMedia isSuccess $isSuccessSave")
            } catch (e: Exception) {
                Storage.onExceptionAction?.invoke(e)
            }

            try {
                pfdFileDescriptor?.close()
                fileOutputStream?.close()

                if (isSuccessSave) {
                    val file: File? = try {
                        val fileInfo = Audio.queryByUri(context, insertedUri)
                        File(fileInfo!!.path)
                    } catch (e: Exception) {
                        Storage.onExceptionAction?.invoke(e)
                        null
                    }

                    Storage.scanFile(context, file!!)

                    Pair(first = file, second = insertedUri)
                } else {
                    Audio.deleteAudio(context, insertedUri)
                    null
                }
            } catch (e: Exception) {
                Storage.onExceptionAction?.invoke(e)
                null
            }
        } else {
            null
        }
    }

    Log.e("DownloadAudio", "toMedia fileAndUri $fileAndUri")

    // When the path lookup or scan failed, fileAndUri is already null even though isSuccessSave is
    // true.
    return@withContext if (isSuccessSave) fileAndUri else null
}

/**
 * Encodes float PCM through AACEncoder into the stream and returns whether all data was consumed
 * without error or cancellation. Each callback result n becomes n * 4 bytes because a float takes
 * four bytes. For example, 1000 floats give 4000 bytes, are encoded with the last-data flag set,
 * and end the loop.
 */
private suspend fun saveToAAC(
    sampleRate: Int,
    channelsCount: Int,
    bitrate: Int = 128_000,
    outputStream: FileOutputStream,
    onProgress: (suspend (Float) -> Unit)? = null,
    pcmDataSize: Long,
    pcmFloatData: ((suspend (buffer: FloatBuffer) -> Int?))
): Boolean = withContext(Dispatchers.IO) {

    Log.e("DownloadAudio", "saveToAAC")

    // The encoder is initialized before any data is read and released after the loop in every
    // case, including failure.
    val aacEncoder = AACEncoder()
    aacEncoder.initialize(outputStream, sampleRate, channelsCount, bitrate)

    // 8192 bytes viewed as little-endian floats gives a FloatBuffer of 2048 floats, the capacity
    // the last-chunk test compares against.
    val bufferSize = 8192

    val buffer: FloatBuffer = ByteBuffer.allocateDirect(bufferSize).run {
        order(ByteOrder.LITTLE_ENDIAN)
        asFloatBuffer()
    }

    var pcmBytesTotalCount: Long = 0
    var isSuccess = true

    // launch runs in the withContext scope, so the progress job is a child that reads
    // pcmBytesTotalCount and isSuccess as the loop below updates them. A pcmDataSize of 0 skips
    // reporting, which avoids dividing by zero.
    val jobProgress: Job? = onProgress?.run {
        launch {
            if (pcmDataSize == 0L)
                return@launch

            onProgress(0f)

            // Stops once the save fails or the byte total reaches pcmDataSize; otherwise it
            // reports, for example, 4096 of 8192 bytes as 0.5 after each 250 ms pause.
            while (isActive) {
                if (!isSuccess)
                    break

                if (pcmBytesTotalCount >= pcmDataSize)
                    break

                delay(250L)
                onProgress((pcmBytesTotalCount.toDouble() / pcmDataSize).toFloat())
            }

        }
    }

    try {
        var isLastData = false

        while (isActive) {

            // A null result becomes -1 so that it falls into the failure branch below.
            val floatsCount: Int = pcmFloatData(buffer) ?: -1

            val bytesCount = floatsCount * 4

            Log.e("DownloadAudio", "saveToAAC floatsCount $floatsCount capacity ${buffer.capacity()}")

            // A buffer that is not filled completely holds the last chunk
            isLastData = floatsCount != buffer.capacity()

            // Failure is checked before the last-chunk break, so a null or negative count returns
            // false even though isLastData is also true then.
            if (bytesCount < 0) {
                isSuccess = false
                break
            }

            // A zero count skips encoding, and since 0 differs from the capacity, the loop then
            // ends as a normal finish.
            if (bytesCount > 0) {
                val floatArray = FloatArray(buffer.capacity())

                buffer.rewind()
                buffer.get(floatArray)

                Log.e("DownloadAudio", "saveToAAC float array ${floatArray.joinToString(", ")}")

                // The full 2048-float array is passed, with bytesCount telling the encoder how
                // many of its bytes to take.
                aacEncoder.encode(floatArray, bytesCount, isLastData)

                pcmBytesTotalCount += bytesCount

            }

            if (isLastData) {
                Log.e("DownloadAudio", "saveToAAC isLastData")
                break
            }
        }

    } catch (e: Exception) {
        Log.e("DownloadAudio", "saveToAAC ${e.stackTraceToString()}")
        isSuccess = false
    }

    aacEncoder.release()

    // A cancelled coroutine counts as failure even if the loop ended on the last chunk.
    if (!isActive) {
        Log.e("DownloadAudio", "saveToAAC !isActive")
        isSuccess = false
    }

    // Cancelling the progress job lets withContext return; otherwise it would wait for the child,
    // which keeps looping until the byte total reaches pcmDataSize.
    try {
        jobProgress?.cancel()
    } catch (e: Exception) {
    }

    return@withContext isSuccess
}

/**
 * Writes byte PCM after a WAV header into the stream and returns whether every chunk was written
 * without error or cancellation. Unsupported formats return false before anything is written, so
 * the caller deletes the empty entry.
 */
private suspend fun saveToWav(
    sampleRate: Int,
    channelsCount: Int,
    outputStream: FileOutputStream,
    onProgress: (suspend (Float) -> Unit)? = null,
    pcmDataBitsPerSample: Int,
    pcmDataSize: Long,
    pcmData: ((suspend (buffer: ByteBuffer) -> Int?))
): Boolean = withContext(Dispatchers.IO) {

    Log.e("DownloadAudio", "saveToWav")

    // Only 1 or 2 channels and 8, 16 or 32 bits per sample are accepted.
    when {

        //Пока недоступно
        channelsCount > 2 -> {
            return@withContext false
        }

        channelsCount < 1 -> {
            return@withContext false
        }

        pcmDataBitsPerSample != 8 && pcmDataBitsPerSample != 16 && pcmDataBitsPerSample != 32 -> {
            return@withContext false
        }
    }

    // The header is first written with a data size of 0, since the total is unknown until the
    // callback stops, and is rewritten at the end on success.
    WavHeader.writeWavHeader(
        outputStream = outputStream,
        pcmDataSize = 0L,
        channelsCount = channelsCount,
        sampleRate = sampleRate,
        pcmDataBitsPerSample = pcmDataBitsPerSample
    )

    val bufferSize = 8192

    // pcmData should report no more bytes than the buffer's limit, 8192 unless the callback
    // changes it; reading a larger count back makes get throw, which fails the save.
    val buffer = ByteBuffer.allocateDirect(bufferSize)
    var pcmBytesTotalCount: Long = 0
    var isSuccess = true

    val jobProgress: Job? = onProgress?.run {
        launch {
            if (pcmDataSize == 0L)
                return@launch

            onProgress(0f)

            while (isActive) {
                if (!isSuccess)
                    break
                if (pcmBytesTotalCount >= pcmDataSize)
                    break

                delay(250L)
                onProgress((pcmBytesTotalCount.toDouble() / pcmDataSize).toFloat())
            }

        }
    }

    try {
        while (isActive) {

            val pcmBytesCount: Int? = pcmData(buffer)

            // null means the source failed, whereas a zero or negative count below ends the data
            // normally.
            if (pcmBytesCount == null) {
                Log.e("DownloadAudio", "saveToWav pcmBytesCount == null")
                isSuccess = false
                break
            }

            if (pcmBytesCount <= 0) {
                Log.e("DownloadAudio", "saveToWav pcmBytesCount <= 0")
                break
            }

            // The buffer is rewound so the copy starts at offset 0, wherever the callback left its
            // position.
            val array = ByteArray(pcmBytesCount).also { buffer.rewind(); buffer.get(it) }
            outputStream.write(array, 0, pcmBytesCount)
            pcmBytesTotalCount += pcmBytesCount
        }

    } catch (e: Exception) {
        Log.e("DownloadAudio", "saveToWav ${e.stackTraceToString()}")
        isSuccess = false
    }

    // Cancellation makes the result false, which also skips the header rewrite, leaving the
    // placeholder size of 0 in an entry the caller then deletes.
    if (!isActive) {
        Log.e("DownloadAudio", "saveToWav !isActive")
        isSuccess = false
    }

    try {
        jobProgress?.cancel()
    } catch (e: Exception) {
    }

    // Rewrite the header with the real data size
    if (isSuccess) {
        // Moving the channel to 0 makes the next header write start over the placeholder at the
        // file start. For example, 176400 bytes of PCM give a header declaring 176400 data bytes.
        outputStream.channel.position(0)
        WavHeader.writeWavHeader(
            outputStream = outputStream,
            pcmDataSize = pcmBytesTotalCount,
            channelsCount = channelsCount,
            sampleRate = sampleRate,
            pcmDataBitsPerSample = pcmDataBitsPerSample
        )
    }

    return@withContext isSuccess
}
