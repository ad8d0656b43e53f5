/*
 * Defines a fixed monster-voice preset of four effects with literal settings and no tunable
 * params: tempo at speed 0.7, pitch down 6 semitones, then reverb and chorus, each at mix 0.3.
 * Nothing in this class changes these values after construction.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer

class Monster : Preset() {

    override val data = PresetData(
        tag = "monster",
        iconRes = R.drawable.ic_effect_monster,
        nameRes = R.string.effect_monster
    )

    override val effects: MutableList<AudioEffectsPlayer.Effect> = mutableListOf<AudioEffectsPlayer.Effect>().apply {
        add(
            AudioEffectsPlayer.EffectTemp().apply {
                setParams(
                    speed = 0.7f
                )
            }
        )

        add(
            AudioEffectsPlayer.EffectPitch().apply {
                setParams(
                    semitones = -6f
                )
            }
        )

        add(
            AudioEffectsPlayer.EffectReverb().apply {
                setParams(
                    mix = 0.3f
                )
            }
        )

        add(
            AudioEffectsPlayer.EffectChorus().apply {
                setParams(
                    mix = .3f
                )
            }
        )
    }
}
