/*
 * Contract letting typed config holders refresh themselves from a paywall.
 */
package shared.adapty.values

import com.adapty.models.AdaptyPaywall

interface AdaptyValue {
    fun updateFromAdaptyModel(adaptyModel: AdaptyPaywall)
}
