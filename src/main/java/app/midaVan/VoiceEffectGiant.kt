/*
 * Applies the Giant preset to the attached player each time applyEffect runs; it adds no sliders
 * and does nothing while player is null.
 */
package app.midaVan

import app.R

import com.p.alleria.soundeffects.presets.Giant

class VoiceEffectGiant : VoiceEffect() {

    val audioEffectPreset = Giant()

    override var effectTag = "giant"
    override var effectNameResId = R.string.effect_giant
    override var effectImageResId = R.drawable.ic_effect_giant

    override fun applyEffect() {
        if (this.player != null) {
            audioEffectPreset.applyEffects(this.player!!)
        }
    }
}
