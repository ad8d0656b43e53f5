/*
 * Defines a chip that shows normal and checked layers and reports changes in its checked state
 * through a callback. The init block inflates the layout before either constructor body runs, so
 * the attribute-reading constructor can style views that already exist. A click can only check the
 * chip; unchecking needs a direct call to setCheck(false).
 */
package app.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.R
import shared.viewsUi.CheckView
import shared.viewsUi.ClickableView

class ChipView : ClickableView {
    var bg: View? = null
    var fg: TextView? = null
    var bgChecked : CheckView? = null
    var fgChecked : TextView? = null

    /**
     * With the Context-only constructor this stays false, and updateView is not called until the
     * first setCheck.
     */
    var isChecked = false;
    var onCheckChangeAction : (()->Unit)? = null

    init {
        inflate(context, R.layout.chip, this)
        bg = findViewById(R.id.bg)
        fg = findViewById(R.id.fg)
        bgChecked = findViewById(R.id.bgChecked)
        fgChecked = findViewById(R.id.fgChecked)

        // Clicking a chip that is already checked fires no callback, but the view is still
        // refreshed.
        setOnClickListener {
            setCheck(true)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.ChipView)

        isChecked = ta.getBoolean(R.styleable.ChipView_isChecked,isChecked)
        val bgColor = ta.getDrawable(R.styleable.ChipView_bg)
        val fgColor = ta.getColor(R.styleable.ChipView_fg, Color.BLACK)
        val bgCheckColor = ta.getDrawable(R.styleable.ChipView_bgChecked)
        val fgCheckColor = ta.getColor(R.styleable.ChipView_fgChecked, Color.WHITE)
        val text = ta.getString(R.styleable.ChipView_text)

        // Without a bg attribute the chip falls back to white, and without bgChecked to black.
        if (bgColor != null) {
            bg?.background = bgColor
        }else{
            bg?.setBackgroundColor(Color.WHITE)
        }

        if (bgCheckColor != null) {
            bgChecked?.background = bgCheckColor
        }else{
            bgChecked?.setBackgroundColor(Color.BLACK)
        }

        fg?.setTextColor(fgColor)

        fgChecked?.setTextColor(fgCheckColor)

        fg?.text = text
        fgChecked?.text = text
        // false means the starting state is applied without animation when the chip is inflated.
        updateView(false)
        ta.recycle()
    }

    /**
     * The callback runs only when the value changes, for example false to true. updateView runs
     * either way, with animation.
     */
    fun setCheck(check : Boolean) {
        if (this.isChecked != check) {
            this.isChecked = check
            onCheckChangeAction?.invoke()
        }
        updateView(true)
    }

    fun setText(text : String) {
        fg?.text = text
        fgChecked?.text = text
    }

    fun updateView(animate : Boolean) {
        // Only the checked background is given the state; the two text views are not switched
        // here.
        bgChecked?.setCheck(isChecked, animate)
    }
}
