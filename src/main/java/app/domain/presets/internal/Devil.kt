/*
 * Declares a fixed preset that stacks eight effects: a tempo stage, a pitch shift, reverb, chorus
 * and echo at set mix levels, then three single-band EQ stages; it overrides neither presetParams
 * nor applyPresetParams.
 */
package app.domain.presets.internal

import app.R
import app.domain.presets.Preset
import app.domain.presets.PresetData

import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.Effect
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectChorus
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEcho
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectEqOneBand
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectPitch
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectReverb
import p.alleria.audioEffectsPlayer.AudioEffectsPlayer.EffectTemp

class Devil : Preset() {

    override val data = PresetData(
        tag = "devil",
        iconRes = R.drawable.ic_effect_devil,
        nameRes = R.string.effect_devil,
    )

    /**
     * Each instance is configured in place with apply, so the list is ready on construction, and
     * its written order is the order seen by any index-based access.
     */
    override val effects: List<Effect> = mutableListOf(
        EffectTemp().apply { setParams(0.8f) },
        EffectPitch().apply { setParams(-7f) },
        EffectReverb().apply { setParams(mix = 0.7f) },
        EffectChorus().apply { setParams(mix = 0.3f) },
        EffectEcho().apply { setParams(mix = 0.1f) },
        EffectEqOneBand().apply { setParams(125f, 18f, 15f) },
        EffectEqOneBand().apply { setParams(4000f, 20f, 15f) },
        EffectEqOneBand().apply { setParams(12000f, 24f, 4f) },
    )
}
