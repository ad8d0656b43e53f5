/*
 * Draws a single row with a lock icon and then the localized secured-with-Google text, both
 * centered vertically, and applies the caller's modifier only to that row.
 */
package shared.paywallComposables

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
import androidx.compose.ui.unit.dp

import com.seldenex.shared.R

import shared.compose.getSp

/**
 * The default for iconColor is the textColor the caller passes, so setting only textColor recolors
 * both the icon and the text.
 */
@Composable
fun SecuredWithGoogle(
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    iconColor: Color = textColor
) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        // Because contentDescription is null, accessibility services skip the icon and the text
        // next to it carries the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_lock),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = iconColor
        )
        // A fixed 8dp gap separates the 20dp icon from the text.
        Spacer(Modifier.width(8.dp))
        Box(contentAlignment = Alignment.TopStart) {
            Text(
                text = stringResource(R.string.secured_with_google),
                style = TextStyle(color = textColor, fontSize = getSp(17.dp))
            )
        }
    }
}
