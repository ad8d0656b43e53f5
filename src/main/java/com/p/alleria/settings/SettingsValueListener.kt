/*
 * Callback that receives a changed value typed as Any.
 */
package com.p.alleria.settings

interface SettingsValueListener {
    fun onChanged(value: Any)
}
