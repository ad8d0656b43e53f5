/*
 * Defines a fixed radio-like preset with no tunable params: a flanger at a 1 Hz rate and one EQ
 * band at 4 kHz with bandwidth 20 and gain 10.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer

class Radio : Preset() {

    override val data = PresetData(
        tag = "radio",
        iconRes = R.drawable.ic_effect_radio,
        nameRes = R.string.effect_radio
    )

    override val effects: MutableList<AudioEffectsPlayer.Effect> = mutableListOf<AudioEffectsPlayer.Effect>().apply {
        add(
            AudioEffectsPlayer.EffectFlanger().apply {
                setParams(
                    rateHz = 1f
                )
            }
        )

        add(
            AudioEffectsPlayer.EffectEqOneBand().apply {
                // This is the same band Karaoke builds, before Karaoke replaces the gain with its
                // mid param.
                setParams(
                    frequency = 4_000f,
                    bandwidth = 20f,
                    gain = 10f
                )
            }
        )
    }
}
