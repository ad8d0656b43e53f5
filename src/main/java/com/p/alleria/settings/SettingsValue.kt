/*
 * Base for typed settings, keeping a duplicate-free listener list that subclasses notify after
 * each write.
 */
package com.p.alleria.settings

abstract class SettingsValue {
    open val key = ""
    var listeners: MutableList<SettingsValueListener> = mutableListOf()

    fun addListener(listener: SettingsValueListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun notifyOnChange(value: Any) {
        // Copies the list so listeners may add or remove themselves during notification.
        listeners.toList().forEach { listener ->
            listener.onChanged(value)
        }
    }

    fun release() {
        listeners.clear()
    }

    fun removeListener(listener: SettingsValueListener) {
        listeners.remove(listener)
    }
}
