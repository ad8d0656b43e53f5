/*
 * Shared store that the two-argument value constructors read and write.
 */
package com.p.alleria.settings

object Settings {
    val defaultStore = SettingsStore("com.p.alleria.settings")
}
