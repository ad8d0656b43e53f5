/*
 * Progress dialog for saving a file, showing its name, a bar and a percentage, plus an optional
 * cancel button that only calls onCancelPressed. Dismissal on back and background taps is switched
 * off, and tryDismiss does nothing until a caller sets isCanDismiss to true.
 */
package app.ui.dialogs

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import app.databinding.DialogContentSaveProgressBinding

import shared.viewsUi.onClick

class DialogSaveProgress(
    context: Context,
    newFileName: String,
    canCancel: Boolean = true,
) : DialogRect(context) {
    var onCancelPressed: (() -> Unit)? = null

    var isCanDismiss = false

    val binding = DialogContentSaveProgressBinding.inflate(LayoutInflater.from(context))

    init {
        binding.textFileName.text = newFileName
        binding.progressBar.setProgressImmediate(0f)
        binding.buttonCancel.visibility = if (canCancel) View.VISIBLE else View.GONE
        binding.buttonCancel.onClick {
            onCancelPressed?.invoke()
        }

        isDismissOnBackPressed = false
        dismissOnBackgroundClicked = false
        super.setContent(binding.root)
    }

    /**
     * Virtual dispatch routes DialogRect's own tryDismiss calls through this gate too.
     */
    override fun tryDismiss() {
        if (isCanDismiss) super.tryDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        onCancelPressed = null
    }

    /**
     * progress is a fraction: 0.42 shows 42%, with toInt dropping any remainder.
     */
    fun setProgress(progress: Float) {
        Log.e("DialogSaveProgress", "progress $progress")
        binding.progressBar.progress = progress
        binding.textProgress.text = "${(progress * 100).toInt()}%"
    }
}
