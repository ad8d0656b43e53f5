/*
 * Composes four children inside a ConstraintLayout scope: a headline, a body text, an image and a
 * continue button. After each composition it hands the scope to Page3ConstraintSetEffect, which
 * snapshots the constraints. The start, end and channel values are only passed on to that effect.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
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
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import app.R
import kotlinx.coroutines.channels.Channel
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallEvent

@Composable
fun Page3ConstraintLayoutContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    eventHandler: (PaywallEvent) -> Unit
) {
    contentTracker.value = Unit
    // Marks the source as Content only while it is still Unknown, so an earlier non-Unknown value
    // is kept.
    if (compositionSource.value == CompositionSource.Unknown) {
        compositionSource.value = CompositionSource.Content
    }
    with(scope) {
        // These references tie the children together: the image's constraint names the body and
        // the button, and the body's constraint names the title.
        val (title, body, image, button) = createRefs()
        // Horizontal anchor at 20% of the layout height; on an 800px tall layout it lies at 160px.
        val guideline = createGuidelineFromTop(0.2f)
        // Picks the largest size between 1sp and 30sp, in 2sp steps, that fits inside the
        // 40%-width box.
        BasicText(
            text = stringResource(R.string.voice_processing),
            modifier = Modifier
                .fillMaxWidth(fraction = 0.4f)
                .constrainAs(title, Page3HeadlineConstraint),
            autoSize = TextAutoSize.StepBased(minFontSize = 1.sp, maxFontSize = 30.sp, stepSize = 2.sp),
            style = TextStyle(
                textAlign = TextAlign.Center,
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_bold)),
                fontWeight = FontWeight.Bold,
                hyphens = Hyphens.None,
                lineBreak = LineBreak.Simple
            )
        )
        // Fitted the same way as the headline, but capped at 20sp, with 1sp steps and a 70%-width
        // box.
        BasicText(
            text = stringResource(R.string.ability_change_speed),
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(0.7f)
                .constrainAs(body, remember(title, guideline) {
                    // Keyed on title and guideline, so the constraint object is rebuilt only when
                    // those references change, which keeps the modifier argument stable across
                    // recompositions.
                    Page3BodyConstraint(title, guideline)
                }),
            autoSize = TextAutoSize.StepBased(1.sp, 20.sp, 1.sp),
            style = TextStyle(
                textAlign = TextAlign.Center,
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_medium)),
                fontWeight = FontWeight.Light,
                hyphens = Hyphens.None,
                lineBreak = LineBreak.Simple
            )
        )
        Image(
            painter = painterResource(R.drawable.iphone3),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .constrainAs(image, remember(body, button) {
                    Page3ImageConstraint(
                        spanText = body,
                        buttonContinue = button
                    )
                })
        )
        // The shadow comes before the clip, so the clip does not cut it off. The click handler
        // comes after the clip, so its ripple stays inside the 20dp rounded corners.
        ButtonContinue(
            modifier = Modifier
                .constrainAs(button, Page3FooterConstraint)
                .fillMaxWidth(fraction = 0.8f)
                .height(height = 55.dp)
                .advancedShadow(
                    alpha = 0.2f,
                    cornersRadius = 20.dp,
                    shadowBlurRadius = 1.dp,
                    offsetY = 2.dp
                )
                .clip(shape = RoundedCornerShape(20.dp))
                .clickableRipple(onClick = remember(eventHandler) {
                    Page3ContinueClick(eventHandler)
                })
        )
        // SideEffect runs after each successful composition. The effect object is reused while
        // scope and channel stay the same.
        SideEffect(remember(scope, channel) {
            Page3ConstraintSetEffect(scope, start, end, channel)
        })
    }
}
