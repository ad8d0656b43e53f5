/*
 * Int setting kept in the given store, or in the shared one via the short constructor.
 */
package com.p.alleria.settings

class SettingsValueInt(
    store: SettingsStore,
    override val key: String,
    var default: Int
) :
    SettingsValue() {
    private val settingsStore: SettingsStore = store

    constructor(key: String, default: Int) : this(Settings.defaultStore, key, default)

    /**
     * Reads go to the preferences each time, so no cached copy can go stale.
     */
    var value: Int
        get() = settingsStore.prefs?.getInt(key, default) ?: default
        set(value) {
            settingsStore.prefs?.edit()?.putInt(key, value)?.commit()
            notifyOnChange(value)
        }
}
