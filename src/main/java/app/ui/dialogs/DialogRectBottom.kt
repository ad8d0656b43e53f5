/*
 * Bottom variant of the DialogRect frame. The root goes to CustomDialog once, and later setContent
 * calls add views to the inner container.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import app.databinding.DialogRectBottomBinding

import shared.viewsUi.dialogs.CustomDialog

/** Dialog whose setContent() adds the view inside its content container,
 *  created to be inherited from.
 */
abstract class DialogRectBottom(
    context: Context,
) : CustomDialog() {
    private val binding = DialogRectBottomBinding.inflate(LayoutInflater.from(context))

    var dismissOnBackgroundClicked = true

    init {
        // Unlike DialogRect, there is no overridable hook here; the flag alone decides whether a
        // backdrop tap dismisses.
        binding.background.setOnClickListener {
            if (dismissOnBackgroundClicked) {
                tryDismiss()
            }
        }
        super.setContent(binding.root)
    }

    override fun setContent(view: View) {
        binding.dialogContentContainer.addView(view)
    }
}
