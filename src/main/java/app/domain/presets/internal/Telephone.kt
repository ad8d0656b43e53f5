package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEqOneBand
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectFlanger

class Telephone : Preset() {
    override val data: PresetData = PresetData(
        systemName = "telephone",
        iconRes = R.drawable.ic_effect_telephone,
        nameString = R.string.effect_telephone,
    )

    /**
     * Three one-band EQs cut 70 Hz by 9 and boost 4000 Hz by 10 and 12000 Hz by 15. Nothing here
     * exposes these values as adjustable parameters.
     */
    override val effects: MutableList<AudioEffectsPlayer.Effect> = mutableListOf(
        EffectFlanger().apply {
            setParams(
                paramWet = 1.0f,
            )
        },
        EffectEqOneBand().apply {
            setParams(
                paramBandHz = 70.0f,
                paramWidth = 18.0f,
                paramLevel = -9.0f,
            )
        },
        EffectEqOneBand().apply {
            setParams(
                paramBandHz = 4000.0f,
                paramWidth = 20.0f,
                paramLevel = 10.0f,
            )
        },
        EffectEqOneBand().apply {
            setParams(
                paramBandHz = 12000.0f,
                paramWidth = 24.0f,
                paramLevel = 15.0f,
            )
        },
    )
}
