/*
 * Baby voice effect, tagged "child": applyEffect passes the current player to the Baby preset and
 * skips the call when none is set.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Baby

class VoiceEffectBaby: VoiceEffect() {
    override var effectTag: String = "child"
    override var effectNameResId: Int = R.string.effect_baby
    override var effectImageResId: Int = R.drawable.ic_effect_baby

    val audioEffectPreset = Baby()

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)
        }
    }
}
