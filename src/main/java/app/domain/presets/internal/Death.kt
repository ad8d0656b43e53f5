/*
 * Defines the death preset as three effects in order: pitch given -9.5, a reverb set only by mix
 * 0.75, and one equalizer band given 12000, 24 and -2.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.Effect
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEqOneBand
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectReverb

class Death : Preset() {
    override val effects = mutableListOf<Effect>().apply {
        add(
            EffectPitch().apply {
                setParams(-9.5F)
            }
        )

        // Only mix is named, so the reverb's other arguments keep their defaults.
        add(
            EffectReverb().apply {
                setParams(mix = 0.75F)
            }
        )

        add(
            EffectEqOneBand().apply {
                // Uses the same positional order as the BassBoost bands, with 12000 first.
                setParams(12000F, 24F, -2F)
            }
        )
    }

    override val data = PresetData(
        tag = "death",
        iconRes = R.drawable.ic_effect_death,
        nameRes = R.string.effect_death
    )
}
