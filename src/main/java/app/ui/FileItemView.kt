/*
 * Defines a list row for an audio item, inflated from a fixed layout, that exposes its icon,
 * title, subtitle, right-hand text and menu button. A tap on the menu button goes to a callback
 * the owner assigns.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.R
import shared.viewsUi.ClickableView

class FileItemView : ClickableView {
    var onMenuPressedAction : (()->Unit)? = null

    lateinit var buttonMenu : View
    lateinit var imageIcon: ImageView
    lateinit var textTitle: TextView
    lateinit var textSubtitle: TextView
    lateinit var textRight: TextView


    init {
        inflate(context, R.layout.audio_item, this)

        // !! makes a layout that lacks any of these ids fail when the view is built, not when the
        // field is first used.
        imageIcon = findViewById<ImageView>(R.id.icon)!!
        textTitle = findViewById<TextView>(R.id.title)!!
        textSubtitle = findViewById<TextView>(R.id.subtitle)!!
        textRight = findViewById<TextView>(R.id.textRight)!!
        buttonMenu = findViewById<View>(R.id.buttonMenu)!!

        buttonMenu.setOnClickListener {
            // The callback is read at click time, so it can be assigned after construction.
            onMenuPressedAction?.invoke()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)
}
