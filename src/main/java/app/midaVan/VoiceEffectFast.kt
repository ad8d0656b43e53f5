/*
 * Fast voice effect: applyEffect passes the assigned player to the Fast preset, and returns
 * without effect when the player is null.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Fast

class VoiceEffectFast : VoiceEffect() {
    override var effectTag: String = "fast"
    override var effectNameResId: Int = R.string.effect_fast
    override var effectImageResId: Int = R.drawable.ic_effect_fast

    val audioEffectPreset = Fast()

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)
        }
    }
}
