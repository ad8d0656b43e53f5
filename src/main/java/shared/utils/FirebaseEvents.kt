/*
 * Holds the Logcat switch that event reads, and logs to Firebase Analytics only when that instance
 * exists.
 */
package shared.utils

import android.os.Bundle
import shared.SharedApp

var showEventsInLogs: Boolean = false

fun firebaseEvent(name: String, params: Bundle? = null) {
    SharedApp.appInterface.firebaseAnalytics?.logEvent(name, params)
}
