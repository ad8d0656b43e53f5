/*
 * Builds the premium "male" voice effect from the Male preset plus two user values, a pitch level
 * and a low-versus-mid/high tone balance. createFields adds one slider for each value, starting at
 * its current setting. Each slider change stores the value and calls applyEffect. applyEffect
 * reapplies the preset on the shared player, then overwrites the fxTemp pitch and the gains of the
 * low, mid and high bands.
 */
package app.midaVan

import android.content.Context
import android.view.ViewGroup
import app.R
import app.MidaVanCalculateUtils
import app.ui.SeekFieldView
import com.p.alleria.soundeffects.presets.Male

class VoiceEffectMale : VoiceEffect() {

    /**
     * Applied on every applyEffect before the slider-driven settings, so those settings are
     * written last.
     */
    val audioEffectPreset = Male()

    override var effectTag = "male"
    override var effectNameResId = R.string.effect_male
    override var effectImageResId: Int = R.drawable.ic_effect_man
    override var forPremium = true

    /** pitch shift level */
    var maleLevel = 15
    /**
     * Bounds for maleLevel, shared by the slider and the pitch calculation so both use the same
     * range.
     */
    var maleLevelMin = 0
    var maleLevelMax = 20

    /** balance between the low band and the mid/high bands */
    var voiceTone = 10
    var voiceToneMin = -40
    var voiceToneMax = 40


    override fun createFields(context: Context, parent: ViewGroup) {
        super.createFields(context, parent)

        val seekField1 = SeekFieldView(parent.context)
        seekField1.setTitle(context.getString(R.string.effect_field_level))
        seekField1.setMin(maleLevelMin)
        seekField1.setMax(maleLevelMax)
        seekField1.setProgress(maleLevel)
        seekField1.setOnProgressChangedAction {
            this@VoiceEffectMale.maleLevel = it
            applyEffect()
        }
        parent.addView(seekField1)

        val seekField2 = SeekFieldView(parent.context)
        seekField2.setTitle(context.getString(R.string.effect_field_tone))
        seekField2.setMin(voiceToneMin)
        seekField2.setMax(voiceToneMax)
        seekField2.setProgress(voiceTone)
        seekField2.setOnProgressChangedAction {
            voiceTone = it
            applyEffect()
        }
        parent.addView(seekField2)
    }


    override fun applyEffect() {
        super.applyEffect()
        // Without a player the stored values are kept and used on the next call.
        if (player == null) return

        audioEffectPreset.applyEffects(player!!)

        player!!.fxTemp.pitch.setValue(MidaVanCalculateUtils.calculateByDelta(maleLevel, maleLevelMin, maleLevelMax, 0f, -15f))
        player!!.fxTemp.updateEffect()

        // Low gets gain while mid and high get 1 - gain, so the two sides always sum to 1; for
        // example, a gain of 0.75 gives low 0.75 and mid and high 0.25 each.
        val gain = MidaVanCalculateUtils.calculateByDelta(voiceTone, voiceToneMin, voiceToneMax, 0f, 1f)
        player!!.fxHigh.gain.setValueFromPercent(1 - gain)
        player!!.fxHigh.setEnabled(true)
        player!!.fxHigh.updateEffect()

        player!!.fxLow.gain.setValueFromPercent(gain)
        player!!.fxLow.setEnabled(true)
        player!!.fxLow.updateEffect()

        player!!.fxMid.gain.setValueFromPercent(1 - gain)
        player!!.fxMid.setEnabled(true)
        player!!.fxMid.updateEffect()
    }
}
