/*
 * Builds the "normal" effect on the base AudioEffectPreset, with no image override; applyEffect
 * runs the base logic first, then applies the preset if a player exists.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.AudioEffectPreset

class VoiceEffectNormal : VoiceEffect() {

    val audioEffectPreset = AudioEffectPreset()

    override var effectTag = "normal"
    override var effectNameResId = R.string.effect_normal


    override fun applyEffect() {
        super.applyEffect()
        if (player == null) return

        audioEffectPreset.applyEffects(player!!)
    }
}
