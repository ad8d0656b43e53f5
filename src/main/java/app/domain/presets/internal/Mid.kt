/*
 * Defines a fixed preset with no tunable params: one EQ band at 4 kHz with bandwidth 3 and gain
 * 20.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer

class Mid : Preset() {

    override val data = PresetData(
        tag = "mid",
        iconRes = R.drawable.ic_effect_mid,
        nameRes = R.string.effect_mid
    )

    /**
     * The list is typed to EffectEqOneBand only, so it cannot hold any other effect kind.
     */
    override val effects: MutableList<AudioEffectsPlayer.EffectEqOneBand> = mutableListOf<AudioEffectsPlayer.EffectEqOneBand>().apply {
        add(
            AudioEffectsPlayer.EffectEqOneBand().apply {
                setParams(
                    frequency = 4_000f,
                    bandwidth = 3f,
                    gain = 20f
                )
            }
        )
    }
}
