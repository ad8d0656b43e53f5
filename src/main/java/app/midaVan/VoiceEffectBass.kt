/*
 * Bass voice effect: applyEffect runs the Bass preset on the assigned player, and does nothing
 * while the player is null.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Bass

class VoiceEffectBass: VoiceEffect() {
    override var effectTag: String = "bass"
    override var effectNameResId: Int = R.string.effect_bass
    override var effectImageResId: Int = R.drawable.ic_effect_bass

    val audioEffectPreset = Bass()

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)
        }
    }
}
