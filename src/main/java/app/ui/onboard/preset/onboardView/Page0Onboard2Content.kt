/*
 * Builds an onboarding page as constraint-layout content: a title, a consent text with tappable
 * spans, an image and a continue button, each tied to refs in the shared scope, with taps sent to
 * eventHandler as paywall events. Each invocation first writes contentTracker and marks
 * compositionSource as Content. It then resets the scope so that refs and constraints are declared
 * afresh. After composition, a side effect takes a snapshot of the scope's container as a
 * RawConstraintSet. That snapshot either seeds start and end or is pushed into channel.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.Ref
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
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet

import app.R

import kotlinx.coroutines.channels.Channel

import shared.compose.SpanText
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents

private class Page0Onboard2Content(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val eventHandler: (PaywallEvent) -> Unit,
    private val data: PaywallData,
) {
    @Composable
    operator fun invoke() {
        contentTracker.value = Unit
        // Only an Unknown source is changed to Content; any value already set stays as it is.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Clears the previous pass's refs and constraints, so the createRefs and constrainAs calls
        // below build the layout from an empty scope.
        scope.reset()
        with(scope) {
            // Destructuring order decides which ref each name gets, so reordering these names
            // swaps the roles of the views.
            val (title, textAccept, personImage, button) = createRefs()

            // Horizontal line at 20% of the parent height, for example 160 px in an 800 px tall
            // parent; it is the bottom bound of the consent text.
            val guideline = createGuidelineFromTop(0.2f)

            // Centred title at 70% width, pinned to the top; autosize picks the largest size from
            // 1 to 30 sp in 2 sp steps that fits.
            BasicText(
                text = stringResource(R.string.welcome_to_voice_changer),
                modifier = Modifier
                    .fillMaxWidth(0.7f)
                    .constrainAs(title) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    },
                style = TextStyle(
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.manrope_bold)),
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Simple,
                    hyphens = Hyphens.None
                ),
                autoSize = TextAutoSize.StepBased(1.sp, 30.sp, 2.sp)
            )

            val textModifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(0.95f)

            SpanText(
                modifier = textModifier
                    .constrainAs(textAccept) {
                        top.linkTo(title.bottom)
                        bottom.linkTo(guideline)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        // Height is the gap between the title's bottom and the guideline, for
                        // example 160 − 100 = 60 px; the text autosizes from 1 to 14 sp in 1 sp
                        // steps to fit that gap.
                        height = Dimension.fillToConstraints
                    },
                text = stringResource(R.string.to_continue_accept),
                spanCount = 4,
                defaultStyle = TextStyle(
                    color = Color.White,
                    fontWeight = FontWeight.Light,
                    fontFamily = FontFamily(Font(R.font.manrope_bold)),
                    textAlign = TextAlign.Center
                ),
                spanStyle = SpanStyle(
                    color = Color(0xFF74D2FF),
                    textDecoration = TextDecoration.Underline
                ),
                size = TextAutoSize.StepBased(1.sp, 14.sp, 1.sp)
            ) {
                // Span index 0 sends PrivacyClicked and any other index sends TermsClicked; both
                // events carry data.
                eventHandler.invoke(if (it == 0) PaywallEvents.PrivacyClicked(data) else PaywallEvents.TermsClicked(data))
            }

            Image(
                painter = painterResource(R.drawable.iphone),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(personImage) {
                        top.linkTo(textAccept.bottom)
                        bottom.linkTo(button.top)
                        end.linkTo(anchor = parent.end)
                        start.linkTo(parent.start)
                        width = Dimension.fillToConstraints
                        // Width spans the parent and height fills the gap between the consent text
                        // and the button; verticalBias 0.65 places the image 65% down any spare
                        // vertical space, and Crop trims overflow.
                        verticalBias = 0.65f
                    },
                contentScale = ContentScale.Crop
            )
            // The shadow is applied before the clip, and the ripple after it, so the ripple stays
            // inside the 20 dp rounded corners; Continue carries no data, unlike the span events.
            ButtonContinue(
                modifier = Modifier
                    .constrainAs(button) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom)
                    }
                    .fillMaxWidth(0.8f)
                    .height(55.dp)
                    .advancedShadow(
                        cornersRadius = 20.dp, alpha = 0.2f,
                        offsetY = 2.dp, shadowBlurRadius = 1.dp
                    )
                    .clip(RoundedCornerShape(20.dp))
                    .clickableRipple(onClick = { eventHandler.invoke(PaywallEvents.Continue) }),
                stringRes = R.string.`accept`
            )
        }

        // The first layout pass seeds both states; later passes send the new constraint set for animation
        SideEffect {
            val state = scope.containerObject
            // The snapshot is built from a clone of the container rather than from the container
            // the next pass resets.
            val currentSet = RawConstraintSet(state.clone())
            // Both states are non-null only after the first pass; trySend does not suspend, and a
            // set the channel cannot take is dropped.
            if (start.value != null && end.value != null) {
                channel.trySend(currentSet)
            } else {
                start.value = currentSet
                // Start and end hold the same snapshot object until a later pass sends a new one.
                end.value = start.value
            }
        }
    }
}
