/*
 * Decodes the first audio track of a file into a list of loudness bars for a waveform. read pulls
 * compressed samples with MediaExtractor, optionally skipping some, feeds them to a MediaCodec
 * decoder, and slices the decoded 16-bit PCM into fixed chunks that addBar reduces to one bar
 * each. The extractor, codec, progress and the volatile reading flag are shared with cancel, which
 * ends the loop when called while read runs. At end of stream the bar list is stretched or shrunk
 * by linear interpolation when it falls outside the configured bounds.
 */
package alleria.audio.waveform

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * A readDownscaleFactor of 1 decodes every compressed sample, and values below 1 skip nothing
 * either. A negative minBarsCount or maxBarsCount disables that bound.
 */
class WaveFormData(
    val readDownscaleFactor: Int = 1,
    val minBarsCount: Int = -1,
    val maxBarsCount: Int = -1
) {
    companion object {
        /**
         * Maps file size to how many compressed samples are skipped per decoded one. For example,
         * 600000 bytes gives 4, and anything over 10000000 gives 12.
         */
        fun calculateOptimalDownscaleFromFileSize(sizeInBytes: Long) : Int =
            if(sizeInBytes <= 100000) 1 else
            if(sizeInBytes <= 250000) 2 else
            if(sizeInBytes <= 500000) 3 else
            if(sizeInBytes <= 750000) 4 else
            if(sizeInBytes <= 1000000) 5 else
            if(sizeInBytes <= 1500000) 6 else
            if(sizeInBytes <= 2000000) 7 else
            if(sizeInBytes <= 3500000) 8 else
            if(sizeInBytes <= 5000000) 9 else
            if(sizeInBytes <= 7500000) 10 else
            if(sizeInBytes <= 10000000) 11 else
            12

    }


    /**
     * Held as fields so cancel can release whichever of them read has created; each is set to null
     * after release.
     */
    private var codec: MediaCodec? = null
    private var extractor: MediaExtractor? = null
    /**
     * Fraction of the file's byte length consumed as compressed sample data, set to exactly 1 once
     * the extractor runs out; with skipping, only bytes actually read count, so it can stay well
     * below 1 until the end.
     */
    var progress = 0f
    /**
     * Set true on entering read and false by cancel; volatile so a change made on another thread
     * is seen by the decode loop, which checks it after each timed dequeue.
     */
    @Volatile
    var reading = false

    /**
     * Any failure, including a cancel during decoding, yields null instead of an exception, and
     * the extractor and codec are released through cancel.
     */
    fun tryRead(filePath: String): List<Int>?{
        return try{
            read(filePath)
        }catch (e: Exception){
            e.printStackTrace()
            cancel()
            null
        }
    }

    private fun read(filePath: String): List<Int>{
        reading = true
        val ret = ArrayList<Int>()
        extractor = MediaExtractor()
        extractor!!.setDataSource(filePath)

        val track = getTrackForAudio(extractor!!) ?: throw Exception("no track from extractor")
        extractor!!.selectTrack(track)
        val format = extractor!!.getTrackFormat(track)
        val mime = format.getString(MediaFormat.KEY_MIME) ?: throw Exception("no mime type")
        val channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
        // Used only to scale progress; a missing file aborts here before the codec is created.
        val totalByteToRead = File(filePath).run {
            if(!exists()) throw Exception("file not exists")
            length()
        }.toDouble()
        var byteRead = 0.0

        codec = MediaCodec.createDecoderByType(mime)
        codec!!.configure(format, null, null, 0)
        codec!!.start()
        var endCodec = false
        // Reusable copy of each decoded output, grown only when an output is larger than it.
        var data = ByteArray(100)
        var inputBuffers = codec!!.inputBuffers
        var outputBuffers = codec!!.outputBuffers
        val bufferInfo = MediaCodec.BufferInfo()
        // Holds 1024 frames of 16-bit samples across all channels, so each bar covers 1024 decoded
        // frames; stereo gives 4096 bytes.
        val vData = ByteBuffer.allocate(1024 * channels*2)
        while (reading) {
            if (!endCodec) {
                val bufIndex: Int = codec!!.dequeueInputBuffer(200)
                if(!reading) throw Exception("no reading")
                // A negative index, such as a timeout, yields null and skips feeding input this
                // turn.
                inputBuffers.getOrNull(bufIndex)?.let{ buffer ->
                    // skip samples so only every readDownscaleFactor-th one is decoded
                    repeat(readDownscaleFactor-1){ extractor!!.advance() }
                    val readAmount = extractor!!.readSampleData(buffer, 0)
                    if (readAmount >= 0) {

                        codec!!.queueInputBuffer(
                            bufIndex,
                            0,
                            readAmount, extractor!!.sampleTime,
                            0
                        )
                        extractor!!.advance()
                        byteRead += readAmount
                        progress = (byteRead / totalByteToRead).toFloat()
                    } else {
                        progress = 1f
                        // End of stream is queued once; endCodec then stops input while output
                        // keeps draining.
                        codec!!.queueInputBuffer(
                            bufIndex, 0, 0, -1L,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM
                        )
                        endCodec = true
                    }
                }
            }
            if(!reading) throw Exception("no reading")
            val outIndex: Int = codec!!.dequeueOutputBuffer(bufferInfo, 200)
            if(!reading) throw Exception("no reading")
            // Only non-negative indices give a buffer; the buffers-changed code refreshes the
            // output array below.
            val buffer = outputBuffers.getOrNull(outIndex)
            if (buffer != null && bufferInfo.size > 0) {
                if (data.size < bufferInfo.size) data = ByteArray(bufferInfo.size)
                buffer.get(data, 0, bufferInfo.size)

                var progressionInBuffer = 0
                // Emits one bar per full chunk and leaves leftover bytes in vData for the next
                // output. With a 4096-byte chunk, an empty vData and a 10000-byte output, two bars
                // are added and 1808 bytes carry over.
                while(vData.remaining() <= bufferInfo.size - progressionInBuffer){
                    val remain = vData.remaining()
                    if(!reading) throw Exception("no reading")
                    vData.put(data, progressionInBuffer, remain)
                    progressionInBuffer += remain
                    ret.add(addBar(vData, channels))
                    vData.clear()
                }
                if(vData.remaining() > bufferInfo.size - progressionInBuffer){
                    vData.put(data, progressionInBuffer, bufferInfo.size - progressionInBuffer)
                }
                codec!!.releaseOutputBuffer(outIndex, false)
            }
            else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec!!.outputBuffers
            }

            // Resources are released before the count is adjusted; for example [0, 10, 20] with
            // minBarsCount 5 becomes [0, 5, 10, 15, 20].
            if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                cancel()
                if(minBarsCount >= 0 && ret.size < minBarsCount) return linearInterpolateToSize(ret, minBarsCount)
                if(maxBarsCount >= 0 && ret.size > maxBarsCount) return linearInterpolateToSize(ret, maxBarsCount)
                return ret
            }
        }
        // Reached when reading is already false at the top of the loop.
        throw Exception("no reading")
    }

    /**
     * A second call finds both members null and only clears the flag.
     */
    fun cancel(){
        reading = false
        extractor?.let{ it.release();extractor=null }
        codec?.let{ it.stop();it.release();codec=null }
    }

    /**
     * Reads 16-bit little-endian samples scaled to a byte's range (divided by 256), averaging their
     * absolute values across channels per frame. It returns the peak minus 65, floored at 0, so
     * results lie in 0..63; abs(-32768) / 256 - 65 = 63.
     */
    private fun addBar(byteBuffer: ByteBuffer, channels: Int): Int{
        // vData is passed only when full, so the limit equals capacity and this is 1024.
        val samplesPerChannel = byteBuffer.limit() / channels / 2

        // Reading restarts at 0 because the puts left the position at the end.
        byteBuffer.position(0)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // If no frame is read, the result is max(0, -66), which is 0.
        var max = -1
        for(i in 0 until samplesPerChannel){
            try{
                var totalVolume = 0
                repeat(channels) {
                    byteBuffer.short.run { abs(this.toInt()) / 256 }.let{ totalVolume += it }
                }
                val avgVolume = totalVolume / channels
                if (max < avgVolume) max = avgVolume
            }catch(e: Exception){
                // A short read at the end of the buffer stops the scan and keeps the peak so far.
                break
            }
        }

        return max(0, max-65)
    }

    /**
     * Returns the first track whose MIME type starts with audio/ in any letter case, or null when
     * none does.
     */
    private fun getTrackForAudio(extractor: MediaExtractor): Int? {
        repeat(extractor.trackCount) {
            val format = extractor.getTrackFormat(it)
            val mime = format.getString(MediaFormat.KEY_MIME)
            if (mime?.lowercase()?.startsWith("audio/") == true) {
                return it
            }
        }
        return null
    }

    /**
     * Samples data at size evenly spaced positions across 0..1 and truncates each to Int. Empty
     * data gives all zeros and a single value is repeated, since getFromPos handles those cases
     * before c is used.
     */
    private fun linearInterpolateToSize(data: List<Int>, size: Int): List<Int>{
        val results = ArrayList<Int>(size)
        repeat(size){
            results.add(0)
        }

        val c = 1.0 / (data.size - 1)
        val c2 = if (size > 1) 1.0 / (size - 1) else 0.0
        for(i in 0 until size){
            results[i] = getFromPos(data, c, i*c2).toInt()
        }
        return results
    }

    /**
     * c is the spacing between data points on 0..1; x is clamped, its segment index found, and the
     * value blended by how far x lies past that index. With data [0, 10, 20], c 0.5 and x 0.25,
     * index 0 gives 0 + 10 * 0.5 = 5.
     */
    private fun getFromPos(data: List<Int>, c: Double, x: Double): Double{
        if(data.isNullOrEmpty()) return 0.0
        if(data.size == 1) return data[0].toDouble()
        val pos = min(1.0, max(0.0, x))
        if(pos == 1.0) return data[data.size-1].toDouble()
        if(pos == 0.0) return data[0].toDouble()
        val index = ((data.size - 1) * pos).toInt()
        val indexPos = index * c
        val nextIndex = min(data.size - 1, index+1)
        return data[index] + (data[nextIndex] - data[index]) * ((x - indexPos) / ((nextIndex * c) - indexPos))
    }


}
