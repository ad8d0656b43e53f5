/*
 * Cave voice effect: when a player is present, applyEffect applies the Cave preset to it;
 * otherwise nothing happens.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Cave

class VoiceEffectCave : VoiceEffect() {
    override var effectTag: String = "cave"
    override var effectNameResId: Int = R.string.effect_cave
    override var effectImageResId: Int = R.drawable.ic_effect_cave

    val audioEffectPreset = Cave()

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)
        }
    }
}
