/*
 * Bass boost effect with one adjustable level: createFields adds a slider bound to bass, and each
 * slider move stores the new value and reapplies the preset plus a low, mid and high gain split
 * derived from it.
 */
package app.midaVan

import android.content.Context
import android.view.ViewGroup
import app.R
import app.MidaVanCalculateUtils
import app.ui.SeekFieldView
import com.p.alleria.soundeffects.presets.BassBoost

class VoiceEffectBassBoost : VoiceEffect() {
    override var effectTag: String = "bassboost"
    override var effectNameResId: Int = R.string.effect_bass_boost
    override var effectImageResId: Int = R.drawable.ic_effect_bassboost

    val audioEffectPreset = BassBoost()

    /**
     * Starts at 65; the bounds below go both to the slider and to the delta calculation.
     */
    var bass = 65
    var bassMin = 0
    var bassMax = 100

    override fun createFields(context: Context, parent: ViewGroup) {
        super.createFields(context, parent)

        parent.addView(SeekFieldView(parent.context).apply {
            title = context.getString(R.string.effect_bass)
            min = bassMin
            max = bassMax
            progress = bass
            onProgressChangedAction = {
                bass = it
                applyEffect()
            }
        })
    }

    override fun applyEffect() {
        player?.let {
            audioEffectPreset.applyEffects(it)

            // Converts bass and its range, together with 0.5f and 1f, into the fraction that
            // drives the band gains below.
            val decomposedItems =
                MidaVanCalculateUtils.calculateByDelta(bass, bassMin, bassMax, 0.5f, 1f)

            it.fxLow.also { mp -> mp.gain.setValueFromPercent(decomposedItems); mp.enabled = true; mp.updateEffect() }
            // Mid and high get the complement of the low gain, so each pair sums to 1; these run
            // after the preset, so they are the last values written.
            it.fxMid.also { mp -> mp.gain.setValueFromPercent(1f - decomposedItems); mp.enabled = true; mp.updateEffect() }
            it.fxHigh.also { mp -> mp.gain.setValueFromPercent(1f - decomposedItems);mp.enabled = true; mp.updateEffect() }

        }
    }
}
