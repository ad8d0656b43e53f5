/*
 * Draws one row that pairs a drawable with the localized "no payment required now" text; callers
 * can change the colours, the icon and its size, and the text size.
 */
package shared.paywallComposables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.seldenex.shared.R

import shared.compose.getSp

@Composable
fun NoPaymentText(
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    iconResId: Int = R.drawable.check_no_payments,
    iconSize: Dp = 20.dp,
    iconColor: Color? = null,
    fontSize: TextUnit = getSp(18.dp)
) {
    // Centring vertically keeps the icon level with the middle of the text line, even when
    // iconSize is larger than the text height.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null iconColor draws the drawable in its own colours through Image. Any non-null
        // colour switches to Icon, which recolours the drawable with that tint.
        if (iconColor == null) {
            // A null contentDescription makes accessibility services skip the icon, so the text
            // beside it carries the meaning.
            Image(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
            )
        } else {
            Icon(
                tint = iconColor,
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.size(iconSize),
            )
        }
        // The 8.dp gap stays fixed whatever iconSize is.
        Spacer(modifier = Modifier.width(8.dp))
        Box {
            // Because a new TextStyle is passed, only its colour and font size are set, and the
            // theme's text style is not used.
            Text(
                text = stringResource(R.string.no_payment_required_now),
                style = TextStyle(
                    color = textColor,
                    fontSize = fontSize
                )
            )
        }
    }
}
