/*
 * Builds a voice effect that applies the Female preset and then overrides pitch and three EQ bands
 * from two user sliders. createFields adds a level slider and a tone slider that start from the
 * fields below. Each slider move stores its new value and calls applyEffect again, so changes take
 * effect live. applyEffect does nothing unless a player is attached, and it rereads both fields on
 * every call.
 */
package app.midaVan

import android.content.Context
import android.view.ViewGroup

import app.R
import app.MidaVanCalculateUtils
import app.ui.SeekFieldView

import com.p.alleria.soundeffects.presets.Female

class VoiceEffectFemale : VoiceEffect() {

    val audioEffectPreset = Female()

    override var effectTag = "female"
    override var effectNameResId = R.string.effect_female
    override var effectImageResId = R.drawable.ic_effect_woman


    override var forPremium = true
    /**
     * Level and tone each keep a current value plus bounds that are used both by the slider and by
     * the calculateByDelta mapping, so changing a bound changes both.
     */
    var femaleLevel = 20
    var femaleLevelMin = 0
    var femaleLevelMax = 50
    var voiceTone = 5
    var voiceToneMin = -40
    var voiceToneMax = 40

    override fun createFields(context: Context, parent: ViewGroup) {
        super.createFields(context, parent)

        parent.addView(
            SeekFieldView(parent.context).apply {
                title = context.getString(R.string.effect_field_level)
                min = femaleLevelMin
                max = femaleLevelMax
                progress = femaleLevel
                setOnProgressChangedAction {
                    femaleLevel = it

                    // Update Effects
                    applyEffect()
                }
            }
        )

        parent.addView(
            SeekFieldView(parent.context).apply {
                title = context.getString(R.string.effect_field_tone)
                min = voiceToneMin
                max = voiceToneMax
                progress = voiceTone
                setOnProgressChangedAction {
                    voiceTone = it

                    // Update Effects
                    applyEffect()
                }
            }
        )
    }

    override fun applyEffect() {
        if (this.player != null) {
            // The preset runs first, so the pitch and band settings written below are applied
            // after it.
            audioEffectPreset.applyEffects(this.player!!)

            player!!.fxTemp.pitch.value = MidaVanCalculateUtils.calculateByDelta(
                femaleLevel,
                femaleLevelMin,
                femaleLevelMax,
                0f,
                12.5f
            )
            player!!.fxTemp.updateEffect()

            // Tone: shift gain from low/mid bands to the high band
            val frequency = MidaVanCalculateUtils.calculateByDelta(
                voiceTone,
                voiceToneMin,
                voiceToneMax,
                0f,
                1f
            )

            // Low and mid get the complement of the high gain: with frequency 0.6, high is set to
            // 0.6 and both others to 0.4.
            player!!.fxHigh.gain.setValueFromPercent(frequency)
            player!!.fxHigh.enabled = true
            player!!.fxHigh.updateEffect()

            player!!.fxLow.gain.setValueFromPercent(1f - frequency)
            player!!.fxLow.enabled = true
            player!!.fxLow.updateEffect()

            player!!.fxMid.gain.setValueFromPercent(1f - frequency)
            player!!.fxMid.enabled = true
            player!!.fxMid.updateEffect()
        }
    }
}
