/*
 * Devil voice effect: applyEffect runs the Devil preset against the current player, and skips it
 * while no player is assigned.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Devil

class VoiceEffectDevil : VoiceEffect() {
    override var effectTag: String = "devil"
    override var effectNameResId: Int = R.string.effect_devil
    override var effectImageResId: Int = R.drawable.ic_effect_devil

    val audioEffectPreset = Devil()

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)
        }
    }
}
