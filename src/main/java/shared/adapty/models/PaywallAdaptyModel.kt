/*
 * Lists the values a paywall screen reads, and sets the app to premium after a purchase that
 * activates the premium access level. Unlike the onboarding model, it fetches products by default
 * and is open, so subclasses can add values or override purchase handling. Keys have no prefix.
 */
package shared.adapty.models

import com.adapty.models.AdaptyProfile
import com.p.alleria.premium.Premium
import shared.adapty.AdaptyModel
import shared.adapty.AdaptyProduct
import shared.adapty.values.AdaptyInt
import shared.adapty.values.AdaptyString

open class PaywallAdaptyModel(
    adaptyModelId: String,
    fetchProducts: Boolean = true,
    alwaysDiscount: Boolean = false,
    log: Boolean = false,
    defaultPaywallId: Int = 1
) : AdaptyModel(adaptyModelId, fetchProducts, alwaysDiscount, log) {

    /**
     * defaultPaywallId fills the id's default slot and is 1 unless the caller passes another
     * value.
     */
    val id = AdaptyInt(this, "id", defaultPaywallId)
    val orientation = AdaptyString(this, "orientation")
    val title1 = AdaptyString(this, "title1")
    val title2 = AdaptyString(this, "title2")
    val title3 = AdaptyString(this, "title3")
    val title4 = AdaptyString(this, "title4")
    val title5 = AdaptyString(this, "title5")
    val title6 = AdaptyString(this, "title6")
    val feature1 = AdaptyString(this, "feature1")
    val feature2 = AdaptyString(this, "feature2")
    val feature3 = AdaptyString(this, "feature3")
    val feature4 = AdaptyString(this, "feature4")
    val feature5 = AdaptyString(this, "feature5")
    val feature6 = AdaptyString(this, "feature6")
    val button = AdaptyString(this, "button")
    val buttonColor = AdaptyString(this, "buttonColor")
    val buttonTextColor = AdaptyString(this, "buttonTextColor")
    val smallText = AdaptyString(this, "smallText")

    override fun onPurchased(
        profile: AdaptyProfile?,
        adaptyProduct: AdaptyProduct,
        isOld: Boolean
    ) {
        // The base handling runs first, and only then is the returned profile checked.
        super.onPurchased(profile, adaptyProduct, isOld)
        // A null profile, a missing premium level or an inactive one leaves premium unchanged.
        // This code only ever sets it to true.
        if (profile?.accessLevels?.get("premium")?.isActive == true) {
            Premium.setPremium(true)
        }
    }

}
