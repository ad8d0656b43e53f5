/*
 * Boolean setting registered with RemoteConfig on creation; get() prefers the test value, then the
 * remote one, then the default, and caches the result.
 */
package shared.remoteconfig.values

import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteValue

class RemoteBoolean(key: String, default: Boolean) : RemoteValue<Boolean>(key, default) {

    init {
        RemoteConfig.addValue(this)
    }

    override fun get(): Boolean {
        value = testValue ?: RemoteConfig.getBoolean(key) ?: default
        return value
    }

    override fun trySetTestValueString(newTestValue: String): Boolean {
        // Only exact "true" or "false" parse; anything else returns false and keeps the old test
        // value.
        testValue = newTestValue.toBooleanStrictOrNull() ?: return false
        updateValue()
        return true
    }
}
