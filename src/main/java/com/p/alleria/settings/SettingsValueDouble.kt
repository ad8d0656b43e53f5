/*
 * Double setting whose reads pass through float precision, so 0.1 written comes back as
 * 0.10000000149011612.
 */
package com.p.alleria.settings

class SettingsValueDouble(
    store: SettingsStore,
    override val key: String,
    var default: Double
) :
    SettingsValue() {
    private val settingsStore: SettingsStore = store

    constructor(key: String, default: Double) : this(Settings.defaultStore, key, default)

    // Stored as a float in the preferences
    var value: Double
        get() = settingsStore.prefs?.getFloat(key, default.toFloat())?.toDouble() ?: default
        set(value) {
            // Narrowed before storing, while listeners still receive the unnarrowed double.
            settingsStore.prefs?.edit()?.putFloat(key, value.toFloat())?.commit()
            notifyOnChange(value)
        }
}
