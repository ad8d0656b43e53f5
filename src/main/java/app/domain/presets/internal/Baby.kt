/*
 * Defines a preset with one pitch effect set to 8, tagged "child" while its class and resources
 * use the baby name.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch

class Baby : Preset() {
    override val effects = mutableListOf<EffectPitch>().apply {
        add(
            EffectPitch().apply {
                setParams(8F)
            }
        )
    }

    override val data = PresetData(
        tag = "child",
        iconRes = R.drawable.ic_effect_baby,
        nameRes = R.string.effect_baby
    )
}
