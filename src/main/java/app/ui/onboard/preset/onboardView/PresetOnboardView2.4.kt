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
import shared.paywalls.data.PaywallEvent

// Lays out the title, subtitle, phone image and continue button of the first onboarding page.
@Composable
fun Page1Onboard2(eventHandler: (PaywallEvent) -> Unit) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (headline, text, phone, btn) = createRefs()
        // This guideline sits at 20% of the layout height and is used only by the subtitle's
        // constraints.
        val guideV_2 = createGuidelineFromTop(0.2f)

        // Auto-size picks the largest step between 1sp and 30sp, in 2sp steps, at which the
        // headline fits 90% of the width. The 1sp minimum lets long translations shrink rather
        // than overflow.
        BasicText(
            text = stringResource(R.string.more_than_twenty_effects),
            modifier = Modifier
                .fillMaxWidth(.9f)
                .constrainAs(headline) {
                    page1Constraints1()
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
                minFontSize = 1.sp,
                maxFontSize = 30.sp,
                stepSize = 2.sp
            )
        )


        // Same fitting as the headline, but capped at 20sp and stepped by 1sp.
        BasicText(
            text = stringResource(R.string.woman_and_man_voice),
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(.9f)
                .constrainAs(text) {
                    page1Constraints2(headline, guideV_2)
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
                minFontSize = 1.sp,
                maxFontSize = 20.sp,
                stepSize = 1.sp
            )
        )

        // The image is placed between the subtitle and the button. Crop fills that space and may
        // trim the image's edges. A null description leaves it out of accessibility reading.
        Image(
            painterResource(R.drawable.iphone2),
            contentDescription = null,
            modifier = Modifier.constrainAs(phone) {
                page1Constraints3(text, btn)
            },
            contentScale = ContentScale.Crop
        )
        // The shadow comes before clip, so the rounded clip does not cut it off. The ripple comes
        // after clip, so it stays inside the 20dp corners, which match the shadow's corner radius.
        ButtonContinue(
            modifier = Modifier
                .constrainAs(btn) {
                    page1Constraints4()
                }
                .fillMaxWidth(.8f)
                .height(55.dp)
                .advancedShadow(
                    cornersRadius = 20.dp,
                    offsetY = 2.dp,
                    offsetX = 1.dp,
                    alpha = .2f
                )
                .clip(RoundedCornerShape(20.dp))
                .clickableRipple {
                    page1Onboard2Click(eventHandler)
                }
        )
    }
}
