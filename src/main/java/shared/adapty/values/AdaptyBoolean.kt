/*
 * Keeps a Boolean from a paywall's remote config under key, registered with the model at
 * construction; updateFromAdaptyModel re-reads it, falling back to default.
 */
package shared.adapty.values

import com.adapty.models.AdaptyPaywall
import shared.adapty.AdaptyModel

class AdaptyBoolean(
    adaptyModel: AdaptyModel,
    val key: String,
    val default: Boolean? = null
): AdaptyValue {
    var value: Boolean? = null

    init {
        adaptyModel.subscribeValue(this)
        value = default
    }

    override fun updateFromAdaptyModel(adaptyModel: AdaptyPaywall) {
        // "TRUE" parses to true; "yes" or "1" yields default.
        value = adaptyModel.remoteConfig
            ?.get(key)
            ?.toString()
            ?.lowercase()
            ?.toBooleanStrictOrNull()
            ?: default
    }

    override fun toString(): String {
        return if (value == null) "" else "$key = $value;"
    }
}
