/*
 * Defines the chipmunk preset as a tempo effect given 2 followed by a pitch effect given 6. It
 * keeps the base class's empty presetParams and no-op applyPresetParams, so it offers no
 * adjustable setting.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.Effect
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectTemp

class Chipmunk : Preset() {
    override val effects = mutableListOf<Effect>().apply {
        add(
            EffectTemp().apply {
                setParams(2F)
            }
        )
        add(
            EffectPitch().apply {
                setParams(6F)
            }
        )
    }

    override val data = PresetData(
        tag = "chipmunk",
        iconRes = R.drawable.ic_effect_chipmunk,
        nameRes = R.string.effect_chipmunk
    )
}
