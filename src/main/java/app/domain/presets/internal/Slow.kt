/*
 * Defines a fixed slow-down preset that holds a single tempo effect.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer

class Slow : Preset() {

    override val data = PresetData(
        tag = "slow",
        iconRes = R.drawable.ic_effect_slow,
        nameRes = R.string.effect_slow
    )

    override val effects: MutableList<AudioEffectsPlayer.EffectTemp> = mutableListOf<AudioEffectsPlayer.EffectTemp>().apply {
        add(AudioEffectsPlayer.EffectTemp().apply {
            // The value goes in as the first, positional setParams argument; Monster passes speed
            // by name for the same effect type.
            setParams(0.5f)
        })
    }
}
