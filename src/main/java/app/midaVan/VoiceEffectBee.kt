/*
 * Bee voice effect: applyEffect forwards the assigned player to the Bee preset, and skips the call
 * when no player exists.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Bee

class VoiceEffectBee : VoiceEffect() {
    override var effectTag: String = "bee"
    override var effectNameResId: Int = R.string.effect_bee
    override var effectImageResId: Int = R.drawable.ic_effect_bee

    val audioEffectPreset = Bee()

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)
        }
    }
}
