/*
 * Shows a dialog with an optional title and text above a single OK button, all from one inflated
 * layout binding set as the dialog content. Title and text stay hidden until their setters make
 * them visible, and a click on OK goes through onOk.
 */
package app.ui.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import app.databinding.DialogTextBinding

//==================================================================================================
// Окно для текста
//==================================================================================================

open class DialogText(context: Context) : DialogRect(context) {

    private val binding = DialogTextBinding.inflate(LayoutInflater.from(context))

    init {
        binding.title.visibility = View.GONE
        binding.text.visibility = View.GONE
        binding.buttonOk.setOnClickListener { onOk() }
        setContent(binding.root)
    }

    /**
     * Subclasses can override this to change what OK does; by default it just dismisses the
     * dialog.
     */
    open fun onOk() {
        tryDismiss()
    }

    fun setOkText(string: String) {
        binding.textOk.text = string
    }

    fun setText(string: String) {
        binding.text.visibility = View.VISIBLE
        binding.text.text = string
    }

    fun setTitle(string: String) {
        binding.title.visibility = View.VISIBLE
        binding.title.text = string
    }

}
