/*
 * Builds a karaoke preset from a reverb, an echo and one EQ band, and exposes three integer params
 * the user can tune. applyPresetParams maps each param from its own range into a target range and
 * writes the result into the effect at a fixed index in effects. The init block runs this once at
 * construction, so the effects start from the current param values instead of only the literal
 * settings.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer

class Karaoke : Preset() {

    override val data = PresetData(
        tag = "karaoke",
        iconRes = R.drawable.ic_effect_karaoke,
        nameRes = R.string.effect_karaoke
    )

    /**
     * Indices matter: applyPresetParams reads the reverb at 0, the echo at 1 and the EQ band at 2.
     */
    override val effects: MutableList<AudioEffectsPlayer.Effect> = mutableListOf<AudioEffectsPlayer.Effect>().apply {
        add(
            AudioEffectsPlayer.EffectReverb().apply {
                setParams(mix = 0.5f)
            }
        )

        add(
            AudioEffectsPlayer.EffectEcho().apply {
                setParams(120f, mix = 0.3f)
            }
        )

        add(
            AudioEffectsPlayer.EffectEqOneBand().apply {
                setParams(4_000f, 20f, 10f)
            }
        )
    }

    /**
     * Order is fixed here too: index 0 drives the reverb mix, 1 the EQ gain and 2 the echo mix.
     */
    override val presetParams: List<AudioEffectsPlayer.EffectParam> = listOf(
        AudioEffectsPlayer.EffectParam(
            defaultValue = 20f,
            range = 0f..100f,
            type = AudioEffectsPlayer.EffectParamType.Int,
            nameResId = R.string.effect_field_reverb
        ),
        AudioEffectsPlayer.EffectParam(
            defaultValue = 30f,
            range = -40f..40f,
            type = AudioEffectsPlayer.EffectParamType.Int,
            nameResId = R.string.effect_mid
        ),
        AudioEffectsPlayer.EffectParam(
            defaultValue = 40f,
            range = -40f..40f,
            type = AudioEffectsPlayer.EffectParamType.Int,
            nameResId = R.string.effect_field_echo
        )

    )

    /**
     * Must stay below the property declarations, because Kotlin runs initializers top to bottom;
     * moved higher, it would call applyPresetParams before effects and presetParams are set.
     */
    init {
        applyPresetParams()
    }

    override fun applyPresetParams() {
        // The !! reads require every param here to carry a range. Target ranges: reverb 0..1, mid
        // gain -15..15, echo mix 0..1.
        val reverbWet = calculateByDelta(presetParams[0].value,
                presetParams[0].range!!.start,
                presetParams[0].range!!.endInclusive,
                0f, 1f
            )
        val mid = calculateByDelta(presetParams[1].value,
            presetParams[1].range!!.start,
            presetParams[1].range!!.endInclusive,
            -15f, 15f
        )
        val echoDry = calculateByDelta(presetParams[2].value,
            presetParams[2].range!!.start,
            presetParams[2].range!!.endInclusive,
            0f, 1f
        )

        // getOrNull with safe casts skips a setting instead of throwing if the list is reordered
        // or shortened.
        val reverb = effects.getOrNull(0) as? AudioEffectsPlayer.EffectReverb
        val echo = effects.getOrNull(1) as? AudioEffectsPlayer.EffectEcho
        val eq = effects.getOrNull(2) as? AudioEffectsPlayer.EffectEqOneBand

        reverb?.setParams(mix = reverbWet)
        echo?.setParams(mix = echoDry)
        eq?.setParams(gain = mid)
    }
}
