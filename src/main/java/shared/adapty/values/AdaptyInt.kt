/*
 * Holds an Int from a paywall's remote config under key, registered with the model at
 * construction; each updateFromAdaptyModel call re-reads it.
 */
package shared.adapty.values

import com.adapty.models.AdaptyPaywall
import shared.adapty.AdaptyModel

class AdaptyInt(
    adaptyModel: AdaptyModel,
    val key: String,
    val default: Int? = null
): AdaptyValue {
    var value: Int? = null

    init {
        adaptyModel.subscribeValue(this)
        value = default
    }

    override fun updateFromAdaptyModel(adaptyModel: AdaptyPaywall) {
        // Text such as "3.0" fails toIntOrNull and yields default.
        value = adaptyModel.remoteConfig
            ?.get(key)
            ?.toString()
            ?.toIntOrNull()
            ?: default
    }

    override fun toString(): String {
        return if (value == null) "" else "$key = $value;"
    }
}
