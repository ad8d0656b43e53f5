package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent

/**
 * Third onboarding page: a title, a subtitle, an image and a continue button
 * laid out with a ConstraintLayout.
 */
@Composable
fun Page3Onboard2(
    data: PaywallData?,
    eventHandler: (PaywallEvent) -> Unit
) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (title, subtitle, image, btnContinue) = createRefs()

        // A horizontal line at 20% of the layout height from the top. It is the lower bound for
        // the subtitle.
        val guide = createGuidelineFromTop(0.2f)

        // The title is held to 40% of the width. Long text shrinks in 2sp steps down from 30sp
        // instead of widening.
        BasicText(
            text = stringResource(R.string.voice_processing),
            modifier = Modifier
                .fillMaxWidth(0.4f)
                .constrainAs(title) {
                    top.linkTo(parent.top, margin = 0.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 30.sp,
                stepSize = 2.sp
            ),
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_bold)),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            )
        )
        BasicText(
            text = stringResource(R.string.ability_change_speed),
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(0.7f)
                .constrainAs(subtitle) {
                    // With both top and bottom linked, the subtitle is centred in the gap between
                    // 25dp below the title and the guideline. Start and end follow the title, so
                    // it stays centred on the title even though it is wider.
                    top.linkTo(title.bottom, margin = 25.dp)
                    start.linkTo(title.start)
                    bottom.linkTo(guide)
                    end.linkTo(title.end)
                },
            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 20.sp,
                stepSize = 1.sp
            ),
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_medium)),
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            )
        )
        Image(
            painter = painterResource(R.drawable.iphone3),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(image) {
                    // Top is tied to the subtitle's top, not its bottom, so the image is centred
                    // between the subtitle's top and the button and can overlap the text. Because
                    // it is declared after the subtitle, it draws over it where they overlap.
                    top.linkTo(subtitle.top)
                    start.linkTo(subtitle.start)
                    bottom.linkTo(btnContinue.top)
                    end.linkTo(subtitle.end)
                },
            contentScale = ContentScale.Crop
        )
        // Pinned 8dp above the bottom edge and centred horizontally. The image's bottom constraint
        // depends on this position.
        ButtonContinue(
            modifier = Modifier
                .constrainAs(btnContinue) {
                    bottom.linkTo(parent.bottom, margin = 8.dp)
                    centerHorizontallyTo(parent)
                }
                .fillMaxWidth(.8f)
                .height(55.dp)
                .advancedShadow(
                    elevation = 2.dp,
                    cornerRadius = 20.dp,
                    alpha = 0.2f,
                    borderWidth = 1.dp,
                )
                .clip(RoundedCornerShape(20.dp))
                .clickableRipple {
                    eventHandler(PaywallEvent.Continue)
                }
        )
    }
}
