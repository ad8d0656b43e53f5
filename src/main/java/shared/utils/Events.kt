/*
 * Sends named analytics events to the app interface and, when showEventsInLogs is set, echoes them
 * to Logcat. The pair overload packs up to six string pairs into a Bundle and hands it to the
 * Bundle overload.
 */
package shared.utils

import android.os.Bundle
import android.util.Log
import shared.SharedApp

fun event(name: String, params: Bundle? = null) {
    if (showEventsInLogs) {
        if (params != null) Log.e("AppEvent", "$name | $params") else Log.e("AppEvent", name)
    }
    // An exception from the analytics hook is swallowed, so it never reaches the caller.
    try {
        SharedApp.appInterface.onAnalyticsEvent(name, params)
    } catch (e: Exception) {
    }
}

fun event(
    name: String,
    param0: Pair<String, String>,
    param1: Pair<String, String>? = null,
    param2: Pair<String, String>? = null,
    param3: Pair<String, String>? = null,
    param4: Pair<String, String>? = null,
    param5: Pair<String, String>? = null
) {
    val params = Bundle()
    // A later pair with the same key overwrites an earlier one in the Bundle.
    params.putString(param0.first, param0.second)
    param1?.let { params.putString(param1.first, param1.second) }
    param2?.let { params.putString(param2.first, param2.second) }
    param3?.let { params.putString(param3.first, param3.second) }
    param4?.let { params.putString(param4.first, param4.second) }
    param5?.let { params.putString(param5.first, param5.second) }

    event(name, params)
}
