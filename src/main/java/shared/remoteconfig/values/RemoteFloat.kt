/*
 * Float setting registered with RemoteConfig on creation; get() prefers the test value, then the
 * remote one, then the default.
 */
package shared.remoteconfig.values

import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteValue

class RemoteFloat(key: String, default: Float) : RemoteValue<Float>(key, default) {

    init {
        RemoteConfig.addValue(this)
    }

    override fun get(): Float {
        value = testValue ?: RemoteConfig.getFloat(key) ?: default
        return value
    }

    override fun trySetTestValueString(newTestValue: String): Boolean {
        // "1.5" parses; "abc" returns false and leaves the test value as it was.
        testValue = newTestValue.toFloatOrNull() ?: return false
        updateValue()
        return true
    }
}
