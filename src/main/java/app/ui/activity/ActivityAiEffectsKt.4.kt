package app.ui.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import shared.utils.isNight

// The limit-reached banner: a dimmed full-screen backdrop with a centred card holding a title,
// a message with the date highlighted, and a close icon that forwards events.
@Composable
fun LimitDataBanner(date: String, eventHandler: (effectsScreenEvent: AiEffectsScreenEvent) -> Unit) {
    val isDarkTheme = LocalContext.current.isNight()

    // The empty pointerInput handler takes touches on the backdrop, so taps outside the card never
    // reach the screen beneath; only the close icon responds.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .pointerInput(Unit) {},
        contentAlignment = Alignment.TopStart
    ) {
        // The card's own align(Center) overrides the Box's TopStart alignment, so the card is
        // centred at 90% of the screen width.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .wrapContentHeight()
                .align(Alignment.Center)
                .background(
                    color = if (isDarkTheme) Color(0xFF515151) else Color.White,
                    shape = RoundedCornerShape(30.dp)
                )
        ) {
            // Title and icon get empty constraints, so both sit at the card's top-start corner and
            // overlap; only the message is linked below the title.
            val (icon, title, message) = createRefs()
            // The text colour is the inverse of the card colour, keeping contrast in both themes.
            val color = if (isDarkTheme) Color.White else Color(0xFF515151)
            Text(
                text = stringResource(R.string.limit_ended),
                modifier = Modifier.constrainAs(title) {},
                style = TextStyle(
                    color = color,
                    fontSize = 19.sp,
                    fontFamily = FontFamily(Font(R.font.nunito_bold, weight = FontWeight.W700))
                )
            )
            val messageNormal = stringResource(R.string.you_can_generate_again)
            val messageHighlight = date
            // The date is appended right after the message with no separator, so the string
            // resource must supply any trailing space. The bold 19sp span overrides the 17sp
            // regular base style.
            val annotated = buildAnnotatedString {
                append(messageNormal)
                withStyle(
                    style = SpanStyle(
                        color = color,
                        fontSize = 19.sp,
                        fontFamily = FontFamily(Font(R.font.nunito_bold, weight = FontWeight.W700))
                    )
                ) {
                    append(messageHighlight)
                }
            }
            Text(
                text = annotated,
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .constrainAs(message) {
                        top.linkTo(title.bottom)
                    },
                style = TextStyle(
                    color = color,
                    fontSize = 17.sp,
                    fontFamily = FontFamily(Font(R.font.nunito_regular, weight = FontWeight.W400)),
                    textAlign = TextAlign.Center
                )
            )

            Icon(
                painter = painterResource(R.drawable.cross),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(icon) {}
                    .clickable { limitDataBannerClickHandler(eventHandler) },
                tint = color
            )
        }
    }
}
