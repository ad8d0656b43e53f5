/*
 * Defines a preset that changes playback speed, with extra tempo and pitch stages. The effects
 * list and presetParams are matched by index: parameter 0 drives the speed effect, 1 the tempo
 * effect and 2 the pitch effect. applyPresetParams reads the current parameter values, converts
 * each into the units its effect takes and pushes them into the effects, so reordering either list
 * breaks the mapping.
 */
package app.domain.presets.internal

import android.util.Log
import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectSpeed
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectTemp

class Speed : Preset() {
    override val data: PresetData = PresetData(
        tag = "speed",
        iconRes = R.drawable.ic_effect_speed,
        nameRes = R.string.effect_speed,
    )

    /**
     * The order here must stay speed, tempo, pitch, because applyPresetParams looks each effect up
     * by position.
     */
    override val effects: MutableList<AudioEffectsPlayer.Effect> = mutableListOf(
        EffectSpeed().apply {
            // 1.90 equals the speed parameter's default of 190 divided by 100.
            setParams(speedRatio = 1.90f)
        },
        EffectTemp().apply {
            setParams(speed = 0.0f)
        },
        EffectPitch().apply {
            setParams(semitones = 0.0f)
        },
    )

    /**
     * Slider values as the user sees them: speed in percent (10..300), tempo offset (-50..100) and
     * pitch in semitones (-12..12).
     */
    override val presetParams: List<AudioEffectsPlayer.EffectParam> = listOf(
        AudioEffectsPlayer.EffectParam(
            defaultValue = 190f,
            range = 10f..300f,
            type = AudioEffectsPlayer.EffectParamType.Int,
            nameResId = R.string.param_speed,
            postfix = "%"
        ),
        AudioEffectsPlayer.EffectParam(
            defaultValue = 0.0f,
            range = -50.0f..100.0f,
            type = AudioEffectsPlayer.EffectParamType.Int,
            nameResId = R.string.param_temp,
            valueTextConvertor = { if (it.value >= 0) "+${it.int}" else "${it.int}" }
        ),
        AudioEffectsPlayer.EffectParam(
            defaultValue = 0.0f,
            range = -12f..12f,
            type = AudioEffectsPlayer.EffectParamType.Int,
            nameResId = R.string.param_pitch
        ),
    )

    override fun applyPresetParams() {
        // Percent becomes a ratio, so 190 gives 1.90 and the range 10..300 gives 0.1..3.0.
        val paramSpeed = presetParams[0].value / 100.0f
        // Positive values map to 1.0..2.0 (50 gives 1.5). Negative values map to 0.5..1.0 (-50
        // gives 0.5, -10 gives 0.9).
        val paramTemp = if (presetParams[1].value >= 0.0f) presetParams[1].value / 100.0f + 1.0f else presetParams[1].value / 100.0f + 1.0f
        // Passed unchanged, so -12..12 is used directly as semitones.
        val paramPitch = presetParams[2].value

        Log.e("SpeedSpeed", "paramSpeed $paramSpeed")
        Log.e("SpeedSpeed", "paramTemp $paramTemp")
        Log.e("SpeedSpeed", "paramPitch $paramPitch")

        // Safe casts with getOrNull mean a missing or differently typed effect is skipped rather
        // than throwing.
        val effectSpeed: EffectSpeed? = effects.getOrNull(0) as? EffectSpeed
        val effectTemp: EffectTemp? = effects.getOrNull(1) as? EffectTemp
        val effectPitch: EffectPitch? = effects.getOrNull(2) as? EffectPitch

        effectSpeed?.setParams(paramSpeed)
        effectTemp?.setParams(paramTemp)
        effectPitch?.setParams(paramPitch)
    }
}
