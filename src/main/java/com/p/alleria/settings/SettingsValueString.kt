/*
 * String setting; the elvis turns both an unopened store and a null from getString into the
 * default.
 */
package com.p.alleria.settings

class SettingsValueString(
    store: SettingsStore,
    override val key: String,
    var default: String
) :
    SettingsValue() {
    private val settingsStore: SettingsStore = store

    constructor(key: String, default: String) : this(Settings.defaultStore, key, default)

    var value: String
        get() = settingsStore.prefs?.getString(key, default) ?: default
        set(value) {
            settingsStore.prefs?.edit()?.putString(key, value)?.commit()
            // Notifies with the value as written, not as read back.
            notifyOnChange(value)
        }
}
