/*
 * Defines a paywall palette pairing a background and a card drawable resource id with eight packed
 * ARGB color ints, plus five shared preset instances. Each color is parsed from a hex string with
 * Color.parseColor when the preset is first initialized. A preset names only the fields it
 * changes, and every field it leaves out takes the constructor default, so theme1 is exactly those
 * defaults.
 */
package app.ui.paywall.vertical

import android.graphics.Color

import app.R

/**
 * The two drawable ids are val but the colors are var, so reassigning a color on a preset changes
 * it for every holder of that shared instance.
 */
data class Theme(
    val bg: Int = R.drawable.paywall_vert_bg1,
    val cardBg: Int = R.drawable.paywall_vert_card1,
    var accentColor: Int = Color.parseColor("#AAFF73"),
    var featureCheckColor: Int = Color.parseColor("#AAFF73"),
    var accent2Color: Int = Color.parseColor("#0657A6"),
    var continueTextColor: Int = Color.parseColor("#0657A6"),
    var noPaymentTextColor: Int = Color.parseColor("#FFFFFF"),
    var tryFreeTextColor: Int = Color.parseColor("#FFFFFF"),
    var noPaymentShadowColor: Int = Color.parseColor("#000000"),
    var termsColor: Int = Color.parseColor("#AAFF73"),
)

val theme1 = Theme()

/**
 * The no-payment text, try-free text and shadow colors are not named here, so they stay white,
 * white and black from the defaults.
 */
val theme2 = Theme(
    bg = R.drawable.paywall_vert_bg2,
    cardBg = R.drawable.paywall_vert_card2,
    accentColor = Color.parseColor("#74D2FF"),
    featureCheckColor = Color.parseColor("#FFFFFF"),
    accent2Color = Color.parseColor("#455BFF"),
    continueTextColor = Color.parseColor("#455BFF"),
    termsColor = Color.parseColor("#74D2FF"),
)

val theme3 = Theme(
    bg = R.drawable.paywall_vert_bg3,
    cardBg = R.drawable.paywall_vert_card3,
    accentColor = Color.parseColor("#FFEB86"),
    featureCheckColor = Color.parseColor("#FFEB86"),
    accent2Color = Color.parseColor("#2E3436"),
    continueTextColor = Color.parseColor("#2E3436"),
    termsColor = Color.parseColor("#FFEB86"),
)

/**
 * Unlike theme2 and theme3, continueTextColor here differs from accent2Color.
 */
val theme4 = Theme(
    bg = R.drawable.paywall_themed_bg5,
    cardBg = R.drawable.paywall_vertical_card_th4,
    accentColor = Color.parseColor("#00FFA3"),
    featureCheckColor = Color.parseColor("#00FFA3"),
    accent2Color = Color.parseColor("#26B7E4"),
    continueTextColor = Color.parseColor("#0A528C"),
    termsColor = Color.parseColor("#00FFA3"),
)

/**
 * Only this preset overrides all eight color fields, so no default color reaches it.
 */
val theme5 = Theme(
    bg = R.drawable.paywall_themed_bg11,
    cardBg = R.drawable.paywall_vertical_card_th11,
    accentColor = Color.parseColor("#384354"),
    featureCheckColor = Color.parseColor("#FFFFFF"),
    accent2Color = Color.parseColor("#455BFF"),
    continueTextColor = Color.parseColor("#455BFF"),
    noPaymentTextColor = Color.parseColor("#384354"),
    tryFreeTextColor = Color.parseColor("#384354"),
    noPaymentShadowColor = Color.parseColor("#74D2FF"),
    termsColor = Color.parseColor("#74D2FF"),
)
