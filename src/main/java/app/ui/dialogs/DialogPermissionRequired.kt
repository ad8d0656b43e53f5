/*
 * Asks the user to grant a permission. Apply runs any caller action first, then opens this app's
 * system settings page and shows a short toast.
 */
package app.ui.dialogs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast

import app.R

class DialogPermissionRequired(
    val context: Context,
) : DialogApplyCancel(context) {
    init {
        setTitle(context.getString(R.string.permission_required))
        setSubtitle(context.getString(R.string.permission_dialog_subtitle))
        setApplyText(context.getString(R.string.yes))
    }

    override fun onApply() {
        super.onApply()

        // The package: URI selects this app's own details screen in system settings.
        context.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${context.packageName}"),
            ),
        )
        Toast.makeText(context, R.string.permission_dialog_toast, Toast.LENGTH_SHORT).show()
    }
}
