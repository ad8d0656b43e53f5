/*
 * Long setting with the same read-default, write-then-notify flow as the other typed values.
 */
package com.p.alleria.settings

class SettingsValueLong(
    store: SettingsStore,
    override val key: String,
    var default: Long
) :
    SettingsValue() {
    private val settingsStore: SettingsStore = store

    constructor(key: String, default: Long) : this(Settings.defaultStore, key, default)

    var value: Long
        get() = settingsStore.prefs?.getLong(key, default) ?: default
        set(value) {
            // A null prefs skips the whole edit chain without throwing.
            settingsStore.prefs?.edit()?.putLong(key, value)?.commit()
            notifyOnChange(value)
        }
}
