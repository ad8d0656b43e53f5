/*
 * Int setting registered with RemoteConfig on creation; get() prefers the test value, then the
 * remote one, then the default.
 */
package shared.remoteconfig.values

import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteValue

class RemoteInt(key: String, default: Int) : RemoteValue<Int>(key, default) {

    init {
        RemoteConfig.addValue(this)
    }

    override fun get(): Int {
        value = testValue ?: RemoteConfig.getInt(key) ?: default
        return value
    }

    override fun trySetTestValueString(newTestValue: String): Boolean {
        // "12" parses, but "1.0" and "abc" return false with the test value unchanged.
        testValue = newTestValue.toIntOrNull() ?: return false
        updateValue()
        return true
    }
}
