/*
 * Builds the "slow" effect with no tunable fields: applyEffect applies the Slow preset to player,
 * and does nothing while player is null.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Slow

class VoiceEffectSlow : VoiceEffect() {

    val audioEffectPreset = Slow()

    override var effectTag = "slow"
    override var effectNameResId = R.string.effect_slow
    override var effectImageResId: Int = R.drawable.ic_effect_slow


    override fun applyEffect() {
        if (player == null) return

        audioEffectPreset.applyEffects(player!!)
    }
}
