/*
 * Builds a deeper male-voice preset: a downward pitch shift followed by three EQ bands at 125 Hz,
 * 4 kHz and 12 kHz. Two integer params, level and tone, are mapped from their own ranges and
 * written into those effects by applyPresetParams, which the init block calls once after all
 * properties are set. Effects are looked up by position, so their order in the list is part of the
 * contract.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer

class Male : Preset() {

    override val data = PresetData(
        tag = "male",
        iconRes = R.drawable.ic_effect_male,
        nameRes = R.string.effect_male
    )

    override val effects: MutableList<AudioEffectsPlayer.Effect> = mutableListOf<AudioEffectsPlayer.Effect>().apply {
        add(
            AudioEffectsPlayer.EffectPitch().apply {
                setParams(
                    semitones = -5f
                )
            }
        )

        add(
            AudioEffectsPlayer.EffectEqOneBand().apply {
                setParams(
                    frequency = 125f,
                    bandwidth = 2f,
                    gain = 10f
                )
            }
        )

        add(
            AudioEffectsPlayer.EffectEqOneBand().apply {
                setParams(
                    frequency = 4_000f,
                    bandwidth = 2f,
                    gain = -3f
                )
            }
        )

        add(
            AudioEffectsPlayer.EffectEqOneBand().apply {
                setParams(
                    frequency = 12_000f,
                    bandwidth = 2f,
                    gain = -6f
                )
            }
        )
    }

    /**
     * Index 0 is level and feeds the pitch effect; index 1 is tone and feeds all three EQ gains.
     */
    override val presetParams: List<AudioEffectsPlayer.EffectParam> = listOf(
        AudioEffectsPlayer.EffectParam(
            defaultValue = 15f,
            range = 0f..20f,
            type = AudioEffectsPlayer.EffectParamType.Int,
            nameResId = R.string.effect_field_level
        ),
        AudioEffectsPlayer.EffectParam(
            defaultValue = 10f,
            range = -40f..40f,
            type = AudioEffectsPlayer.EffectParamType.Int,
            nameResId = R.string.effect_field_tone
        )
    )

    init {
        applyPresetParams()
    }

    override fun applyPresetParams() {
        // The target is given as 0 then -15, reversed against the ascending 0..20 source range.
        val level = calculateByDelta(presetParams[0].value,
                presetParams[0].range!!.start,
                presetParams[0].range!!.endInclusive,
                0f, -15f
            )
        val tone = calculateByDelta(presetParams[1].value,
                presetParams[1].range!!.start,
                presetParams[1].range!!.endInclusive,
                -15f, 15f
            )

        val pitch = effects.getOrNull(0) as? AudioEffectsPlayer.EffectPitch
        val eq1 = effects.getOrNull(1) as? AudioEffectsPlayer.EffectEqOneBand
        val eq2 = effects.getOrNull(2) as? AudioEffectsPlayer.EffectEqOneBand
        val eq3 = effects.getOrNull(3) as? AudioEffectsPlayer.EffectEqOneBand

        pitch?.setParams(level)
        // The outer bands move opposite to the middle one: with tone = 5 the 125 Hz and 12 kHz
        // bands get gain 10 and the 4 kHz band gets 5; with tone = -15 they get 30 and -15.
        eq1?.setParams(gain = 15f - tone)
        eq2?.setParams(gain = tone)
        eq3?.setParams(gain = 15f - tone)
    }
}
