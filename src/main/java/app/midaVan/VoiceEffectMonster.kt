/*
 * Builds the "monster" effect with no tunable fields: applyEffect applies the Monster preset to
 * player, and does nothing while player is null.
 */
package app.midaVan

import app.R
import com.p.alleria.soundeffects.presets.Monster

class VoiceEffectMonster : VoiceEffect() {

    val audioEffectPreset = Monster()

    override var effectTag = "monster"
    override var effectNameResId = R.string.effect_monster
    override var effectImageResId: Int = R.drawable.ic_effect_monster


    override fun applyEffect() {
        if (player == null) return

        audioEffectPreset.applyEffects(player!!)
    }
}
