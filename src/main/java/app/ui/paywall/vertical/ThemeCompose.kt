package app.ui.paywall.vertical

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

import app.R

/**
 * Base for theme2Compose and theme3Compose, so edits here carry into them. The selected background
 * 0xCB3275E5 has alpha 0xCB = 203/255, about 80% opaque.
 */
val theme1Compose = PaywallTheme(
    backgroundColor = Color(0xFFF5FCFF),
    backgroundTopContinuosBg = R.drawable.paywall_themed_bg4,
    headerStyle = 1,
    productsStyle = 1,
    darkStatusBar = false,
    ratingStarTint = Color.Black,
    ratingStarFillTint = Color.White,
    selectedContainerSelectedStrokeColor = Color(0xFF00FFA3),
    productBackgroundColor = Color.White,
    backgroundBrush = Brush.horizontalGradient(
        listOf(Color(0xFF0A306D), Color(0xFF0B3C8B), Color(0xFF2F67C1))
    ),
    headerTextColor = Color.White,
    selectedContainerDefaultBackground = SolidColor(Color.White),
    selectedContainerSelectedBackground = SolidColor(Color(0xCB3275E5)),
    ctaTextColor = Color.White,
    selectedContainerTextColor = Color(0xFF243351)
)

/**
 * Unlisted fields keep theme1Compose values, including backgroundTopContinuosBg, darkStatusBar and
 * productBackgroundColor.
 */
val theme2Compose = theme1Compose.copy(
    backgroundColor = Color.Transparent,
    headerStyle = 0,
    productsStyle = 0,
    ratingStarTint = Color.White,
    backgroundBrush = Brush.horizontalGradient(
        listOf(Color(0xFFFFBA5F), Color(0xFFFF9500), Color(0xFFD46700))
    ),
    selectedContainerDefaultBackground = SolidColor(Color.Transparent),
    selectedContainerSelectedBackground = Brush.horizontalGradient(
        listOf(Color(0xFFFFBA5F), Color(0xFFFF9500), Color(0xFFD46700))
    ),
    selectedContainerDefaultContentTint = Color.White,
    selectedContainerSelectedContentTint = Color.White,
    bottomBarCheckboxTint = Color(0xFF00FFA3),
)

/**
 * Copies theme2Compose, so it keeps the transparent backgrounds and the orange gradients.
 */
val theme3Compose = theme2Compose.copy(
    backgroundTopContinuosBg = R.drawable.paywall_themed_bg5,
    selectedContainerSelectedStrokeColor = Color(0xFF3ADBFA),
    heroFillColor = Color(0xFF3ADBFA)
)
