/*
 * Base preset with no effects, no adjustable parameters and "normal" data; subclasses override
 * these, and setUID is the only way to change uid.
 */
package app.domain.presets

import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.Effect
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectParam

open class Preset {
    var uid: String = ""
        private set

    open val effects = listOf<Effect>()
    open val presetParams = listOf<EffectParam>()
    open val data = PresetData("normal")

    open fun applyPresetParams() {
    }

    fun setUID(uid: String) {
        this.uid = uid
    }
}
