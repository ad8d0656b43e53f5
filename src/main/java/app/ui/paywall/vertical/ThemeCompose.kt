/*
 * Builds three Compose paywall presets as a copy chain: theme2Compose copies theme1Compose, and
 * theme3Compose copies theme2Compose. Each link inherits every field it does not name.
 */
package app.ui.paywall.vertical

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

import app.R

/**
 * Base for theme2Compose and theme3Compose, so edits here carry into them.
 */
val theme1Compose = PaywallTheme(
    bgColor = Color(0xFFF5FCFF),
    bgResId = R.drawable.paywall_themed_bg4,
    titleType = 1,
    imageType = 1,
    productCardOutline = SolidColor(Color(0xFF00FFA3)),
    productCardBg = SolidColor(Color.White),
    buttonBg = Brush.horizontalGradient(
        listOf(Color(0xFF0A306D), Color(0xFF0B3C8B), Color(0xFF2F67C1))
    ),
    titleTextColor = Color.White,
    buttonTextColor = Color.White,
    productCardTextColor = Color(0xFF243351)
)

/**
 * Unlisted fields keep theme1Compose values, including bgResId and productCardOutline.
 */
val theme2Compose = theme1Compose.copy(
    bgColor = Color.Transparent,
    titleType = 0,
    imageType = 0,
    buttonBg = Brush.horizontalGradient(
        listOf(Color(0xFFFFBA5F), Color(0xFFFF9500), Color(0xFFD46700))
    ),
    productCardBg = SolidColor(Color.Transparent),
    productCardTextColor = Color.White,
    priceTextColor = Color.White,
    checkTint = Color(0xFF00FFA3),
)

/**
 * This preset still carries theme2Compose's transparent background, orange button gradient, white
 * texts and check tint. It replaces only the background drawable and outline color, and adds an
 * icon tint.
 */
val theme3Compose = theme2Compose.copy(
    bgResId = R.drawable.paywall_themed_bg5,
    productCardOutline = SolidColor(Color(0xFF3ADBFA)),
    iconTint = Color(0xFF3ADBFA)
)
