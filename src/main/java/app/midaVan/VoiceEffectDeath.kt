/*
 * Death voice effect: applyEffect applies the Death preset to the assigned player; a null player
 * makes the call do nothing.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Death

class VoiceEffectDeath : VoiceEffect() {
    override var effectTag: String = "death"
    override var effectNameResId: Int = R.string.effect_death
    override var effectImageResId: Int = R.drawable.ic_effect_death

    val audioEffectPreset = Death()

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)
        }
    }
}
