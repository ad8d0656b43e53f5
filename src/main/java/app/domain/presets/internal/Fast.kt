/*
 * A fixed preset tagged "fast" with one effect, a tempo stage given the single value 2f; it
 * overrides neither presetParams nor applyPresetParams.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData

import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectTemp

class Fast() : Preset() {

    override val data = PresetData(
        tag = "fast",
        iconRes = R.drawable.ic_effect_fast,
        nameRes = R.string.effect_fast,
    )

    override val effects: List<EffectTemp> = mutableListOf(
        EffectTemp().apply { setParams(2f) },
    )
}
