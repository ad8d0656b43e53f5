/*
 * A fixed preset tagged "helium" holding a single pitch stage set to 10f, the opposite sign of
 * Hexaflouride's -12f; it overrides neither presetParams nor applyPresetParams.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData

import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch

class Helium() : Preset() {

    override val data = PresetData(
        tag = "helium",
        iconRes = R.drawable.ic_effect_helium,
        nameRes = R.string.effect_helium,
    )

    override val effects: List<EffectPitch> = mutableListOf(
        EffectPitch().apply { setParams(10f) },
    )
}
