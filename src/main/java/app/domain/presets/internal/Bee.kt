/*
 * Defines the bee preset as two tempo effects each given 1.5, then a pitch effect given 10. The
 * list is typed as Effect so both kinds fit.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.Effect
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectTemp

class Bee : Preset() {
    override val effects = mutableListOf<Effect>().apply {
        add(
            EffectTemp().apply {
                setParams(1.5F)
            }
        )
        // A separate instance rather than the first one added twice, so each list entry is its own
        // object.
        add(
            EffectTemp().apply {
                setParams(1.5F)
            }
        )
        add(
            EffectPitch().apply {
                setParams(10F)
            }
        )
    }

    override val data = PresetData(
        tag = "bee",
        iconRes = R.drawable.ic_effect_bee,
        nameRes = R.string.effect_bee
    )
}
