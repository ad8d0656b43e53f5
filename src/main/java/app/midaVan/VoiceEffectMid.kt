/*
 * Builds the "mid" effect, which has no fields: applyEffect applies only the Mid preset, and does
 * nothing while player is null.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Mid

class VoiceEffectMid : VoiceEffect() {

    val audioEffectPreset = Mid()

    override var effectTag = "mid"
    override var effectNameResId = R.string.effect_mid
    override var effectImageResId: Int = R.drawable.ic_effect_mid


    override fun applyEffect() {
        if (player == null) return

        audioEffectPreset.applyEffects(player!!)
    }
}
