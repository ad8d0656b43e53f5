/*
 * Opens a URL in a Custom Tab or with a plain ACTION_VIEW intent. It falls back to ACTION_VIEW
 * when the Custom Tab launch throws. A failed plain launch shows a toast instead of throwing.
 */
package shared.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

private fun openUrl(context: Context, url: String) {
    try {
        val openIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) {
            // This assignment replaces all flags; the new-task flag is needed to start an activity
            // from a non-Activity context.
            openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(openIntent)
    } catch (e: Exception) {
        Toast.makeText(context, e.localizedMessage ?: e.message.toString(), Toast.LENGTH_SHORT)
            .show()
    }
}

fun openUrl(
    context: Context,
    url: String,
    tryCustomTabs: Boolean = true
) {
    if (tryCustomTabs) {
        if (!openUrlCustomTabs(context, url))
            openUrl(context, url)
    } else {
        openUrl(context, url)
    }
}

private fun openUrlCustomTabs(
    context: Context,
    url: String
): Boolean {
    try {
        val builder = CustomTabsIntent.Builder()

        val colorSchemeParams = CustomTabColorSchemeParams.Builder()
            .build()

        builder.setDefaultColorSchemeParams(colorSchemeParams)
        builder.setShowTitle(true)
        builder.setShareState(CustomTabsIntent.SHARE_STATE_ON)
        builder.setInstantAppsEnabled(true)

        val customTabsIntent = builder.build()
        // Any exception during building or launching returns false, so openUrl falls back to
        // ACTION_VIEW.
        customTabsIntent.launchUrl(context, Uri.parse(url))
        return true
    } catch (e: Exception) {
        return false
    }
}
