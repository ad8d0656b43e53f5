package shared.viewsUi.dialogs

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * Base of the dialogs: shows the view given to setContent full screen in a DialogFragment.
 */
open class CustomDialog {
    private var content: View? = null
    private var fragment: CustomDialogFragment? = null

    var isDismissOnBackPressed = true

    var onShow: (() -> Unit)? = null

    @set:JvmName("setOnDismissAction")
    var onDismiss: (() -> Unit)? = null

    fun setOnDismiss(action: () -> Unit) {
        onDismiss = action
    }

    open fun setContent(view: View) {
        content = view
    }

    open fun tryShow(activity: Activity, tag: String = "CustomDialog") {
        val fragmentActivity = activity as? FragmentActivity ?: return
        if (fragment != null || fragmentActivity.supportFragmentManager.isStateSaved) return
        fragment = CustomDialogFragment().also {
            it.owner = this
            it.isCancelable = isDismissOnBackPressed
            it.show(fragmentActivity.supportFragmentManager, tag)
        }
        onShow?.invoke()
    }

    open fun tryDismiss() {
        fragment?.dismissAllowingStateLoss()
    }

    open fun onDismiss() {
        fragment = null
        onDismiss?.invoke()
    }

    open fun onDestroy() {
        (content?.parent as? ViewGroup)?.removeView(content)
    }

    class CustomDialogFragment : DialogFragment() {
        var owner: CustomDialog? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // A fragment restored without its dialog object has nothing to show.
            if (owner == null) {
                showsDialog = false
                dismissAllowingStateLoss()
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            super.onCreateDialog(savedInstanceState).apply {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.setDimAmount(0f)
            }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? = owner?.content?.also { (it.parent as? ViewGroup)?.removeView(it) }

        override fun onStart() {
            super.onStart()
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        override fun onDismiss(dialog: android.content.DialogInterface) {
            super.onDismiss(dialog)
            owner?.onDismiss()
        }

        override fun onDestroy() {
            super.onDestroy()
            owner?.onDestroy()
            owner = null
        }
    }
}
