/*
 * Applies the Helium preset to the attached player on every applyEffect call; it has no sliders
 * and skips all work without a player.
 */
package app.midaVan

import app.R

import com.p.alleria.soundeffects.presets.Helium

class VoiceEffectHelium : VoiceEffect() {

    val audioEffectPreset = Helium()

    override var effectTag = "helium"
    override var effectNameResId = R.string.effect_helium
    override var effectImageResId = R.drawable.ic_effect_helium

    override fun applyEffect() {
        if (this.player != null) {
            audioEffectPreset.applyEffects(this.player!!)
        }
    }
}
