/*
 * Composes Page 2 of the preset onboarding inside a ConstraintLayout scope: a title, a subtitle, a
 * phone image and a continue button. Each pass resets the scope, recreates the same four
 * references in order and constrains each child against them. After composition, a side effect
 * snapshots the scope's constraints, then either seeds the start and end states or pushes the
 * snapshot to the channel.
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
fun Page2ConstraintContent(
    contentTracker: MutableState<Unit>,
    compositionSource: Ref<CompositionSource>,
    scope: ConstraintLayoutScope,
    channel: Channel<RawConstraintSet>,
    start: MutableState<RawConstraintSet?>,
    end: MutableState<RawConstraintSet?>,
    eventHandler: (paywallEvent: PaywallEvent) -> Unit,
) {
    with(scope) {
        // Writing this state on every run lets readers of contentTracker see that the content has
        // run again.
        contentTracker.value = Unit
        // The first writer claims the source, and a value that is already set is left unchanged.
        if (compositionSource.value == CompositionSource.Unknown) {
            compositionSource.value = CompositionSource.Content
        }
        // Reset clears the references from the last pass, so createRefs starts again and returns
        // four references that line up with the previous ones.
        scope.reset()
        // component1 to component4 are the title, the subtitle, the image and the button, in that
        // order.
        val mTmpRefs = scope.createRefs()
        // A horizontal line at 20% of the container's height, which only the subtitle's constraint
        // block uses.
        val guideline2 = scope.createGuidelineFromTop(0.2f)
        // The title is 40% of the parent's width, centered and pinned to the top; StepBased sizing
        // keeps the largest size that fits, between 1sp and 30sp in 2sp steps.
        BasicText(
            text = stringResource(R.string.voice_recording),
            modifier = Modifier.fillMaxWidth(0.4f).constrainAs(ref = mTmpRefs.component1()) {
                this.start.linkTo(anchor = parent.start)
                this.end.linkTo(anchor = parent.end)
                top.linkTo(anchor = parent.top)
            },
            style = TextStyle(
                color = Color.White,
                hyphens = Hyphens.None,
                fontFamily = FontFamily(Font(R.font.manrope_bold)),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Bold,
                lineBreak = LineBreak.Simple,
            ),
            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 30.sp,
                stepSize = 2.sp,
            ),
        )
        // Keyed on the references, so the same block is reused until one of them changes.
        val page2Constrain2 = remember(mTmpRefs.component1(), guideline2) {
            Page2Constrain2(mTmpRefs.component1(), guideline2)
        }
        BasicText(
            text = stringResource(R.string.ability_to_record_your_voice),
            modifier = Modifier.wrapContentHeight().fillMaxWidth(0.7f).constrainAs(ref = mTmpRefs.component2(), constrainBlock = page2Constrain2),
            style = TextStyle(
                color = Color.White,
                hyphens = Hyphens.None,
                fontFamily = FontFamily(Font(R.font.manrope_medium)),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Light,
                lineBreak = LineBreak.Simple,
            ),
            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 20.sp,
                stepSize = 1.sp,
            ),
        )
        // The image's constraint block is built from the subtitle and button references.
        val page2Constrain3 = remember(mTmpRefs.component2(), mTmpRefs.component4()) {
            Page2Constrain3(mTmpRefs.component2(), mTmpRefs.component4())
        }
        Image(
            painter = painterResource(R.drawable.iphone),
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.constrainAs(ref = mTmpRefs.component3(), constrainBlock = page2Constrain3),
        )
        // Page2Constrain4 is a shared object, so it needs no remember; the button is 80% of the
        // width and 55dp tall.
        val modifier = Modifier.constrainAs(ref = mTmpRefs.component4(), constrainBlock = Page2Constrain4).fillMaxWidth(0.8f).height(55.dp)
        // Rebuilt only when a different eventHandler is passed in.
        val continueClick = remember(eventHandler) {
            Page2ContinueClick(eventHandler)
        }
        // Order matters here: clip comes after the shadow so the rounded shape does not cut it
        // off, and before clickableRipple so the ripple stays inside the 20dp corners.
        ButtonContinue(
            modifier = modifier
                .advancedShadow(
                    alpha = 0.2f,
                    shadowRadius = 2.dp,
                    offsetX = 1.dp,
                    cornersRadius = 20.dp,
                )
                .clip(shape = RoundedCornerShape(20.dp))
                .clickableRipple(onClick = continueClick),
        )
        // Sends the new constraint set once both states are set; otherwise seeds them with it.
        val sideEffect: () -> Unit = remember(scope, channel) {
            {
                // Cloning takes a snapshot of the container, so a later reset of the scope does
                // not change a set that has already been handed out.
                val rawConstraintSet2 = RawConstraintSet(scope.containerObject.clone())
                if (start.value != null && end.value != null) {
                    // trySend does not suspend, so the effect stays synchronous.
                    channel.trySend(element = rawConstraintSet2)
                } else {
                    start.value = rawConstraintSet2
                    // Both states start from the same snapshot.
                    end.value = start.value
                }
            }
        }
        // SideEffect runs the lambda after each successful composition, so the snapshot matches
        // the layout that was just composed.
        SideEffect(effect = sideEffect)
    }
}
