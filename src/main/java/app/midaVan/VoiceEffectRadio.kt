/*
 * Builds the "radio" effect with no tunable fields: applyEffect applies the Radio preset to
 * player, and does nothing while player is null.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Radio

class VoiceEffectRadio : VoiceEffect() {

    val audioEffectPreset = Radio()

    override var effectTag = "radio"
    override var effectNameResId = R.string.effect_radio
    override var effectImageResId: Int = R.drawable.ic_effect_radio


    override fun applyEffect() {
        if (player == null) return

        audioEffectPreset.applyEffects(player!!)
    }
}
