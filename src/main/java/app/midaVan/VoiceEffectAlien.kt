/*
 * Alien voice effect: when a player is set, applyEffect hands it to the Alien preset; with no
 * player the call does nothing.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Alien

class VoiceEffectAlien : VoiceEffect() {
    override var effectTag: String = "alien"
    override var effectNameResId: Int = R.string.effect_alien
    override var effectImageResId: Int = R.drawable.ic_effect_alien

    val audioEffectPreset = Alien()

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)
        }
    }
}
