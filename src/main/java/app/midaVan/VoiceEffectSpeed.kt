/*
 * Builds the "speed" effect from the Speed preset plus three sliders for speed percent, temp and
 * pitch. Each slider stores its value and calls applyEffect. applyEffect reapplies the preset,
 * then writes all three values onto fxTemp as raw floats without rescaling. Nothing is applied
 * while player is null.
 */
package app.midaVan

import android.content.Context
import android.view.ViewGroup
import app.R
import app.ui.SeekFieldView
import com.p.alleria.soundeffects.presets.Speed

class VoiceEffectSpeed : VoiceEffect() {

    val audioEffectPreset = Speed()

    override var effectTag = "speed"
    override var effectNameResId = R.string.effect_speed
    override var effectImageResId: Int = R.drawable.ic_effect_speed


    /**
     * Speed percent: default 120, range 0 to 200, sent to fxTemp unchanged.
     */
    var speed = 120
    var speedMin = 0
    var speedMax = 200

    /**
     * Temp range is asymmetric, from -95 to 200, with a default of 0.
     */
    var temp = 0
    var tempMin = -95
    var tempMax = 200

    /**
     * Pitch from -40 to 40, passed straight through, unlike the male effect, which rescales its
     * level.
     */
    var level = 0
    var levelMin = -40
    var levelMax = 40

    /**
     * Sliders are added in the order speed, temp, pitch, each starting from its field's current
     * value.
     */
    override fun createFields(context: Context, parent: ViewGroup) {
        super.createFields(context, parent)

        val seekField1 = SeekFieldView(parent.context)
        seekField1.setTitle(context.getString(R.string.effect_speed))
        seekField1.setMin(speedMin)
        seekField1.setMax(speedMax)
        seekField1.setProgress(speed)
        seekField1.setOnProgressChangedAction {
            speed = it
            applyEffect()
        }
        parent.addView(seekField1)

        val seekField2 = SeekFieldView(parent.context)
        seekField2.setTitle(context.getString(R.string.effect_field_temp))
        seekField2.setMin(tempMin)
        seekField2.setMax(tempMax)
        seekField2.setProgress(temp)
        seekField2.setOnProgressChangedAction {
            temp = it
            applyEffect()
        }
        parent.addView(seekField2)

        val seekField3 = SeekFieldView(parent.context)
        seekField3.setTitle(context.getString(R.string.effect_field_pitch))
        seekField3.setMin(levelMin)
        seekField3.setMax(levelMax)
        seekField3.setProgress(level)
        seekField3.setOnProgressChangedAction {
            level = it
            applyEffect()
        }
        parent.addView(seekField3)
    }


    override fun applyEffect() {
        if (player == null) return

        // The preset goes first so the three field values overwrite whatever it set on fxTemp;
        // updateEffect runs once after all three are set.
        audioEffectPreset.applyEffects(player!!)
        player!!.fxTemp.speedPercent.setValue(speed.toFloat())
        player!!.fxTemp.temp.setValue(temp.toFloat())
        player!!.fxTemp.pitch.setValue(level.toFloat())
        player!!.fxTemp.updateEffect()
    }
}
