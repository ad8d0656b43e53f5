/*
 * Shows a consent dialog built from an inflated layout. In its link text, link number 0 opens the
 * privacy page and link 1 opens the terms page. The button stores consent through AppUtils, sets
 * isConsented and dismisses the dialog.
 */
package shared.dialog

import android.app.Activity
import android.view.LayoutInflater
import app.databinding.DialogTermsBinding
import com.p.alleria.ui.onClick
import shared.AppUtils

class DialogTerms(
    val activity: Activity,
) : DialogRect(activity) {

    val binding = DialogTermsBinding.inflate(LayoutInflater.from(activity))

    var onComplete: (() -> Unit)? = null

    /**
     * Becomes true only through the button, so closing the dialog any other way leaves it false.
     */
    var isConsented = false

    init {
        binding.linkTextView.setOnLinkClickAction { number ->
            if (number == 0) {
                AppUtils.privacy(activity)
            }
            if (number == 1) {
                AppUtils.terms(activity)
            }
        }

        binding.button.onClick {
            isConsented = true

            AppUtils.consentTerms(
                context = activity,
                value = true
            )

            tryDismiss()
        }

        setContent(binding.root)
    }

}
