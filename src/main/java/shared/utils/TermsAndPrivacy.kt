/*
 * Opens the configured privacy or terms URL, preferring Custom Tabs, and does nothing when that
 * URL is null.
 */
package shared.utils

import android.content.Context
import shared.SharedApp

fun privacy(context: Context) {
    SharedApp.appParams.privacyUrl?.let {
        openUrl(context, it, tryCustomTabs = true)
    }
}

fun terms(context: Context) {
    SharedApp.appParams.termsUrl?.let {
        openUrl(context, it, tryCustomTabs = true)
    }
}
