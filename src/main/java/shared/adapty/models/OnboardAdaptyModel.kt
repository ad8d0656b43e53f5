/*
 * Lists the remote values an onboarding screen reads: an id, an orientation, four pages each with
 * a title, subtitle and image, and texts for two buttons and ads. Each value receives this model
 * and its key, and every key starts with onb_. The base constructor gets false for both
 * fetchProducts and alwaysDiscount, so this model loads no products.
 */
package shared.adapty.models

import shared.adapty.AdaptyModel
import shared.adapty.values.AdaptyInt
import shared.adapty.values.AdaptyString

class OnboardAdaptyModel(
    adaptyModelId: String,
    log: Boolean = false
) : AdaptyModel(adaptyModelId, false, false, log) {

    /**
     * 1 fills the same slot the paywall model uses for its default id.
     */
    val id = AdaptyInt(this, "onb_id", 1)

    val orientation = AdaptyString(this, "onb_orientation")

    val title1 = AdaptyString(this, "onb_page1_title")
    val title2 = AdaptyString(this, "onb_page2_title")
    val title3 = AdaptyString(this, "onb_page3_title")
    val title4 = AdaptyString(this, "onb_page4_title")

    val subtitle1 = AdaptyString(this, "onb_page1_subtitle")
    val subtitle2 = AdaptyString(this, "onb_page2_subtitle")
    val subtitle3 = AdaptyString(this, "onb_page3_subtitle")
    val subtitle4 = AdaptyString(this, "onb_page4_subtitle")

    val img1 = AdaptyString(this, "onb_page1_img")
    val img2 = AdaptyString(this, "onb_page2_img")
    val img3 = AdaptyString(this, "onb_page3_img")
    val img4 = AdaptyString(this, "onb_page4_img")

    val button = AdaptyString(this, "onb_button")
    val buttonAccept = AdaptyString(this, "onb_buttonAccept")
    val adsExperience = AdaptyString(this, "onb_ads_experience")

}
