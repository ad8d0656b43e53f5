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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import shared.compose.SpanText
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent

/**
 * The first onboarding page shows a title, text with tappable links, an image and a continue
 * button.
 */
@Composable
fun Page0Onboard2(
    data: PaywallData?,
    eventHandler: (PaywallEvent) -> Unit
) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (text, text2, image, costBox) = createRefs()
        // The explanatory text's bottom is tied to this guideline, so it must end within the top
        // fifth of the screen.
        val horizontalLineEnd = createGuidelineFromTop(.2f)


        // Shrinks from 30sp in 2sp steps until the title fits. The 1sp floor lets it keep
        // shrinking on small screens rather than overflowing.
        BasicText(
            text = stringResource(R.string.welcome_to_voice_changer),
            style = TextStyle(
                Color.White,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(R.font.manrope_bold)),
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            ),

            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 30.sp,
                stepSize = 2.sp
            ),
            modifier = Modifier
                .fillMaxWidth(.7f)
                .constrainAs(text) {}
        )


        SpanText(
            text = stringResource(R.string.to_continue_accept),
            style = TextStyle(
                Color.White,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                fontFamily = FontFamily(Font(R.font.manrope_bold))
            ),
            linkStyle = SpanStyle(
                color = Color(0xFF74D2FF),
                textDecoration = TextDecoration.Underline
            ),
            clickable = 4,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(.95f)
                .constrainAs(text2){
                    top.linkTo(text.bottom)
                    bottom.linkTo(horizontalLineEnd)
                },
            autoSizeConfig = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 14.sp,
                stepSize = 1.sp
            ),
            onClick = { clickable ->
                if (data == null) return@SpanText
                when (clickable) {
                    // Indices 1 to 3 map to the terms, privacy and payment management links, and
                    // any other index is ignored. Taps do nothing while data is null.
                    1 -> eventHandler(PaywallEvent.OnLinkClicked(data.termsOfUseLink))
                    2 -> eventHandler(PaywallEvent.OnLinkClicked(data.privacyPolicyLink))
                    3 -> eventHandler(PaywallEvent.OnLinkClicked(data.paymentManagementLink))
                }
            }

        )


        // Stretched between the text and the button, it crops to fill whatever height is left.
        Image(
            painter = painterResource(R.drawable.iphone),
            null,
            modifier = Modifier
                .constrainAs(image) {
                    top.linkTo(text2.bottom)
                    bottom.linkTo(costBox.top)
                },
            contentScale = ContentScale.Crop
        )

        // The shadow is drawn before clip, so it is not cut off. The ripple comes after clip, so
        // it stays inside the 20.dp rounded corners.
        ButtonContinue(
            modifier = Modifier
                .constrainAs(costBox) {}
                .fillMaxWidth(.8f)
                .height(55.dp)
                .advancedShadow(
                    2.dp,
                    alpha = .2f,
                    cornersRadius = 20.dp,
                    shadowBlurRadius = 1.dp
                )
                .clip(RoundedCornerShape(20.dp))
                .clickableRipple {
                    // This fires even when data is null, unlike the link taps.
                    eventHandler(PaywallEvent.OnButtonClicked)
                },
            text = R.string.accept
        )
    }
}
