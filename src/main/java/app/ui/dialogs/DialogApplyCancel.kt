/*
 * Builds an apply/cancel dialog on DialogRect with an optional title, subtitle, close button and
 * caller content, or a lone OK button in oneButtonMode. Clicks reach the open hooks onApply,
 * onCancel and onOk, which run the caller's lambdas and can be overridden. Close, cancel and
 * background taps all lead to onCancel, which dismisses by default. Other dismissals reach
 * onCancel through onDismiss while cancelOnDismiss is true.
 */
package app.ui.dialogs

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View

import app.databinding.DialogApplyCancelBinding

import shared.viewsUi.setVisible

open class DialogApplyCancel(
    context: Context,
) : DialogRect(context) {
    private val binding = DialogApplyCancelBinding.inflate(LayoutInflater.from(context))

    var onApplyAction: (() -> Unit)? = null
    var onOkAction: (() -> Unit)? = null
    var onCancelAction: (() -> Unit)? = null

    var cancelOnDismiss = true
    var dismissOnCancel = true


    var isCloseVisible: Boolean = false
        set(value) {
            field = value
            binding.buttonClose.setVisible(value)
        }

    var oneButtonMode = false
        set(value) {
            field = value

            binding.twoButtons.setVisible(!value)
            binding.buttonOk.setVisible(value)
        }

    var isApplyVisible: Boolean = true
        set(value) {
            field = value

            if (value) {
                binding.buttonApply.visibility = View.VISIBLE
            } else {
                binding.buttonApply.visibility = View.GONE
            }
        }

    /**
     * An inactive apply button is drawn at 30% opacity but stays clickable, and the listener in
     * init drops its clicks.
     */
    var isApplyActive: Boolean = true
        set(value) {
            field = value
            if (value) {
                binding.buttonApply.alpha = 1.0f
            } else {
                binding.buttonApply.alpha = 0.3f
            }
        }

    init {
        binding.dialogContent.visibility = View.GONE
        binding.title.visibility = View.GONE
        binding.subtitle.visibility = View.GONE

        binding.buttonApply.setOnClickListener {
            if (isApplyActive) onApply()
        }
        binding.buttonClose.setOnClickListener { onCancel() }
        binding.buttonCancel.setOnClickListener { onCancel() }
        binding.buttonOk.setOnClickListener { if (oneButtonMode) onOk() }

        // Assigning the property to itself runs the setter, which the initializer skips, so the
        // close button starts hidden to match false.
        isCloseVisible = isCloseVisible

        // The whole layout goes into DialogRect's container, and this class's own setContent later
        // fills dialogContent.
        super.setContent(binding.root)
    }

    fun setApplyText(text: String) {
        binding.textApply.text = text
    }

    fun setCancelText(text: String) {
        binding.textCancel.text = text
    }

    fun setDangerButton() {
        val color = Color.parseColor("#F61818")
        // API 29 and up use BlendModeColorFilter, while older versions use the PorterDuff
        // overload; a null background is left untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.buttonApply.background?.colorFilter =
                BlendModeColorFilter(
                    color,
                    BlendMode.SRC_ATOP,
                )
        } else {
            binding.buttonApply.background?.setColorFilter(
                color,
                PorterDuff.Mode.SRC_ATOP,
            )
        }
    }

    fun setOkText(text: String) {
        binding.textOk.text = text
    }

    fun setTitle(text: String) {
        binding.title.visibility = View.VISIBLE
        binding.title.text = text
    }

    fun setSubtitle(text: String) {
        binding.subtitle.visibility = View.VISIBLE
        binding.subtitle.text = text
    }

    /**
     * Background taps cancel directly, so dismissOnBackgroundClicked has no effect here.
     */
    override fun onBackgroundClicked() {
        onCancel()
    }

    override fun setContent(view: View) {
        binding.dialogContent.visibility = View.VISIBLE
        binding.dialogContent.addView(view)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Set first so the onCancel call below runs the cancel action without dismissing again.
        dismissOnCancel = false
        if (cancelOnDismiss) {
            onCancel()
        }
        onApplyAction = null
        onCancelAction = null
    }

    open fun onApply() {
        onApplyAction?.invoke()
    }

    open fun onCancel() {
        onCancelAction?.invoke()
        if (dismissOnCancel) {
            // Cleared before tryDismiss so that, if dismissal reaches onDismiss, the cancel action
            // does not run twice.
            onCancelAction = null
            tryDismiss()
        }
    }

    open fun onOk() {
        onOkAction?.invoke()
    }
}
