/*
 * A fixed preset tagged "hexaflouride" with one pitch stage set to -12f, the same form as Helium
 * but negative; its class has no code that changes this value later.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData

import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch

class Hexaflouride() : Preset() {

    override val data = PresetData(
        tag = "hexaflouride",
        iconRes = R.drawable.ic_effect_hexaflouride,
        nameRes = R.string.effect_hexaflouride,
    )

    override val effects: List<EffectPitch> = mutableListOf(
        EffectPitch().apply { setParams(-12f) },
    )
}
