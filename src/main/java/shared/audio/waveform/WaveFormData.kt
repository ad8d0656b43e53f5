/*
 * Decodes an audio file to 16-bit PCM with MediaExtractor and MediaCodec and reduces it to a list
 * of bar heights for a waveform graph. tryRead is the entry point; read feeds compressed samples
 * into the decoder, drains decoded output into a fixed-size chunk buffer, and turns each full
 * chunk into one bar through addBar. The extractor, codec and volatile reading flag are shared
 * with cancel, which can stop a read in progress; the loop then throws and tryRead returns null.
 * At end of stream the bar list is resampled by linear interpolation to respect minBarsCount and
 * maxBarsCount.
 */
package shared.audio.waveform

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
 * A negative minBarsCount or maxBarsCount disables that bound; a readDownscaleFactor of 1 reads
 * every sample.
 */
class WaveFormData(
    val readDownscaleFactor: Int = 1,
    val minBarsCount: Int = -1,
    val maxBarsCount: Int = -1
) {
    /**
     * Fraction of the file's byte length queued into the decoder so far, set to 1 once input runs
     * out; samples skipped by the downscale factor are not counted.
     */
    var progress: Float = 0f
    /**
     * Volatile so that cancel setting it to false is seen by the decode loop, which checks it
     * after each blocking dequeue and aborts by throwing.
     */
    @Volatile
    var reading: Boolean = false

    private var codec: MediaCodec? = null
    private var extractor: MediaExtractor? = null

    /**
     * Clears reading first so a running loop stops, then releases extractor and codec in separate
     * try blocks so one failing call does not skip the rest; read also calls this on normal end of
     * stream.
     */
    fun cancel() {
        reading = false
        try {
            extractor?.release()
        } catch (e: Exception) {

        }
        extractor = null
        try {
            codec?.stop()
        } catch (e: Exception) {

        }
        try {
            codec?.release()
        } catch (e: Exception) {

        }
        codec = null
    }

    /**
     * Any exception, including the one thrown when reading is cleared, is printed, resources are
     * released and null is returned.
     */
    fun tryRead(filePath: String): List<Int>? {
        try {
            return read(filePath)
        } catch (e: Exception) {
            e.printStackTrace()
            cancel()
        }
        return null
    }

    @Suppress("DEPRECATION")
    @Throws(Exception::class)
    private fun read(filePath: String): List<Int> {
        reading = true

        val bars: MutableList<Int> = ArrayList()

        extractor = MediaExtractor()
        val extractor = extractor

        extractor!!.setDataSource(filePath)
        // Picks the first track whose MIME type starts with "audio/"; without one the read fails.
        val index = getTrackForAudio(extractor) ?: throw Exception("no track from extractor")
        this.extractor!!.selectTrack(index)
        val inputFormat = this.extractor!!.getTrackFormat(index)
        val type = inputFormat.getString(MediaFormat.KEY_MIME) ?: throw Exception("no mime type")
        val channelCount = inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT)

        val file = File(filePath)
        if (!file.exists()) {
            throw Exception("file not exists")
        }

        val totalSize = file.length().toDouble()
        var processedSize = 0.0

        codec = MediaCodec.createDecoderByType(type)
        codec!!.configure(inputFormat, null, null, 0)
        codec!!.start()

        var decodeBuffer = ByteArray(100)

        var doneReading = false

        var codecInputBuffers = codec!!.inputBuffers
        var codecOutputBuffers = codec!!.outputBuffers

        var sampleInput: ByteBuffer?
        var codecInputBufferIndex: Int
        var samplesRead: Int

        val bufferInfo = MediaCodec.BufferInfo()
        var codecOutputBufferIndex: Int
        var codecOutputBuffer: ByteBuffer?

        val barData = ByteBuffer.allocate(1024 * channelCount * 2)

        // Continuously loop through the input and out buffers, do not quit until we've finished rendering the graph
        while (reading) {
            // INPUT

            if (!doneReading) {
                // If we are done reading, do not try and load more data into the input buffer
                codecInputBufferIndex = codec!!.dequeueInputBuffer(200)
                // cancel may have run while dequeueInputBuffer waited up to 200 microseconds, so
                // the flag is rechecked before touching the codec again.
                if (!reading) {
                    throw Exception("no reading")
                }
                // -1 means no buffer available ...
                if (codecInputBufferIndex >= 0) {
                    sampleInput = codecInputBuffers.getOrNull(codecInputBufferIndex)

                    if (sampleInput != null) {
                        // Skips readDownscaleFactor - 1 samples before each one read, e.g. a
                        // factor of 3 decodes only every third sample, so fewer bars come out.
                        for (i in 0 until (readDownscaleFactor - 1)) {
                            this.extractor!!.advance()
                        }
                        samplesRead = this.extractor!!.readSampleData(sampleInput, 0)
                        if (samplesRead >= 0) {
                            codec!!.queueInputBuffer(codecInputBufferIndex, 0, samplesRead, this.extractor!!.sampleTime, 0)
                            this.extractor!!.advance()

                            processedSize += samplesRead.toDouble()
                            progress = (processedSize / totalSize).toFloat()
                        } else {
                            progress = 1f
                            // A negative read size means the extractor has no more samples; an
                            // empty buffer flagged end of stream makes the decoder flush, and
                            // doneReading stops further input while output is still drained.
                            codec!!.queueInputBuffer(
                                    codecInputBufferIndex,
                                    0,
                                    0,
                                    -1,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM
                            )
                            doneReading = true
                        }
                    }
                }
            }

            if (!reading) {
                throw Exception("no reading")
            }

            // OUTPUT

            codecOutputBufferIndex = codec!!.dequeueOutputBuffer(bufferInfo, 200)

            if (!reading) {
                throw Exception("no reading")
            }
            // Negative indexes, meaning no buffer yet or a format or buffer-set change, give null
            // here, so only real output buffers are copied.
            codecOutputBuffer = codecOutputBuffers.getOrNull(codecOutputBufferIndex)

            if (codecOutputBuffer != null && bufferInfo.size > 0) {
                // Grow the decode buffer if the output does not fit
                if (decodeBuffer.size < bufferInfo.size) {
                    decodeBuffer = ByteArray(bufferInfo.size)
                }

                codecOutputBuffer.get(decodeBuffer, 0, bufferInfo.size)

                // Samples of all channels are interleaved; addBar averages them.
                var skipped = 0

                // Cuts decoded bytes into full chunks, one bar each. Example: stereo chunks hold
                // 4096 bytes; from an empty chunk and 10000 decoded bytes, bars are made from
                // offsets 0 and 4096, and the last 1808 bytes are kept by the step below for the
                // next chunk.
                while (barData.remaining() <= (bufferInfo.size - skipped)) {
                    // Fill up the whole buffer
                    val r = barData.remaining()

                    if (!reading) {
                        throw Exception("no reading")
                    }
                    barData.put(decodeBuffer, skipped, r)
                    skipped += r

                    val newValue = addBar(barData, channelCount)
                    bars += newValue

                    // Resets position and limit so the next chunk fills from the start.
                    barData.clear()
                }

                // Keep the remaining bytes for the next bar
                if (barData.remaining() > (bufferInfo.size - skipped)) {
                    barData.put(decodeBuffer, skipped, bufferInfo.size - skipped)
                }

                // Returns the buffer to the codec; without this the decoder runs out of output
                // buffers.
                codec!!.releaseOutputBuffer(codecOutputBufferIndex, false)
            } else if (codecOutputBufferIndex == -3) {
                // -3 is MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED; the cached array must be refreshed
                // or later indexes would refer to stale buffers.
                codecOutputBuffers = codec!!.outputBuffers
            }

            // Stop reading
            if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                cancel()
                // Bars below the minimum or above the maximum are resampled to exactly that bound;
                // the minimum is checked first.
                if (minBarsCount >= 0 && bars.size < minBarsCount) return linearInterpolateToSize(bars, minBarsCount)
                    else if (maxBarsCount >= 0 && bars.size > maxBarsCount) return linearInterpolateToSize(bars, maxBarsCount)
                return bars
            }
        }
        // Reached only when reading was cleared between the loop's own checks.
        throw Exception("no reading")
    }

    /**
     * Reads 16-bit little-endian samples, scales each to a byte's range (divided by 256) and
     * averages their absolute values across channels. It keeps the peak, subtracts 65 and clamps
     * at 0. The peak is at most 128, so results lie in 0..63.
     */
    private fun addBar(byteBuffer: ByteBuffer, channels: Int): Int {
        // The chunk is full when this runs, so its limit equals its capacity and numSamples is
        // 1024 frames. Example: a peak frame averaging 20000 gives 20000 / 256 = 78, then 78 - 65
        // = 13.
        val numSamples: Int = byteBuffer.limit() / channels / 2
        byteBuffer.position(0)
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN)

        var value = -1

        try {
            for (i in 0 until numSamples) {
                var n = 0

                for (ci in 0 until channels) {
                    // Integer division happens per channel before averaging, so each channel
                    // contributes 0..128.
                    n += abs(byteBuffer.short.toInt()) / 256
                }
                n /= channels
                if (value < n) {
                    value = n
                }
            }
        } catch (e: Exception) {

        }

        value -= 65
        return max(0, value) // Here be magic numbers. Feel free to tweak to determine what looks best.
    }

    /**
     * lowercase makes the MIME prefix match ignore case.
     */
    private fun getTrackForAudio(extractor: MediaExtractor) = (0 until extractor.trackCount).firstOrNull {
        extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.lowercase()?.startsWith("audio/") == true
    }

    private fun linearInterpolateToSize(values: List<Int>, size: Int): List<Int> {
        return IntArray(size).apply {
            // One input value gives an infinite step and none gives -1, but getFromPos handles
            // both sizes without using step.
            val step = 1.0 / (values.size - 1)
            // Output index i maps to position i / (size - 1) in 0..1; a single output slot takes
            // position 0, the first value. Example: [0, 10] to size 3 gives positions 0, 0.5, 1
            // and results 0, 5, 10; fractions are truncated by toInt.
            val interpolateStep = if (size > 1) 1.0 / (size - 1) else 0.0

            for (i in indices)
                this[i] =
                        getFromPos(values, step, i * interpolateStep).toInt()
        }.toList()
    }

    /**
     * pos is a 0..1 fraction of the input range; step is the fraction between neighbouring input
     * values.
     */
    private fun getFromPos(values: List<Int>, step: Double, pos: Double) = values.run {
        when {
            isEmpty() -> 0.0
            size == 1 -> this[0].toDouble()
            else -> {
                val fractPart = pos.coerceIn(0.0, 1.0)
                if (fractPart == 1.0) {
                    get(size - 1).toDouble()
                } else {
                    when {
                        fractPart == 0.0 -> {
                            get(0).toDouble()
                        }

                        else -> {
                            // leftPos is the input index at or below pos, and the ratio below is
                            // how far pos lies from it toward rightPos, e.g. pos 0.5 over 5 values
                            // gives leftPos 2 and ratio 0.
                            val leftPos = ((size - 1) * fractPart).toInt()
                            val rightPos = min(size - 1, leftPos + 1)
                            val leftVal: Double = get(leftPos).toDouble()
                            val rightVal: Double = get(rightPos).toDouble()

                            leftVal + (rightVal - leftVal) * ((pos - step * leftPos) / (step * rightPos - step * leftPos))
                        }
                    }
                }
            }
        }
    }

    companion object {

        // Larger files skip more samples while reading.
        fun calculateOptimalDownscaleFromFileSize(sizeInBytes: Long): Int =
            when {
                // Thresholds are inclusive upper bounds in bytes, e.g. a 600000-byte file falls in
                // the 750000 band and gets 4.
                sizeInBytes <= 100_000L -> 1
                sizeInBytes <= 250_000L -> 2
                sizeInBytes <= 500_000L -> 3
                sizeInBytes <= 750_000L -> 4
                sizeInBytes <= 1_000_000L -> 5
                sizeInBytes <= 1_500_000L -> 6
                sizeInBytes <= 2_000_000L -> 7
                sizeInBytes <= 3_500_000L -> 8
                sizeInBytes <= 5_000_000L -> 9
                sizeInBytes <= 7_500_000L -> 10
                sizeInBytes <= 10_000_000L -> 11
                else -> 12
            }
    }
}
