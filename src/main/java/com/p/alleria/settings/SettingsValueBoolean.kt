/*
 * Boolean setting; reads return the default while the store has no preferences open.
 */
package com.p.alleria.settings

class SettingsValueBoolean(
    store: SettingsStore,
    override val key: String,
    var default: Boolean
) :
    SettingsValue() {
    private val settingsStore: SettingsStore = store

    constructor(key: String, default: Boolean) : this(Settings.defaultStore, key, default)

    var value: Boolean
        get() = settingsStore.prefs?.getBoolean(key, default) ?: default
        set(value) {
            settingsStore.prefs?.edit()?.putBoolean(key, value)?.commit()
            // Listeners are notified even when no store is open and nothing was written.
            notifyOnChange(value)
        }
}
