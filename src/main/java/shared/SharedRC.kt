/*
 * Holds the app's remote config entries in one singleton, each a typed wrapper built from a key
 * string and a default value of its type. Most entries are plain fields that callers read
 * directly. rcOnboardPaywallTexts also registers a change listener that parses its string into
 * onboardPaywallTexts, so callers read the parsed form from that field instead of parsing it
 * themselves.
 */
package shared

import android.util.Log

import shared.remoteconfig.values.RemoteBoolean
import shared.remoteconfig.values.RemoteFloat
import shared.remoteconfig.values.RemoteInt
import shared.remoteconfig.values.RemoteString

//declare remote configs here
object SharedRC {
    /**
     * String constants kept next to the entries. NO_RETURN serves as the default of rcAdmobAdsType
     * at the end of this object.
     */
    const val NO_ADS = "no_ads"
    const val INTERSTITIAL = "interstitial"
    const val NO_RETURN = "no_return"

    /**
     * Written only by the rcOnboardPaywallTexts listener. It stays null until that listener runs,
     * and goes back to null whenever LocaledStrings.fromJson returns null for a new value. Object
     * properties initialize in declaration order, so this null is assigned before the listener
     * below is registered.
     */
    var onboardPaywallTexts: LocaledStrings? = null

    val rcSubScreen = RemoteInt("display_sub", 1)
    val rcOnbScreen = RemoteInt("display_onb", 1)
    val rcPaywallProductsCount = RemoteInt("subs_screen_type", 1)
    val rcPaywallOrientation = RemoteString("sub_orientation", "v")
    val rcShowPaywallChance = RemoteInt("show_sub_screen", 100)   // in %
    val rcIsSecondPaywall = RemoteBoolean("second_sub", false)
    val rcShowOnboard = RemoteBoolean("show_onboard", true)
    val rcShowOnbTerms = RemoteBoolean("show_onb_terms", true)
    val rcShowMainTerms = RemoteBoolean("show_main_terms", true)
    val rcOnboardAd = RemoteBoolean("onboarding_ad_enabled", true)
    val rcOnboardOrientation = RemoteString("onb_orientation", "h")
    val rcOnboardPaywallOrientation = RemoteString("onb_sub_orientation", "h")
    val rcButtonColor = RemoteString("button_color", "")
    val rcButtonTextColor = RemoteString("button_text_color", "")
    val rcButtonSubText = RemoteInt("button_sub_text", 1)

    val rcPaywallButtonAnimate = RemoteBoolean("sub_button_animation", true)
    val rcPaywallButtonAnimateTime = RemoteInt("sub_button_animation_time", 3)
    val rcPaywallButtonAnimateColor = RemoteString("sub_button_animation_color", "")

    val rcOnbButtonColor = RemoteString("onb_button_color", "")
    val rcOnbButtonTextColor = RemoteString("onb_button_text_color", "")

    val rcOnboardButtonAnimate = RemoteBoolean("onboard_button_animation", false)
    val rcOnboardButtonAnimateTime = RemoteInt("onboard_button_animation_time", 3)
    val rcOnboardButtonAnimateColor = RemoteString("onboard_button_animation_color", "")

    val rcPaywallPriceTransparency = RemoteInt("sub_price_transparency", 100)
    val rcPaywallPriceSize = RemoteFloat("sub_price_text_size", 12f)

    val rcOnboardCross = RemoteBoolean("onb_cross", true)
    val rcOnboardCrossTransparency = RemoteInt("onb_cross_transparency", 50)

    val rcPaywallCrossTime = RemoteInt("cross_time", 0)
    val rcPaywallCrossSize = RemoteFloat("cross_size", 100f)
    val rcPaywallCrossTransparency = RemoteInt("cross_transparency", 100)
    val rcPaywallBottomTextTransparency = RemoteInt("sub_bottom_text_transparency", 50)

    val rcDefaultSelectedProduct = RemoteInt("sub_selected_product", 1)

    val rcPaywallShowNoPayment = RemoteBoolean("no_payment", true)

    val rcOnboardPaywallTexts = RemoteString(
        "onboard_paywall_texts",
        ""
    ).apply { onValueChanged {
        onboardPaywallTexts = LocaledStrings.fromJson(it)

        // The null check only logs, and only in debug builds. In other builds the texts simply
        // stay null.
        if (SharedApp.appInterface.isDebug && onboardPaywallTexts == null) {
            Log.e("AppRC", "onboard_paywall_texts invalid json")
        }
    } }

    val rcOnbPage1Img = RemoteString("onb_page1_img", "1")
    val rcOnbPage2Img = RemoteString("onb_page2_img", "2")
    val rcOnbPage3Img = RemoteString("onb_page3_img", "3")
    val rcOnbPage4Img = RemoteString("onb_page4_img", "4")
    val rcOnbPage5Img = RemoteString("onb_page5_img", "5")

    /**
     * Declared var, unlike every other entry, so the wrapper object itself can be replaced at
     * runtime.
     */
    var rcAdmobAdsType = RemoteString("admob_ads_type", NO_RETURN) //check shared const
}
