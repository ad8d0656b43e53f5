/*
 * Holds the colours, brushes, resource ids and layout switches for a paywall screen in one
 * immutable value; each field has a default, so a caller names only what differs, and copy()
 * derives variants from an existing theme.
 */
package app.ui.paywall.vertical

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/**
 * Five colour fields default to textColor, read at construction: passing textColor = Color.White
 * alone makes the title, bottom, span and no-payment colours white too, unless one is passed
 * explicitly.
 */
data class PaywallTheme(
    val bgColor: Color = Color(0xFFDDDDDD),
    val bgResId: Int? = null,
    val imgResId: Int? = null,
    val imageType: Int = 0,
    val titleType: Int = 0,
    val features: Boolean = true,
    val featuresCardImgRes: Int? = null,
    val textColor: Color = Color.Black,
    val titleTextColor: Color? = textColor,
    val bottomTextColor: Color? = textColor,
    val titleSpanColor: Color? = textColor,
    val linksColor: Color = Color(0xFF7FAEF2),
    val checkTint: Color = Color.White,
    val buttonBg: Brush = SolidColor(Color.Black),
    val buttonOutline: Brush? = null,
    val buttonTextColor: Color = Color.White,
    val productsLoadingColor: Color = Color.White,
    val productCardBg: Brush = SolidColor(Color.White),
    val productCardOutline: Brush? = null,
    val productCardTextColor: Color = Color.White,
    val priceTextColor: Color = Color.White,
    val noPaymentTextColor: Color = textColor,
    val noPaymentIconColor: Color = textColor,
    val dotsColor: Color = Color.Gray,
    val dotsSelectedColor: Color = Color.Black,
    val closeColor: Color = Color.White,
    val iconTint: Color = Color(0xFF00FFA3)
)
