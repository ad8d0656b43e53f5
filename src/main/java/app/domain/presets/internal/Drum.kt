/*
 * A fixed preset registered under the tag "bass" whose effects are just two single-band EQ stages,
 * each configured in place, overriding neither presetParams nor applyPresetParams.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData

import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEqOneBand

class Drum() : Preset() {

    override val data = PresetData(
        tag = "bass",
        iconRes = R.drawable.ic_effect_bass,
        nameRes = R.string.effect_bass,
    )

    override val effects: List<EffectEqOneBand> = mutableListOf(
        EffectEqOneBand().apply { setParams(125f, 2f, 20f) },
        EffectEqOneBand().apply { setParams(4000f, 3f, 6f) },
    )
}
