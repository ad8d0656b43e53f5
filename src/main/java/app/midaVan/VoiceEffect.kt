/*
 * Base for selectable voice effects: subclasses supply tag, name and icon, and apply their
 * settings to a player assigned from outside through applyEffect.
 */
package app.midaVan

import android.content.Context
import android.view.ViewGroup
import app.R
import app.ui.views.EffectButtonView
import com.p.alleria.soundeffects.AudioPlayerEffects

abstract class VoiceEffect {
    open var effectTag: String = "normal"
    open var effectNameResId: Int = R.string.effect_normal
    open var effectImageResId: Int = R.drawable.ic_effect_nothing
    open var forPremium = false

    var player: AudioPlayerEffects? = null

    open fun applyEffect() {}
    /**
     * This only drops the reference, so applyEffect in every subclass shown does nothing until a
     * player is set again.
     */
    open fun release() {
        player = null
    }

    //Compose the fields
    open fun createFields(context: Context, parent: ViewGroup) {}
    open fun createButtonView(context: Context) =
        EffectButtonView(context).apply { setData(this@VoiceEffect) }
}
