/*
 * Wraps every subclass view in one frame. The frame root goes to CustomDialog once, and later
 * setContent calls add views to the frame's inner container.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import app.databinding.DialogRectBinding

import shared.viewsUi.dialogs.CustomDialog

/** Dialog whose setContent() adds the view inside its content container,
 *  created to be inherited from.
 */
open class DialogRect(
    context: Context,
) : CustomDialog() {
    private val binding = DialogRectBinding.inflate(LayoutInflater.from(context))

    var dismissOnBackgroundClicked = true

    init {
        // Backdrop taps go through an open hook, so subclasses can change what a background tap
        // does.
        binding.background.setOnClickListener { onBackgroundClicked() }
        super.setContent(binding.root)
    }

    open fun onBackgroundClicked() {
        if (dismissOnBackgroundClicked) tryDismiss()
    }

    override fun setContent(view: View) {
        binding.dialogContentContainer.addView(view)
    }
}
