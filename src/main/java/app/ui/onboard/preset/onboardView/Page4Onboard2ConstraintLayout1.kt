/*
 * Builds the content of a ConstraintLayout for an onboarding summary page: an image, a title, two
 * subtitle lines chosen from the preset state and a continue button. The Compose runtime calls
 * invoke with a Composer and a change bitmask. Each run resets the layout scope, creates five
 * references in a fixed order and attaches each child to a constraint object. The title is tied to
 * the image and the button, the first subtitle to the title, and the second subtitle to the first.
 * Clicks on the button go to onEvent through Page4Onboard2ClickHandler, and after the children are
 * emitted a SideEffect receives the scope, start, end and channel.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstraintLayoutScope
import app.R
import app.ui.onboard.preset.PresetOnboardState
import kotlinx.coroutines.channels.Channel
import shared.compose.advancedShadow
import shared.compose.clickableRipple

/**
 * Compose-generated lambda.
 * Represents the content composable for Onboard Page 4 UI configuration.
 */
class Page4Onboard2ConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<Any?>,
    private val start: MutableState<Any?>,
    private val end: MutableState<Any?>,
    private val presetState: PresetOnboardState,
    private val onEvent: (Any?) -> Unit
) : Function2<Composer, Int, Unit> {
    /**
     * Runs whenever the layout's content is composed or recomposed; changedState carries the
     * runtime's change bits for this call.
     */
    override operator fun invoke(
        composer: Composer,
        changedState: Int
    ) {
        sourceInformation(composer, "C381@17480L14,383@17562L681,383@17551L692:ConstraintLayout.kt#fysre8")
        val dirty = changedState
        // Skip recomposition when inputs are unchanged
        if ((dirty and 0x3 != 2 || !composer.skipping)) {

            // Tracing is opened only while a trace is active and must be closed by the matching
            // traceEventEnd below, or trace sections stay unbalanced.
            if (isTraceInProgress()) {
                traceEventStart(
                    -74958949,
                    dirty,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            val layoutScope = scope
            contentTracker.value = Unit
            // Only an Unknown source is changed to Content; a source that was already set is left
            // as it is.
            if (compositionSource.value === CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Clearing the scope before createRefs means each pass creates the five references
            // from scratch, in the same order.
            layoutScope.reset()
            // The references are matched by position, so reordering these names swaps which child
            // each reference constrains.
            val (image, titleText, subtitle1, subtitle2, buttonContinue) = layoutScope.createRefs()

            Image(
                modifier = with(layoutScope) {
                    Modifier.constrainAs(image, Page4Onboard2ImageConstraints)
                },
                contentDescription = null,
                painter = painterResource(R.drawable.preset_done_onboard2),
            )
            BasicText(
                text = stringResource(R.string.presetting_done_title),
                modifier = with(layoutScope) {
                    // The title takes 60% of the parent width and sits in the gap between the
                    // image's bottom and the button's top.
                    Modifier.fillMaxWidth(.6f).constrainAs(titleText, Page4Onboard2TitleConstraints(image, buttonContinue))
                },
                style = TextStyle(
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(
                        androidx.compose.ui.text.font.Font(
                            resId = R.font.manrope_semi_bold
                        )
                    ),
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

            // Only the first selected item counts. For example, a selection of [3, 1] shows the
            // anonymity text, and an empty selection gives -1, which falls to the full set of
            // effects.
            val recGoalId = presetState.selectedForWhatItems.firstOrNull() ?: -1
            val recGoalTextRes = when (recGoalId) {
                0 -> R.string.for_recording_songs
                1 -> R.string.for_streaming
                2 -> R.string.for_fun_and_jokes
                3 -> R.string.for_anonymity
                4 -> R.string.for_communication_in_games
                else -> R.string.full_set_of_effects
            }
            val recordingGoal = stringResource(recGoalTextRes)
            BasicText(
                text = recordingGoal,
                modifier = with(layoutScope) {
                    Modifier.fillMaxWidth(0.85f).constrainAs(subtitle1, Page4Onboard2SubtitleConstraints(titleText, buttonContinue))
                },
                style = TextStyle(
                    color = Color(0xCCFFFFFF),
                    fontFamily = FontFamily(
                        androidx.compose.ui.text.font.Font(
                            resId = R.font.manrope_semi_bold
                        )
                    ),
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Simple,
                    hyphens = Hyphens.None
                ),
                autoSize = TextAutoSize.StepBased(minFontSize = 1.sp, maxFontSize = 25.sp, stepSize = 2.sp)
            )

            // A null experience becomes -1 and maps to the minimum settings text, as 0 or any
            // value outside 1 to 4 does.
            val expId = presetState.selectedExperience ?: -1
            val expTextRes = when (expId) {
                1 -> R.string.simplified_controls
                2 -> R.string.balanced_complexity
                3 -> R.string.extended_settings
                4 -> R.string.maximum_settings
                else -> R.string.minimum_settings
            }
            val experience = stringResource(expTextRes)

            BasicText(
                modifier = with(layoutScope) {
                    // The first subtitle is passed as the upper reference, so this line stacks
                    // below it and not below the title.
                    Modifier.fillMaxWidth(0.85f).constrainAs(subtitle2, Page4Onboard2SubtitleConstraints(subtitle1, buttonContinue))
                },
                text = experience,
                style = TextStyle(
                    color = Color(0xCCFFFFFF),
                    fontFamily = FontFamily(
                        androidx.compose.ui.text.font.Font(
                            resId = R.font.manrope_semi_bold
                        )
                    ),
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Simple,
                    hyphens = Hyphens.None
                ),
                autoSize = TextAutoSize.StepBased(minFontSize = 1.sp, maxFontSize = 25.sp, stepSize = 2.sp)
            )
            ButtonContinue(
                modifier = with(layoutScope) {
                    // The clip comes after advancedShadow, so it bounds only the modifiers that
                    // follow it, including the ripple from clickableRipple, and leaves the shadow
                    // outside it.
                    Modifier.constrainAs(buttonContinue, Page4Onboard2ButtonConstraints)
                }
                    .fillMaxWidth(.8f)
                    .height(55.dp)
                    .advancedShadow(
                        shadowBlurRadius = 2.dp,
                        borderRadius = 20.dp,
                        alpha = 0.2f,
                        offsetY = 1.dp
                    )
                    .clip(RoundedCornerShape(20.dp))
                    .clickableRipple(onClick = Page4Onboard2ClickHandler(onEvent))
            )
            // SideEffect runs only after this composition is applied, and it gets the same scope,
            // start, end and channel as this call.
            SideEffect(Page4Onboard2ConstraintLayoutEffect(scope, start, end, channel))
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the children and constraints from the previous composition unchanged.
            composer.skipToGroupEnd()
        }
    }
}
