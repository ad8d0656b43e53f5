/*
 * Turns float PCM into AAC-LC through a MediaCodec encoder and writes each output frame to a file
 * stream behind a 7-byte ADTS header. initialize must run first: it stores the stream and format
 * and starts the codec, and until then, or after release, encode does nothing. encode converts
 * samples to 16-bit little-endian PCM and feeds it to codec input buffers, draining output after
 * each attempt. The call flagged isLast also queues end-of-stream and waits until the encoder
 * reports it. release sends that end if no call did, then stops and frees the codec but leaves the
 * stream open for the caller.
 */
package shared.audio

import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import java.io.FileOutputStream

/**
 * Encodes interleaved float PCM in -1..1 to AAC-LC with MediaCodec and writes it as an ADTS stream.
 */
class AACEncoder {
    private var codec: MediaCodec? = null
    private var outputStream: FileOutputStream? = null
    private var sampleRate = 44_100
    private var channelsCount = 1
    /**
     * Frames (samples per channel) queued so far; each input buffer's timestamp is derived from
     * it.
     */
    private var framesQueued = 0L
    private var endSent = false
    /**
     * Set once the end-of-stream output buffer is seen; from then on drain returns at once.
     */
    private var endReceived = false
    private val info = MediaCodec.BufferInfo()

    fun initialize(outputStream: FileOutputStream, sampleRate: Int, channelsCount: Int, bitrate: Int) {
        this.outputStream = outputStream
        this.sampleRate = sampleRate
        this.channelsCount = channelsCount
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelsCount).apply {
            setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC)
            setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
            // Upper bound in bytes for one input buffer; encode splits larger PCM across several
            // buffers.
            setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 16_384)
        }
        codec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC).apply {
            configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
            start()
        }
    }

    /**
     * bytesCount counts float bytes, so bytesCount / 4 samples of data are encoded as 16-bit PCM.
     */
    fun encode(data: FloatArray, bytesCount: Int, isLast: Boolean) {
        val codec = codec ?: return
        val samples = bytesCount / 4
        val pcm = ByteArray(samples * 2)
        for (i in 0 until samples) {
            // Example: 0.5 gives 16383 and 1.5 is clamped to 32767; the low byte is stored first.
            val v = (data[i].coerceIn(-1f, 1f) * Short.MAX_VALUE).toInt()
            pcm[i * 2] = v.toByte()
            pcm[i * 2 + 1] = (v shr 8).toByte()
        }
        var offset = 0
        // An empty final call still loops once, to queue a zero-length end-of-stream buffer.
        while (offset < pcm.size || (isLast && !endSent)) {
            val index = codec.dequeueInputBuffer(10_000)
            if (index >= 0) {
                val input = codec.getInputBuffer(index)!!
                input.clear()
                val n = minOf(input.remaining(), pcm.size - offset)
                input.put(pcm, offset, n)
                offset += n
                endSent = isLast && offset == pcm.size
                // Example: stereo at 44100 Hz, after two 2048-byte buffers framesQueued is 1024,
                // so the next timeUs is 23219.
                val timeUs = framesQueued * 1_000_000 / sampleRate
                codec.queueInputBuffer(index, 0, n, timeUs, if (endSent) MediaCodec.BUFFER_FLAG_END_OF_STREAM else 0)
                framesQueued += n / (2 * channelsCount)
            }
            // Output is drained without blocking after every attempt, including when no input
            // buffer was free.
            drain(false)
        }
        if (endSent) drain(true)
    }

    private fun drain(untilEnd: Boolean) {
        val codec = codec ?: return
        while (!endReceived) {
            val index = codec.dequeueOutputBuffer(info, 10_000)
            if (index >= 0) {
                // Codec-config buffers are not written; each ADTS header carries the profile, rate
                // and channels instead.
                if (info.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG == 0 && info.size > 0) {
                    // Seven leading bytes are left for the header that writeAdtsHeader fills in.
                    val frame = ByteArray(info.size + 7)
                    codec.getOutputBuffer(index)!!.apply {
                        position(info.offset)
                        get(frame, 7, info.size)
                    }
                    writeAdtsHeader(frame)
                    outputStream?.write(frame)
                }
                codec.releaseOutputBuffer(index, false)
                endReceived = info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0
            } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER && !untilEnd) {
                return
            }
        }
    }

    private fun writeAdtsHeader(frame: ByteArray) {
        val rates = intArrayOf(96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350)
        // Rates missing from the table fall back to index 4 (44100 Hz); 48000 gives index 3.
        val rateIndex = rates.indexOf(sampleRate).let { if (it < 0) 4 else it }
        // The length counts header plus payload; example: 200 payload bytes give 207, so byte 4 is
        // 25 and byte 5 is 255.
        val len = frame.size
        frame[0] = 0xFF.toByte()
        frame[1] = 0xF1.toByte()
        frame[2] = ((1 shl 6) or (rateIndex shl 2) or (channelsCount shr 2)).toByte()
        frame[3] = (((channelsCount and 3) shl 6) or (len shr 11)).toByte()
        frame[4] = ((len and 0x7FF) shr 3).toByte()
        frame[5] = (((len and 7) shl 5) or 0x1F).toByte()
        frame[6] = 0xFC.toByte()
    }

    fun release() {
        try {
            // Errors here and in stop are swallowed so that release still reaches codec.release.
            if (!endSent) encode(FloatArray(0), 0, true)
        } catch (e: Exception) {
        }
        try {
            codec?.stop()
        } catch (e: Exception) {
        }
        codec?.release()
        codec = null
    }
}
