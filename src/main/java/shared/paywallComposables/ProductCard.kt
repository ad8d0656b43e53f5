/*
 * Draws a pill-shaped paywall product row: a check icon, a 16dp gap, then either the product title
 * alone or the title stacked over a price. The caller's modifier gets the background and optional
 * outline once, inside a remembered chain. The content is laid out in a vertically centered Row
 * with 12dp horizontal padding. Two previews render the title-only and priced variants at
 * 400x70dp.
 */
package shared.paywallComposables

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seldenex.shared.R

@Composable
fun ProductCard(
    modifier: Modifier = Modifier,
    productText: String,
    priceText: String? = null,
    bgBrush: Brush = SolidColor(Color.White),
    bgOutlineBrush: Brush? = null,
    checkResId: Int = R.drawable.paywall_check,
    checkColor: Color? = null,
    checkSize: Dp = 32.dp,
    textColor: Color = Color.Black,
    priceColor: Color = textColor
) {
    // Keyed on the modifier and the two brushes, so the chain is rebuilt when any of them
    // changes.
    val backgroundModifier = remember(modifier, bgBrush, bgOutlineBrush) {
        // The background is appended after the caller's modifiers, so it fills whatever size the
        // caller set; a 100dp radius exceeds half of a 70dp height, so both ends come out fully
        // round.
        val modifierTemp = modifier.background(bgBrush, RoundedCornerShape(100.dp))
        // A null outline brush returns the background-only chain unchanged; otherwise a 2dp border
        // is added with the same shape so it follows the rounded edge.
        bgOutlineBrush?.let { bgOutlineBrush ->
            modifierTemp.border(2.dp, bgOutlineBrush, RoundedCornerShape(100.dp))
        } ?: modifierTemp
    }

    // Padding comes after the background in the chain, so the 12dp inset moves the content without
    // shrinking the painted pill.
    Row(
        modifier = backgroundModifier
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null checkColor omits the tint argument, so the icon falls back to Icon's default tint
        // instead of a caller color.
        checkColor?.let {
            Icon(
                painter = painterResource(checkResId),
                contentDescription = null,
                modifier = Modifier.size(checkSize),
                tint = checkColor,
            )
        } ?: Icon(
            painter = painterResource(checkResId),
            contentDescription = null,
            modifier = Modifier.size(checkSize)
        )

        Spacer(Modifier.width(16.dp))

        // A non-null price stacks the title (22sp bold) above the price (18sp medium, priceColor,
        // which defaults to textColor). A null price draws only the title, in the same style.
        priceText?.let {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = productText,
                    color = textColor,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = priceText,
                    color = priceColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        } ?: Text(
            text = productText,
            color = textColor,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

@Preview
@Composable
private fun Preview() {
    // Title-only variant, which takes the single-Text branch.
    ProductCard(
        modifier = Modifier
            .size(400.dp, 70.dp),
        productText = "Product Text",
    )
}

@Preview
@Composable
private fun PreviewPrice() {
    // Priced variant, which takes the Column branch.
    ProductCard(
        modifier = Modifier
            .size(400.dp, 70.dp),
        productText = "Product Text",
        priceText = "Price Text",
    )
}
