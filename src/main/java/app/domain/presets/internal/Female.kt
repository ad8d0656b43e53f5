/*
 * Builds a pitch-and-EQ preset tuned by two integer parameters, level and tone: once properties
 * are initialized, init calls applyPresetParams, which converts each value with calculateByDelta
 * and writes the results into the effects by position.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData

import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.Effect
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEqOneBand
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectParam
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectParamType
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch

class Female() : Preset() {

    override val data = PresetData(
        tag = "female",
        iconRes = R.drawable.ic_effect_female,
        nameRes = R.string.effect_female,
    )

    /**
     * Index 0 feeds the pitch stage and index 1 the EQ gains; both ranges must stay non-null
     * because applyPresetParams reads them with !!.
     */
    override val presetParams = listOf(
        EffectParam(
            defaultValue = 20f,
            range = 0f..50f,
            type = EffectParamType.Int,
            nameResId = R.string.effect_field_level
        ),
        EffectParam(
            defaultValue = 5f,
            range = -40f..40f,
            type = EffectParamType.Int,
            nameResId = R.string.effect_field_tone
        )
    )

    override val effects: List<Effect> = mutableListOf(
        EffectPitch().apply { setParams(5f) },
        EffectEqOneBand().apply { setParams(4000f, 1f, -3f) },
        EffectEqOneBand().apply { setParams(4000f, 1f, 3f) },
        EffectEqOneBand().apply { setParams(12000f, 1f, 9f) },
    )

    /**
     * Must stay below presetParams and effects, since Kotlin runs initializers in textual order
     * and would otherwise read them uninitialized.
     */
    init {
        applyPresetParams()
    }

    // effects[0] = цель
    // effects[1] = мрачный
    // effects[2] = светлый
    // effects[3] = звон

    override fun applyPresetParams() {
        val level = calculateByDelta(
            level = presetParams[0].value,
            levelMin = presetParams[0].range!!.start,
            levelMax = presetParams[0].range!!.endInclusive,
            resultOfMinLevel = 0f,
            resultOfMaxLevel = 12.5f
        )

        val tone = calculateByDelta(
            level = presetParams[1].value,
            levelMin = presetParams[1].range!!.start,
            levelMax = presetParams[1].range!!.endInclusive,
            resultOfMinLevel = -5f,
            resultOfMaxLevel = 5f,
        )

        // getOrNull with as? turns a missing or differently typed entry into a skipped update
        // rather than a crash.
        val target = effects.getOrNull(0) as? EffectPitch
        val dark = effects.getOrNull(1) as? EffectEqOneBand
        val light = effects.getOrNull(2) as? EffectEqOneBand
        val bell = effects.getOrNull(3) as? EffectEqOneBand


        target?.setParams(level)

        // Dark and light get the same gain, moving against bell: tone 5 gives them 0 and bell 5;
        // tone -5 gives 10 and -5.
        dark?.setParams(gain = 5f - tone)
        light?.setParams(gain = 5f - tone)

        bell?.setParams(gain = tone)
    }
}
