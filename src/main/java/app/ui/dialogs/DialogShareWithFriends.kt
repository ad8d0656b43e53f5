/*
 * Small share prompt: the OK button runs onButtonPressed without dismissing, and the close button
 * dismisses.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater

import app.databinding.DialogShareBinding

class DialogShareWithFriends(
    context: Context,
) : DialogRect(context) {
    private val binding = DialogShareBinding.inflate(LayoutInflater.from(context))

    /**
     * With no action set, OK taps do nothing.
     */
    var onButtonPressed: (() -> Unit)? = null

    init {
        binding.buttonOk.setOnClickListener { onButtonPressed?.invoke() }
        binding.buttonClose.setOnClickListener { tryDismiss() }

        super.setContent(binding.root)
    }
}
