/*
 * Defines the cave preset as three effects in order: a pitch effect given 10, a reverb with first
 * value 0.6 and mix 0.9, then an echo.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.Effect
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEcho
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectReverb

class Cave : Preset() {
    /**
     * Typed as MutableList<Effect> so pitch, reverb and echo effects can share one list.
     */
    override val effects = mutableListOf<Effect>().apply {
        add(
            EffectPitch().apply {
                setParams(10F)
            }
        )

        add(
            EffectReverb().apply {
                setParams(0.6F, mix = 0.9F)
            }
        )

        add(
            EffectEcho().apply {
                // Only mix is named, so the echo's other arguments take their default values.
                setParams(mix = 0.3F)
            }
        )
    }

    override val data = PresetData(
        tag = "cave",
        iconRes = R.drawable.ic_effect_cave,
        nameRes = R.string.effect_cave
    )
}
