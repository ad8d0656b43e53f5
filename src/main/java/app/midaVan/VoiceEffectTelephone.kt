/*
 * Builds the "telephone" effect with no tunable fields: applyEffect applies the Telephone preset
 * to player, and does nothing while player is null.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Telephone

class VoiceEffectTelephone : VoiceEffect() {

    val audioEffectPreset = Telephone()

    override var effectTag = "telephone"
    override var effectNameResId = R.string.effect_telephone
    override var effectImageResId: Int = R.drawable.ic_effect_telephone


    override fun applyEffect() {
        if (player == null) return

        audioEffectPreset.applyEffects(player!!)
    }
}
