/*
 * Applies the Hexaflouride preset to the attached player on each applyEffect call; it has no
 * sliders of its own and does nothing while player is null.
 */
package app.midaVan

import app.R

import com.p.alleria.soundeffects.presets.Hexaflouride

class VoiceEffectHexaflouride : VoiceEffect() {

    val audioEffectPreset = Hexaflouride()

    override var effectTag = "hexaflouride"
    override var effectNameResId = R.string.effect_hexaflouride
    override var effectImageResId = R.drawable.ic_effect_hexaflouride

    override fun applyEffect() {
        if (this.player != null) {
            audioEffectPreset.applyEffects(this.player!!)
        }
    }
}
