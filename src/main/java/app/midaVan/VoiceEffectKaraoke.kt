/*
 * Builds a karaoke voice effect from the Karaoke preset plus user control of reverb mix, mid-band
 * gain and echo mix. createFields adds one slider per setting, each bounded by its min and max
 * fields and starting at the stored value. Moving a slider stores the value and calls applyEffect
 * immediately. applyEffect acts only while a player is attached, applying the preset and then the
 * three settings in one pass.
 */
package app.midaVan

import android.content.Context
import android.view.ViewGroup

import app.R
import app.MidaVanCalculateUtils
import app.ui.SeekFieldView

import com.p.alleria.soundeffects.presets.Karaoke

class VoiceEffectKaraoke : VoiceEffect() {

    val audioEffectPreset = Karaoke()

    override var effectTag = "karaoke"
    override var effectNameResId = R.string.effect_karaoke
    override var effectImageResId = R.drawable.ic_effect_karaoke


    /**
     * Each setting starts at 65 on a 0 to 100 scale. These values are read both as slider start
     * positions and as calculateByDelta inputs.
     */
    var reverb = 65
    var reverbMin = 0
    var reverbMax = 100

    var echo = 65
    var echoMin = 0
    var echoMax = 100

    var mid = 65
    var midMin = 0
    var midMax = 100

    override fun createFields(context: Context, parent: ViewGroup) {
        // The base fields are added before the three sliders, so the sliders appear after them in
        // parent.
        super.createFields(context, parent)

        parent.addView(
            SeekFieldView(parent.context).apply {
                title = context.getString(R.string.effect_field_reverb)
                min = reverbMin
                max = reverbMax
                progress = reverb
                setOnProgressChangedAction {
                    reverb = it

                    // Update Effects
                    applyEffect()
                }
            }
        )

        parent.addView(
            SeekFieldView(parent.context).apply {
                title = context.getString(R.string.effect_field_echo)
                min = echoMin
                max = echoMax
                progress = echo
                setOnProgressChangedAction {
                    echo = it

                    // Update Effects
                    applyEffect()
                }
            }
        )

        parent.addView(
            SeekFieldView(parent.context).apply {
                title = context.getString(R.string.effect_mid)
                min = midMin
                max = midMax
                progress = mid
                setOnProgressChangedAction {
                    mid = it

                    // Update Effects
                    applyEffect()
                }
            }
        )
    }

    override fun applyEffect() {
        if (this.player != null) {
            // The preset is applied on every call, before the user settings, so those settings are
            // written after it.
            audioEffectPreset.applyEffects(this.player!!)

            player!!.fxReverb.mix.setValueFromPercent(
                MidaVanCalculateUtils.calculateByDelta(
                    reverb,
                    reverbMin,
                    reverbMax,
                    0f,
                    1f
                )
            )
            // The reverb unit is enabled and updated only after its mix is set; mid and echo below
            // follow the same order of set, enable, update.
            player!!.fxReverb.enabled = true
            player!!.fxReverb.updateEffect()

            player!!.fxMid.gain.setValueFromPercent(
                MidaVanCalculateUtils.calculateByDelta(
                    mid,
                    midMin,
                    midMax,
                    0f,
                    1f
                )
            )
            player!!.fxMid.enabled = true
            player!!.fxMid.updateEffect()

            player!!.fxEcho.mix.setValueFromPercent(
                MidaVanCalculateUtils.calculateByDelta(
                    echo,
                    echoMin,
                    echoMax,
                    0f,
                    1f
                )
            )
            player!!.fxEcho.enabled = true
            player!!.fxEcho.updateEffect()
        }
    }
}
