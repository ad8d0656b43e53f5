/*
 * Holds a remote-config String under key, registered with the model on creation; a missing key or
 * config restores default.
 */
package shared.adapty.values

import com.adapty.models.AdaptyPaywall
import shared.adapty.AdaptyModel

class AdaptyString(
    adaptyModel: AdaptyModel,
    val key: String,
    val default: String? = null
): AdaptyValue {
    var value: String? = null

    init {
        adaptyModel.subscribeValue(this)
        value = default
    }

    override fun updateFromAdaptyModel(adaptyModel: AdaptyPaywall) {
        value = adaptyModel.remoteConfig
            ?.get(key)
            ?.toString()
            ?: default
    }

    override fun toString(): String {
        // Null prints nothing, so joined values read like "a = 1;b = x;".
        return if (value == null) "" else "$key = $value;"
    }
}
