/*
 * Defines an equalizer preset of four single-band effects whose strength comes from one 0–100
 * parameter. The list starts with bands at 20 and 70 given a third value of 7.5 and bands at 8000
 * and 12000 given -7.5. applyPresetParams then rewrites all four gains from the parameter value.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEqOneBand
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectParam
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectParamType

class BassBoost : Preset() {
    override val effects = mutableListOf<EffectEqOneBand>().apply {
        add(
            EffectEqOneBand().apply {
                setParams(20f, 1f, 7.5f)
            }
        )
        add(
            EffectEqOneBand().apply {
                setParams(70f, 1f, 7.5f)
            }
        )

        add(
            EffectEqOneBand().apply {
                setParams(8000f, 1f, -7.5f)
            }
        )

        add(
            EffectEqOneBand().apply {
                setParams(12000f, 1f, -7.5f)
            }
        )
    }

    override val presetParams: List<EffectParam> = listOf(
        EffectParam(
            50f,
            0f..100f,
            EffectParamType.Int,
            R.string.effect_bass_boost
        )
    )

    override val data = PresetData(
        tag = "bassboost",
        iconRes = R.drawable.ic_effect_bassboost,
        nameRes = R.string.effect_bass_boost
    )

    override fun applyPresetParams() {
        val paramValue = presetParams[0].value
        // Maps 0–100 onto 0–1, e.g. the default 50 gives 0.5, so bands 0 and 1 get gain 12 and
        // bands 2 and 3 get -12; at 100 they reach 24 and -24.
        val factor = paramValue / 100f

        // getOrNull plus safe calls lets a shorter effects list skip missing bands instead of
        // throwing.
        val band0 = effects.getOrNull(0)
        val band1 = effects.getOrNull(1)
        val band2 = effects.getOrNull(2)
        val band3 = effects.getOrNull(3)

        band0?.setParams(gain = 24f * factor)// f, q, vol, phi
        band1?.setParams(gain = 24f * factor)// f, q, vol, phi
        band2?.setParams(gain = -24f * factor)// f, q, vol, phi
        band3?.setParams(gain = -24f * factor)// f, q, vol, phi
    }
}
