/*
 * Builds a fixed telephone-style preset. It overrides only data and effects, with no adjustable
 * parameters. The chain is a fully wet flanger followed by three one-band EQs: a cut at frequency
 * 70 and boosts at 4000 and 12000.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEqOneBand
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectFlanger

class Telephone : Preset() {
    override val data: PresetData = PresetData(
        tag = "telephone",
        iconRes = R.drawable.ic_effect_telephone,
        nameRes = R.string.effect_telephone,
    )

    override val effects: MutableList<AudioEffectsPlayer.Effect> = mutableListOf(
        EffectFlanger().apply {
            setParams(
                mix = 1.0f,
            )
        },
        EffectEqOneBand().apply {
            setParams(
                frequency = 70.0f,
                bandwidth = 18.0f,
                gain = -9.0f,
            )
        },
        EffectEqOneBand().apply {
            setParams(
                frequency = 4000.0f,
                bandwidth = 20.0f,
                gain = 10.0f,
            )
        },
        EffectEqOneBand().apply {
            setParams(
                frequency = 12000.0f,
                bandwidth = 24.0f,
                gain = 15.0f,
            )
        },
    )
}
