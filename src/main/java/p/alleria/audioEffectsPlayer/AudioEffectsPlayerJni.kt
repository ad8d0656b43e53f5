/*
 * Declares the Kotlin side of a native audio player: playback control and seeking, an effect chain
 * addressed by the ids that addEffect returns, and a decoding mode that fills caller-supplied
 * float or byte buffers.
 */
package p.alleria.audioEffectsPlayer

import java.nio.ByteBuffer
import java.nio.FloatBuffer

class AudioEffectsPlayerJni {

    companion object {
        /**
         * The companion is created when the class is first loaded, so this init loads the native
         * library before any external method is called.
         */
        init {
            System.loadLibrary("audioEffectsPlayer")
        }
    }

    external fun setFile(fd: Int)
    external fun play()
    external fun pause()
    external fun seekTo(positionMicros : Long)
    external fun seekToPercent(positionPercent : Float)
    external fun getDuration(): Long
    external fun getCurrentPosition(): Long
    external fun addEffect(effectType : Int) : Int
    external fun removeEffect(effectId : Int)
    external fun removeAllEffects()
    external fun setEffectEnabled(effectId : Int, enabled : Boolean)
    external fun setEffectParams(effectId : Int, params : FloatArray)

    external fun setDecodingMode(decodingMode: Boolean)
    external fun getSampleRate(): Int
    external fun getChannelsCount(): Int
    external fun getBytesCount(): Long
    external fun decodeNextFloats(buffer: FloatBuffer, numFloats: Int): Int
    external fun decodeNextBytes(buffer: ByteBuffer, numBytes: Int): Int
}
