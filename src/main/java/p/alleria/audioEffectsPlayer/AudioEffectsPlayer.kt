/*
 * Keeps a Kotlin-side copy of an effect chain alongside a native player reached through
 * AudioEffectsPlayerJni, which decodes a file and applies the effects. Effects are built from
 * integer type codes and registered with the native side, which returns an id. The Kotlin list
 * then stores the effect under that id and pushes its whole parameter array. Parameter setters
 * update the Kotlin copy first, then resend all values as one float array in list order. init must
 * run before any method that touches playerJni.
 */
package p.alleria.audioEffectsPlayer

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.ranges.ClosedFloatingPointRange

class AudioEffectsPlayer {
    /**
     * Type codes matched by createEffect and sent to the native addEffect; each Effect subclass
     * passes its own code as effectType.
     */
    companion object {
        const val EFFECT_SPEED = 1
        const val EFFECT_PITCH = 2
        const val EFFECT_TEMP = 3
        const val EFFECT_PAN = 4
        const val EFFECT_ECHO = 5
        const val EFFECT_REVERB = 6
        const val EFFECT_CHORUS = 7
        const val EFFECT_FLANGER = 8
        const val EFFECT_DISTORTION = 9
        const val EFFECT_EQ_ONE_BAND = 10
    }

    /**
     * Left unset until init(); reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var playerJni: AudioEffectsPlayerJni

    /**
     * Lookups by effectUID take the first match in insertion order, and getEffectsIds reports ids
     * in that same order.
     */
    private val effects = mutableListOf<Effect>()

    /**
     * Changed only by play and pause here, so it reflects calls made through this class rather
     * than a value read back from the native player.
     */
    var isPlaying: Boolean = false
        private set

    /**
     * Any code outside 1..10, such as 0 or 11, yields null.
     */
    private fun createEffect(effectType: Int): Effect? {
        val effect = when (effectType) {
            EFFECT_SPEED -> EffectSpeed()
            EFFECT_PITCH -> EffectPitch()
            EFFECT_TEMP -> EffectTemp()
            EFFECT_PAN -> EffectPan()
            EFFECT_ECHO -> EffectEcho()
            EFFECT_REVERB -> EffectReverb()
            EFFECT_CHORUS -> EffectChorus()
            EFFECT_FLANGER -> EffectFlanger()
            EFFECT_DISTORTION -> EffectDistortion()
            EFFECT_EQ_ONE_BAND -> EffectEqOneBand()
            else -> return null
        }
        return effect
    }

    /**
     * Returns -1 for an unknown type code, otherwise whatever the Effect overload returns.
     */
    fun addEffect(effectType: Int): Int {
        val effect = createEffect(effectType) ?: return -1
        return addEffect(effect)
    }

    /**
     * A native id of -1 means the native side refused the effect: it is not stored, and its
     * effectUID stays -1. On success the id is set before storing so later lookups find it, and
     * the current values are pushed, e.g. Echo sends [300, 0.5, 0.3].
     */
    fun addEffect(effect: Effect): Int {
        val effectId = playerJni.addEffect(effect.effectType)
        if (effectId == -1) {
            return -1
        }
        effect.effectUID = effectId
        effects.add(effect)
        playerJni.setEffectParams(effectId, effect.params.map { it.value }.toFloatArray())
        return effectId
    }

    fun setFile(fd: Int) = playerJni.setFile(fd)

    /**
     * Both sides are told to remove the id even if no Kotlin effect carries it.
     */
    fun removeEffect(effectId: Int) {
        effects.removeIf { it.effectUID == effectId }
        playerJni.removeEffect(effectId)
    }

    fun removeAllEffects() {
        effects.clear()
        playerJni.removeAllEffects()
    }

    /**
     * Position is set to 0 both before and after the mode switch, so the stream starts from the
     * beginning in the new mode.
     */
    fun setDecodingMode(decodingMode: Boolean) {
        seekTo(0)
        playerJni.setDecodingMode(decodingMode)
        seekTo(0)
    }

    fun getEffectsIds(): List<Int> = effects.map { it.effectUID }

    fun getEffectData(effectId: Int): Effect.EffectData? =
        effects.firstOrNull { it.effectUID == effectId }?.data

    /**
     * An unknown effectId returns without a native call. An out-of-range paramIndex changes
     * nothing, but the unchanged array is still resent.
     */
    fun setEffectParam(effectId: Int, paramIndex: Int, value: Float) {
        val effect = effects.firstOrNull { it.effectUID == effectId } ?: return
        effect.params.getOrNull(paramIndex)?.run { this.value = value }
        playerJni.setEffectParams(effectId, effect.params.map { it.value }.toFloatArray())
    }

    /**
     * Follows the positional rules of Effect.setParamsValues, then always resends the full array.
     */
    fun setEffectParams(effectId: Int, vararg params: Float) {
        val effect = effects.firstOrNull { it.effectUID == effectId } ?: return
        effect.setParamsValues(*params)
        playerJni.setEffectParams(effectId, effect.params.map { it.value }.toFloatArray())
    }

    /**
     * Unknown ids are ignored. The flag is stored on the Kotlin effect so getEffectData reports
     * it.
     */
    fun setEffectEnabled(effectId: Int, enabled: Boolean) {
        val effect = effects.firstOrNull { it.effectUID == effectId } ?: return
        effect.enabled = enabled
        playerJni.setEffectEnabled(effectId, enabled)
    }

    /**
     * Sets the buffer to little-endian before the native call fills it; the native result is
     * returned unchanged.
     */
    fun decodeNextBytes(buffer: ByteBuffer, numBytes: Int): Int {
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        return playerJni.decodeNextBytes(buffer, numBytes)
    }

    fun decodeNextFloats(buffer: FloatBuffer, numFloats: Int): Int {
        return playerJni.decodeNextFloats(buffer, numFloats)
    }

    fun seekTo(positionMicros: Long) {
        playerJni.seekTo(positionMicros)
    }

    fun seekToPercent(positionPercent: Float) {
        playerJni.seekToPercent(positionPercent)
    }

    /**
     * With restart the position goes to 0 before playback starts; otherwise it continues from the
     * current position.
     */
    fun play(restart: Boolean = false) {
        if (restart) {
            playerJni.seekTo(0L)
        }
        playerJni.play()
        isPlaying = true
    }

    fun pause() {
        playerJni.pause()
        isPlaying = false
    }

    fun playPause() {
        if (isPlaying) {
            pause()
        } else {
            play()
        }
    }

    fun release() {

    }

    fun init() {
        playerJni = AudioEffectsPlayerJni()
    }

    fun getSampleRate(): Int = playerJni.getSampleRate()
    fun getChannelsCount(): Int = playerJni.getChannelsCount()
    fun getDuration(): Long = playerJni.getDuration()
    fun getBytesCount(): Long = playerJni.getBytesCount()
    fun getCurrentPosition(): Long = playerJni.getCurrentPosition()

    /**
     * The order of params fixes each value's index in the float array sent to the native side and
     * in setParamsValues.
     */
    open class Effect(val name: String, val effectType: Int, val params: List<EffectParam>) {
        var enabled: Boolean = true
        var effectUID = -1

        // Builds a new snapshot on each read, so later parameter changes do not alter a snapshot
        // already taken.
        val data get() = EffectData(effectUID, name,enabled, params.map { it.data })

        data class EffectData(
            val effectUID: Int,
            val name: String,
            val enabled: Boolean,
            val params: List<EffectParam.EffectParamData>
        )

        // Assigns by position and stops at the shorter list. For Echo, passing (500f, 0.2f) sets
        // delay and decay and leaves mix as it was, while extra values are dropped.
        fun setParamsValues(vararg params: Float) {
            for (i in 0 until min(params.size, this.params.size)) {
                this.params[i].value = params[i]
            }
        }

        // Changes only the Kotlin values. The native side keeps its old values until
        // setEffectParam or setEffectParams resends them.
        fun reset() {
            for (param in params) {
                param.reset()
            }
        }
    }

    class EffectPitch: Effect(
        "Pitch",
        EFFECT_PITCH,
        listOf(
            EffectParam(0f, -12f..12f),
            EffectParam(1f, 0f..1f)
        )
    ) {
        /**
         * Each default is the current value, so setParams(mix = 0.5f) keeps semitones. Like every
         * subclass setParams, this updates only the Kotlin copy.
         */
        fun setParams(
            semitones: Float = params[0].value,
            mix: Float = params[1].value,
        ) = setParamsValues(semitones, mix)
    }

    class EffectSpeed: Effect(
        "Speed",
        EFFECT_SPEED,
        listOf(
            EffectParam(1f, 0.1f..3f),
        )
    ) {
        /**
         * The ratio is clamped to 0.1..3 when read.
         */
        fun setParams(
            speedRatio: Float = params[0].value,
        ) = setParamsValues(speedRatio)
    }

    class EffectTemp: Effect(
        "Temp",
        EFFECT_TEMP,
        listOf(
            EffectParam(1f, 0.5f..2f),
        )
    ) {
        /**
         * The single value is clamped to 0.5..2 when read.
         */
        fun setParams(
            speed: Float = params[0].value,
        ) = setParamsValues(speed)
    }

    class EffectPan: Effect(
        "Pan",
        EFFECT_PAN,
        listOf(
            EffectParam(0f, -1f..1f),
        )
    ) {
        /**
         * -1..1 range with 0 as the default.
         */
        fun setParams(
            leftRight: Float = params[0].value,
        ) = setParamsValues(leftRight)
    }

    class EffectEcho: Effect(
        "Echo",
        EFFECT_ECHO,
        listOf(
            EffectParam(300f, 50f..2000f),
            EffectParam(0.5f, 0f..0.99f),
            EffectParam(0.3f, 0f..1f),
        )
    ) {
        /**
         * Arguments map to indices 0..2: delay 50..2000, decay 0..0.99, mix 0..1.
         */
        fun setParams(
            delayMs: Float = params[0].value,
            decay: Float = params[1].value,
            mix: Float = params[2].value,
        ) = setParamsValues(delayMs, decay, mix)
    }

    class EffectReverb: Effect(
        "Reverb",
        EFFECT_REVERB,
        listOf(
            EffectParam(0.9f, 0.1f..0.98f),
            EffectParam(0.9f, 0f..1f),
            EffectParam(1f, 0f..1f),
        )
    ) {
        /**
         * The default room size of 0.9 falls inside its 0.1..0.98 range.
         */
        fun setParams(
            roomSize: Float = params[0].value,
            damping: Float = params[1].value,
            mix: Float = params[2].value,
        ) = setParamsValues(roomSize, damping, mix)
    }

    class EffectChorus: Effect(
        "Chorus",
        EFFECT_CHORUS,
        listOf(
            EffectParam(0.5f, 0.1f..5f),
            EffectParam(0.3f, 0f..1f),
            EffectParam(20f, 5f..50f),
            EffectParam(0.5f, 0f..1f),
        )
    ) {
        /**
         * Order sent to native: rate, depth, delay, mix.
         */
        fun setParams(
            rateHz: Float = params[0].value,
            depth: Float = params[1].value,
            delayMs: Float = params[2].value,
            mix: Float = params[3].value,
        ) = setParamsValues(rateHz, depth, delayMs, mix)
    }

    class EffectFlanger: Effect(
        "Flanger",
        EFFECT_FLANGER,
        listOf(
            EffectParam(0.5f, 0f..1f),
            EffectParam(0.2f, 0.1f..5f),
            EffectParam(0.5f, 0f..0.9f),
            EffectParam(5f, 0.1f..20f),
            EffectParam(0.7f, 0f..1f),
        )
    ) {
        /**
         * Unlike Chorus, depth comes before rate here, matching this effect's param list order.
         */
        fun setParams(
            depth: Float = params[0].value,
            rateHz: Float = params[1].value,
            feedback: Float = params[2].value,
            delayMs: Float = params[3].value,
            mix: Float = params[4].value,
        ) = setParamsValues(depth, rateHz, feedback, delayMs, mix)
    }

    class EffectDistortion: Effect(
        "Distortion",
        EFFECT_DISTORTION,
        listOf(
            EffectParam(20f, 1f..20f),
            EffectParam(0.5f, 0f..1f),
            EffectParam(0.7f, 0f..1f),
            EffectParam(0.8f, 0f..1f),
        )
    ) {
        /**
         * Gain defaults to the top of its 1..20 range.
         */
        fun setParams(
            gain: Float = params[0].value,
            tone: Float = params[1].value,
            volume: Float = params[2].value,
            mix: Float = params[3].value,
        ) = setParamsValues(gain, tone, volume, mix)
    }

    class EffectEqOneBand: Effect(
        "Equalizer One Band",
        EFFECT_EQ_ONE_BAND,
        listOf(
            EffectParam(1_000f, 20f..20_000f),
            EffectParam(1f, 0.1f..10f),
            EffectParam(0f, -24f..24f),
            EffectParam(1f, 0f..1f),
        )
    ) {
        /**
         * Frequency range 20..20000 with a 1000 default; gain -24..24.
         */
        fun setParams(
            frequency: Float = params[0].value,
            bandwidth: Float = params[1].value,
            gain: Float = params[2].value,
            mix: Float = params[3].value,
        ) = setParamsValues(frequency, bandwidth, gain, mix)
    }

    enum class EffectParamType {
        Float,
        Int,
        Boolean,
    }

    class EffectParam(
        val defaultValue: Float,
        val range: ClosedFloatingPointRange<Float>,
        val type: EffectParamType = EffectParamType.Float,
        val nameResId: Int? = null,
        val prefix: String? = null,
        val postfix: String? = null,
        val valueTextConvertor: ((EffectParam) -> String)? = null,
    ) {
        /**
         * Both read the clamped value: 2.5 rounds to 3 for int, and boolean is true from 0.5
         * upward.
         */
        val int get() = value.roundToInt()
        val boolean get() = value >= 0.5f

        fun reset() {
            value = defaultValue
        }

        /**
         * A custom convertor wins. Otherwise Int params show the rounded value and others are
         * truncated toward zero to two decimals, e.g. 0.678 → 67.8 → 67 → 0.67 and -0.678 → -0.67.
         */
        val data: EffectParamData get() {
            return EffectParamData(
                value,
                defaultValue,
                range,
                nameResId,
                type,
                prefix,
                postfix,
                valueTextConvertor?.invoke(this) ?: if (type == EffectParamType.Int) {
                    "$int"
                } else {
                    "${(value * 100).toInt() / 100f}"
                }
            )
        }

        // Stored as given, clamped to the range when read
        var value: Float = defaultValue
            get() {
                // Because the getter clamps, setting Echo decay to 1.5 stores 1.5 but reads as
                // 0.99. That clamped value is what gets sent to the native side and shown in data.
                return field.coerceIn(range)
            }
            set(value) {
                field = value
            }


        /**
         * Immutable snapshot of one parameter, holding its value and default, range and display
         * text.
         */
        data class EffectParamData(
            val value: Float,
            val defaultValue: Float,
            val range: ClosedFloatingPointRange<Float>,
            val nameResId: Int? = null,
            val type: EffectParamType = EffectParamType.Float,
            val prefix: String? = null,
            val postfix: String?  = null,
            val currentValueDisplayText: String,
        )
    }

}
