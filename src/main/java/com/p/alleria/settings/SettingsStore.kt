/*
 * Wraps lazily opened private preferences; values return defaults and skip writes until init runs,
 * or after release.
 */
package com.p.alleria.settings

import android.content.Context
import android.content.SharedPreferences

class SettingsStore(val preferenceName: String) {
    var prefs: SharedPreferences? = null

    fun init(context: Context) {
        // Repeat calls keep the first handle.
        if (prefs == null) {
            prefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        }
    }

    fun release() {
        prefs = null
    }
}
