/*
 * Shows caller content inside an inflated layout whose background click may dismiss; the root goes
 * to the base dialog once, and later content lands in the inner container.
 */
package shared.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.seldenex.shared.databinding.DialogRectBinding
import shared.viewsUi.dialogs.CustomDialog

open class DialogRect(context: Context) : CustomDialog() {
    private val binding = DialogRectBinding.inflate(LayoutInflater.from(context))
    var dismissOnBackgroundClicked = false

    init {
        binding.background.setOnClickListener { onBackgroundClicked() }
        // Must call the base version, since the override below would nest the root inside itself.
        super.setContent(binding.root)
        dismissOnBackgroundClicked = true
    }

    //region ACTIONS
    override fun setContent(view: View) {
        binding.dialogContentContainer.addView(view)
    }

    //endregion ACTIONS
    //region INPUT
    open fun onBackgroundClicked() {
        if (dismissOnBackgroundClicked) tryDismiss()
    } //endregion INPUT

}
