/*
 * Chipmunk voice effect: applyEffect lets the Chipmunk preset act on the current player, and is a
 * no-op until a player is assigned.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Chipmunk

class VoiceEffectChipmunk : VoiceEffect() {
    override var effectTag: String = "chipmunk"
    override var effectNameResId: Int = R.string.effect_chipmunk
    override var effectImageResId: Int = R.drawable.ic_effect_chipmunk

    val audioEffectPreset = Chipmunk()

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)
        }
    }
}
