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
import shared.compose.clickableRipple
import shared.compose.advancedShadow
import shared.paywalls.data.PaywallEvent
import app.R

/**
 * Part of the onboarding preset screen: the second onboarding page, laid out
 * with a constraint layout holding the title, subtitle, phone image and continue button.
 */
@Composable
fun Page2Onboard2(eventHandler: (PaywallEvent) -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
    ) {

        val (
            onboardTitle,
            onboardDescription,
            iphone,
            button
        ) = createRefs()

        // Guideline at 20% of the layout height, e.g. 160dp on an 800dp-tall layout; the
        // subtitle's bottom is tied to it.
        val topGuideline = createGuidelineFromTop(0.2f) // 20% from top


        /**
         * Title
         */
        BasicText(
            text = stringResource(R.string.voice_recording),
            modifier = Modifier
                .fillMaxWidth(0.4f)
                .constrainAs(onboardTitle) {
                    // Title is pinned to the parent top with no bottom link. Its 40% width makes
                    // the auto-size step the font down from 30sp until the text fits.
                    top.linkTo(parent.top)

                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_bold)),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            ),
            autoSize = TextAutoSize.StepBased(
                1.sp,
                30.sp,
                2.sp
            )
        )

        /**
         * Description / Subtitle
         */
        BasicText(
            text = stringResource(id = R.string.ability_to_record_your_voice),
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(0.7f)
                .constrainAs(onboardDescription) {
                    top.linkTo(onboardTitle.bottom)
                    // With both top and bottom linked and wrapContentHeight, the subtitle is
                    // centred vertically between the title's bottom and the 20% guideline.
                    bottom.linkTo(topGuideline)

                    // Linking both start and end to the parent centres the 70% wide subtitle
                    // horizontally.
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)

                },
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_medium)),
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            ),
            autoSize = TextAutoSize.StepBased(
                1.sp,
                20.sp,
                1.sp
            )
        )

        /**
         * Iphone image
         */
        Image(
            painter = painterResource(R.drawable.iphone),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(iphone) {
                    // The image has only vertical links, so it is centred between the subtitle and
                    // the button. Crop scaling fills its bounds and trims any overflow.
                    top.linkTo(onboardDescription.bottom)
                    bottom.linkTo(button.top)
                },
            contentScale = ContentScale.Crop

        )

        /**
         * Continue Button
         */
        ButtonContinue(modifier = Modifier
            .constrainAs(button) {
                // Only the bottom is linked, so the button sits on the parent's bottom edge.
                bottom.linkTo(parent.bottom)
            }
            .fillMaxWidth(.8f)
            .height(55.dp)
            .advancedShadow(
                shadowRadius = 2.dp,
                borderRadius = 20.dp,
                alpha = 0.2f,
                offsetY = 1.dp
            )
            .clip(shape = RoundedCornerShape(20.dp))
            .clickableRipple {
                // Clip comes before clickableRipple, so the click area follows the 20dp rounded
                // corners. A tap sends Continue to the caller.
                eventHandler(PaywallEvent.Continue)
            })


    }


}
