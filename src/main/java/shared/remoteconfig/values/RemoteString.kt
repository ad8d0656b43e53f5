/*
 * String setting registered with RemoteConfig on creation; get() prefers the test value, then the
 * remote one, then the default.
 */
package shared.remoteconfig.values

import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteValue

class RemoteString(key: String, default: String) : RemoteValue<String>(key, default) {

    init {
        RemoteConfig.addValue(this)
    }

    override fun get(): String {
        value = testValue ?: RemoteConfig.getString(key) ?: default
        return value
    }

    override fun trySetTestValueString(newTestValue: String): Boolean {
        // Any string is accepted, so this always returns true.
        testValue = newTestValue
        updateValue()
        return true
    }
}
