package shared.audio

import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WavHeader {
    /**
     * Writes the 44-byte RIFF/WAVE header at the stream's current position. 32-bit data is IEEE
     * float (format tag 3), 8 and 16-bit data is integer PCM (format tag 1).
     */
    fun writeWavHeader(
        outputStream: FileOutputStream,
        pcmDataSize: Long,
        channelsCount: Int,
        sampleRate: Int,
        pcmDataBitsPerSample: Int
    ) {
        val blockAlign = channelsCount * pcmDataBitsPerSample / 8
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray())
            putInt((36 + pcmDataSize).toInt())
            put("WAVE".toByteArray())
            put("fmt ".toByteArray())
            putInt(16)
            putShort((if (pcmDataBitsPerSample == 32) 3 else 1).toShort())
            putShort(channelsCount.toShort())
            putInt(sampleRate)
            putInt(sampleRate * blockAlign)
            putShort(blockAlign.toShort())
            putShort(pcmDataBitsPerSample.toShort())
            put("data".toByteArray())
            putInt(pcmDataSize.toInt())
        }
        outputStream.write(header.array())
    }
}
