/*
 * Float setting; without open preferences, reads return the default and writes only notify
 * listeners.
 */
package com.p.alleria.settings

class SettingsValueFloat(
    store: SettingsStore,
    override val key: String,
    var default: Float
) :
    SettingsValue() {
    private val settingsStore: SettingsStore = store

    constructor(key: String, default: Float) : this(Settings.defaultStore, key, default)

    var value: Float
        get() = settingsStore.prefs?.getFloat(key, default) ?: default
        set(value) {
            // commit writes synchronously, so the new value is persisted before listeners run.
            settingsStore.prefs?.edit()?.putFloat(key, value)?.commit()
            notifyOnChange(value)
        }
}
