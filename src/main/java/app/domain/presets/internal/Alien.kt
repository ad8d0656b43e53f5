/*
 * Defines the alien preset as a single chorus effect, given 10 and mix 0.7.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectChorus

class Alien : Preset() {
    /**
     * Typed as EffectChorus; it still overrides List<Effect> because Kotlin's List is covariant.
     */
    override val effects = mutableListOf<EffectChorus>().apply {
        add(
            EffectChorus().apply {
                setParams(10F, mix = 0.7F)
            }
        )
    }

    override val data = PresetData(
        tag = "alien",
        iconRes = R.drawable.ic_effect_alien,
        nameRes = R.string.effect_alien
    )
}
