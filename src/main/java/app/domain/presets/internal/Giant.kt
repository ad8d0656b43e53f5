/*
 * A fixed preset tagged "giant" that lowers pitch with setParams(-10f), then adds reverb at mix
 * 0.25 and echo at mix 0.3, each configured in place; it overrides neither presetParams nor
 * applyPresetParams.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData

import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.Effect
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEcho
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectReverb

class Giant() : Preset() {

    override val data = PresetData(
        tag = "giant",
        iconRes = R.drawable.ic_effect_giant,
        nameRes = R.string.effect_giant,
    )

    override val effects: List<Effect> = mutableListOf(
        EffectPitch().apply { setParams(-10f) },
        EffectReverb().apply { setParams(mix = 0.25f) },
        EffectEcho().apply { setParams(mix = 0.3f) },
    )
}
