/*
 * Composes an onboarding page inside a ConstraintLayout scope: a title, a description, an image
 * and a continue button, all bound to references created again on each composition. After
 * composition, a side effect snapshots the scope's constraint container as a RawConstraintSet. The
 * first snapshot seeds both the start and end states, and every later one is offered to the
 * channel. Button clicks go through Page1Onboard2ContinueClick, which is given the event handler.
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
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.RawConstraintSet
import app.R
import kotlinx.coroutines.channels.Channel
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallEvent

class Page1Onboard2ConstraintContent(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<RawConstraintSet>,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val eventHandler: (PaywallEvent) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        // The tracker state is written on every composition, so it records each run of this
        // content.
        contentTracker.value = kotlin.Unit
        // Only an Unknown source is switched to Content, and any other recorded source is left as
        // it is.
        if ((compositionSource.value == CompositionSource.Unknown)) {
            compositionSource.value = CompositionSource.Content
        }
        // The scope is reset before the references are created, so each composition starts from
        // the same fresh set instead of adding to the previous one.
        scope.reset()
        val (textRef, descRef, imageRefRef, buttonRef) = scope.createRefs()
        // This is a horizontal guideline at 20% of the parent's height, and the description's
        // bottom is linked to it.
        val midBarrier = scope.createGuidelineFromTop(.20f)
        // constrainAs is only available inside the ConstraintLayoutScope
        with(scope) {
            // The title spans 90% of the width at the top. Its text is auto-sized between 30 sp
            // and 1 sp in 2 sp steps until it fits.
            BasicText(
                text = stringResource(R.string.more_than_twenty_effects),
                modifier =
                Modifier
                    .fillMaxWidth(.9f)
                    .constrainAs(textRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                    },
                style = TextStyle(
                    color = Color.White,
                    fontFamily = FontFamily(Font(R.font.manrope_bold)),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Simple,
                    hyphens = Hyphens.None
                ),
                autoSize = TextAutoSize.StepBased(1.sp, 30.sp, 2.sp),
            )
            BasicText(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth(.9f)
                    .constrainAs(descRef) {
                        top.linkTo(textRef.bottom, 10.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(midBarrier)
                        // The description starts 10 dp below the title. With fillToConstraints it
                        // gets exactly the height left between the title and the 20% guideline,
                        // and its text shrinks in 1 sp steps from 20 sp until it fits.
                        height = Dimension.fillToConstraints
                    },
                text = stringResource(R.string.woman_and_man_voice),
                autoSize = TextAutoSize.StepBased(1.sp, 20.sp, 1.sp),
                style = TextStyle(
                    color = Color.White,
                    fontFamily = FontFamily(Font(R.font.manrope_medium)),
                    fontWeight = FontWeight.Light,
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Simple,
                    hyphens = Hyphens.None
                )
            )
            // The image's constraints are built from the description and button references, so all
            // of them must come from the same createRefs call.
            Image(
                painter = painterResource(R.drawable.iphone2),
                contentDescription = null,
                modifier = Modifier.constrainAs(imageRefRef, Page1Onboard2ImageConstraints(descRef, buttonRef)),
                contentScale = ContentScale.Crop

            )
            // The button is 80% wide and 55 dp tall. The clip to a 20 dp rounded shape comes
            // before clickableRipple in the chain, while the shadow is applied before the clip.
            ButtonContinue(


                Modifier.constrainAs(buttonRef, Page1Onboard2ButtonConstraints)
                    .fillMaxWidth(.8f)
                    .height(55.dp)
                    .advancedShadow(
                        cornersRadius = 20.dp, shadowBlurRadius = 1.dp,
                        alpha = .2f, offsetY = 2.dp
                    )
                    .clip(
                        RoundedCornerShape(
                            20.dp
                        )
                    )
                    .clickableRipple(
                        onRippleClick = Page1Onboard2ContinueClick(eventHandler)
                    )
            )
        }
        // SideEffect runs after each successful composition, so the snapshot is taken from the
        // constraints declared above.
        androidx.compose.runtime.SideEffect {
            val raw = androidx.constraintlayout.compose.RawConstraintSet(scope.containerObject.clone())


            // Once both states hold a set, each new snapshot is offered with trySend, which never
            // suspends. A send on a full or closed channel is not retried.
            if (start.value != null && end.value != null) {
                channel.trySend(raw)
            } else {
                // On the first composition start and end receive the same snapshot, so a
                // constraint set exists before any change is sent.
                start.value = raw
                end.value = start.value
            }
        }
    }

}
