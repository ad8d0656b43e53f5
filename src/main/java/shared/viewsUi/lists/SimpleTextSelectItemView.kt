/*
 * Shows a text next to a CheckView, inflated from simple_text_select_item, for use as a row in
 * SelectListView. setCheck runs the ISelectListItem default first and then mirrors the state onto
 * the CheckView. setTextStyle does the same for the text appearance.
 */
package shared.viewsUi.lists

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.seldenex.shared.R
import shared.viewsUi.CheckView
import shared.viewsUi.ClickableView

class SimpleTextSelectItemView : ClickableView, ISelectListItem {
    override var isChecked = false
    val check: CheckView
    val itemText: TextView

    constructor(context: Context, text : String) : super(context) {
        FrameLayout.inflate(context, R.layout.simple_text_select_item, this)

        check = findViewById<CheckView>(R.id.check)!!
        itemText = findViewById<TextView>(R.id.itemText)!!.apply {
            this.text = text
        }

        // Syncs the CheckView with the initial unchecked state, without animation.
        check.setCheck(isChecked, false)
    }

    override fun setCheck(isChecked: Boolean, isAnimate: Boolean) {
        super<ISelectListItem>.setCheck(isChecked, isAnimate)
        check.setCheck(isChecked, isAnimate)
    }

    override fun setTextStyle(style : Int) {
        super<ISelectListItem>.setTextStyle(style)
        try {
            // Any exception from applying the style is ignored, and the text keeps its current
            // look.
            itemText.setTextAppearance(context, style)
        } catch (e: Exception) {}
    }


}
