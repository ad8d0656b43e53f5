/*
 * Implements a clickable toggle that shows its checked state by fading the buttonEffectOn view
 * from the selectable_ui layout in or out. setCheck stores the new state, notifies
 * onCheckChangeAction and then refreshes the view. init inflates the layout, configures the tint
 * and shows the unchecked state immediately, without animating.
 */
package app.ui

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import app.R
import shared.viewsUi.ClickableView

class SelectableUi(context: Context, attributeSet: AttributeSet) :
    ClickableView(context, attributeSet) {
    var onCheckChangeAction: (() -> Unit)? = null

    /**
     * Assigning this directly skips both the callback and the view refresh. Only setCheck performs
     * both.
     */
    var isChecked: Boolean = false
    lateinit var buttonEffectOn: View

    private fun getDpToPx(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    fun setCheck(isChecked: Boolean, isAnimate: Boolean = true){
        // Setting the state it already has does nothing, so the callback fires only on an actual
        // change.
        if (this.isChecked != isChecked) {
            this.isChecked = isChecked
            onCheckChangeAction?.invoke()
            updateView(isAnimate)
        }
    }

    init {
        inflate(context, R.layout.selectable_ui, this)

        buttonEffectOn = findViewById<View>(R.id.buttonEffectOn)!!

        rectTintRadius = getDpToPx(24f)
        isTintOverChildren = true

        updateView(false)
    }

     fun updateView(isAnimate: Boolean = true) {
            // Stops any running fade first, so quick repeated toggles start the new 150 ms fade
            // from the current alpha instead of competing.
            buttonEffectOn.clearAnimation()
            buttonEffectOn.animate().cancel()
         if (isAnimate) {
             if (isChecked) {
                 buttonEffectOn.animate()
                     .alpha(1f)
                     .setDuration(150)
                     .start()
             } else {
                 buttonEffectOn.animate()
                     .alpha(0f)
                     .setDuration(150)
                     .start()
             }
        } else {
            if (isChecked) {
                buttonEffectOn.alpha = 1f
            } else {
                buttonEffectOn.alpha = 0f
            }
        }
    }


}
