/*
 * Modal terms dialog that ignores background taps and back presses, leaving its button as the way
 * to accept. Whichever comes first, the button click or the dismissal, invokes onComplete exactly
 * once, and isConsented tells the two apart.
 */
package shared.consent

import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity

import com.seldenex.shared.databinding.DialogTermsBinding

import shared.dialog.DialogRect
import shared.utils.privacy
import shared.utils.terms
import shared.viewsUi.onClick

class TermsDialog(val activity: AppCompatActivity) : DialogRect(activity) {
    val binding = DialogTermsBinding.inflate(LayoutInflater.from(activity))

    /**
     * Флаг согласия. Может использоваться внутри слушателя закрытия, что бы корректно дейсвтовать при разном способе закрытия окна.
     */
    var isConsented: Boolean = false

    var onComplete: (() -> Unit)? = null

    init {
        dismissOnBackgroundClicked = false
        isDismissOnBackPressed = false
        // Link index 0 opens privacy and index 1 opens terms; other indexes do nothing.
        binding.linkTextView.setOnLinkClickAction { index ->
            if (index == 0) activity.privacy()
            if (index == 1) activity.terms()
        }
        binding.button.onClick {
            isConsented = true
            onComplete?.invoke()
            // Clearing it before tryDismiss stops onDismiss from invoking it a second time.
            onComplete = null
            tryDismiss()
        }
        setContent(binding.root)
    }

    override fun onDismiss() {
        super.onDismiss()
        // Only reached with a callback still set when the dialog closes without a click, so
        // isConsented is then false.
        onComplete?.invoke()
        onComplete = null
    }
}
