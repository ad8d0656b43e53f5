/*
 * Builds two screens of a preset onboarding flow as Compose functions that read state and report
 * every user action through eventHandler. Page1 takes the selected row from PresetOnboardState and
 * the current page from PaywallState. It shows an auto-sized title and subtitle, a scrollable list
 * of five experience rows and a continue button. Row taps go through page1ExperienceClick as
 * SelectExperience(index), and the button sends Continue. Page2 shows a spinning image with
 * loading text, then sends Continue by itself after a fixed delay.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.AppRC
import app.R
import app.ui.onboard.preset.PresetOnboardEvent
import app.ui.onboard.preset.PresetOnboardState
import shared.compose.Spacer
import shared.compose.clickableRipple
import shared.compose.advancedShadow
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import kotlinx.coroutines.delay

/*
 * The Page1 screen.
 * Lays out the experience title, subtitle, the selectable experience list
 * and the continue button.
 */
@Composable
fun Page1(
    modifier: Modifier = Modifier,
    state: PresetOnboardState,
    onboardState: PaywallState,
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit,
    titleTextColor: Color = Color(0xFF384354),
    secondaryTextColor: Color = Color(0xFF384354),
    defaultButton: Boolean = true,
) {
    // remember with no keys reads the flag once, when Page1 enters composition, so a later change
    // to the flag is not seen until the screen is composed again. The flag picks the list height
    // fraction and the vertical bias of the default button.
    val usingOldStyleRender = remember { AppRC.rcSecuredWithGoogle.get() }
    val topPaddingStart: Dp = 40.dp

    // The two branches differ only in the list fraction. At 1.0 the scrollable list takes all the
    // height offered to it, while the smaller value leaves a gap below it.
    val (titleFraction, subtitleFraction, listFraction) = if (usingOldStyleRender) {
        Triple(0.18518518f, 0.09259259f, 0.9259259f)
    } else {
        Triple(0.18518518f, 0.09259259f, 1.0f)
    }

    // Root container
    Box(modifier = modifier) {

        // List Content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.8f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Top Padding
            Spacer(topPaddingStart)

            // Title
            BasicText(
                text = stringResource(R.string.presetting_exp_title),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxHeight(titleFraction),
                style = TextStyle(
                    color = titleTextColor,
                    fontWeight = FontWeight.Medium,
                    lineBreak = LineBreak.Heading
                ),
                autoSize = TextAutoSize.StepBased(
                    minFontSize = 1.sp,
                    maxFontSize = 50.sp,
                    stepSize = 2.sp,
                )
            )

            // Padding
            Spacer(2.dp)

            // Subtitle
            BasicText(
                text = stringResource(R.string.presetting_exp_subtitle),
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .alpha(0.8f)
                    .fillMaxHeight(subtitleFraction),
                style = TextStyle(
                    color = secondaryTextColor,
                    lineBreak = LineBreak.Heading,
                ),
                autoSize = TextAutoSize.StepBased(
                    minFontSize = 1.sp,
                    maxFontSize = 50.sp,
                    stepSize = 2.sp,
                )
            )

            // Padding
            Spacer(15.dp)

            // Content
            Column(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .fillMaxHeight(listFraction)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Data
                val experiences = remember {
                    // The position of each pair is the index sent in SelectExperience and compared
                    // with state.selectedExperience. Reordering or inserting entries therefore
                    // changes which row a stored selection highlights.
                    listOf(
                        R.drawable.ic_voice_mic to R.string.presetting_exp_1,
                        R.drawable.ic_headphone to R.string.presetting_exp_2,
                        R.drawable.ic_lol to R.string.presetting_exp_3,
                        R.drawable.ic_anon to R.string.presetting_exp_4,
                        R.drawable.ic_play_gamepad to R.string.presetting_exp_5,
                    )
                }

                // Content
                experiences.forEachIndexed { index, exp ->

                    // Item
                    ExpItem(
                        Modifier
                            .fillMaxWidth()
                            .height(70.dp),
                        stringResource(id = exp.second),
                        state.selectedExperience == index,
                        !defaultButton,
                        remember(eventHandler, index) {
                            {
                                // Keying remember on eventHandler and index keeps the same
                                // callback object across recompositions. ExpItem only gets a new
                                // lambda when the handler or the row position changes.
                                page1ExperienceClick(eventHandler, index)
                            }
                        },
                    )

                    // Padding
                    Spacer(10.dp)
                }
            }

        }

        // Continue Button
        if (defaultButton) {
            // Vertical bias maps -1 to the top and 1 to the bottom. In a Box 800dp tall, the 55dp
            // button has 745dp of free space. Bias 0.8 puts its top at 745 × 0.9 = 670.5dp, and
            // 0.72 puts it at 745 × 0.86 ≈ 640.7dp. The list column above ends at 0.8 × 800 =
            // 640dp.
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(55.dp)
                    .align(BiasAlignment(0f, if (usingOldStyleRender) 0.72f else 0.8f))
                    .advancedShadow(2.dp, 20.dp, alpha = 0.2f, spread = 1.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickableRipple(onClick = remember(eventHandler) {
                        {
                            eventHandler(PresetOnboardEvent.Continue)
                        }
                    }),
                contentAlignment = Alignment.Center
            ) {
                // 0: nothing selected, 1: selection made, 2: not on this page
                val disabilityState = remember(state.selectedExperience, onboardState.page) {
                    // The page check comes first, so any page other than 1 gives 2 even when a row
                    // is selected. The remember keys recompute the value only when the selection
                    // or the page changes.
                    when {
                        onboardState.page != 1 -> 2
                        state.selectedExperience != null -> 1
                        else -> 0
                    }
                }
                // This only changes how the button looks. The clickable set above sends Continue
                // in every state, including 0.
                when (disabilityState) {
                    // State 0 draws a flat fill. State 2 matches no branch, so only the label is
                    // drawn, with no background.
                    0 -> Box(
                        Modifier
                            .fillMaxSize()
                            .background(Color(0xFF9BBBD6))
                    )
                    // The brush has no keys because its colours are fixed, so it is built once for
                    // as long as this branch stays composed.
                    1 -> {
                        val brush = remember {
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF034196),
                                    Color(0x800060E3),
                                    Color(0xFFBEE9FE),
                                )
                            )
                        }
                        // The solid colour is painted first and the gradient goes over it at 0.8
                        // alpha. The half-transparent middle stop and the overall alpha let the
                        // base colour show through.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(Color(0xFF5481F9))
                                .background(brush, alpha = 0.8f)
                        )
                    }
                }
                // The label is dimmed to 0.75 only in state 0. In states 1 and 2 it is fully
                // opaque.
                Text(
                    text = stringResource(id = R.string.t_continue),
                    modifier = Modifier
                        .alpha(if (disabilityState == 0) 0.75f else 1f),
                    color = Color.White,
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                )
            }
        } else {
            // When defaultButton is false, ButtonContinue is used with a fixed bias of 0.8
            // whatever the flag says. No selection state is passed to it, and its click sends
            // Continue just like the default button.
            ButtonContinue(
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .height(55.dp)
                    .align(BiasAlignment(0f, 0.8f))
                    .advancedShadow(2.dp, 20.dp, alpha = 0.2f, spread = 1.dp)
                    .clip(
                        RoundedCornerShape(20.dp)
                    )
                    .clickableRipple(onClick = remember(eventHandler) {
                        {
                            eventHandler(PresetOnboardEvent.Continue)
                        }
                    }),
            )
        }
    }
}

/**
 * The index is the row's position in the experiences list, 0 to 4, wrapped into SelectExperience
 * and passed to the given handler.
 */
internal fun page1ExperienceClick(function: (PaywallEvent) -> Unit, i: Int) {
    function(PresetOnboardEvent.SelectExperience(i))
}

/**
 * Page2 shows a rotating image with a short label and a title. It sends Continue after 3200 ms
 * without any user input.
 */
@Composable
fun Page2(
    modifier: Modifier = Modifier,
    state: PresetOnboardState,
    onboardState: PaywallState,
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit,
    loadingImage: Int = R.drawable.preset_onboard_loading
) {
    // Move on automatically once the loading delay has passed
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts the timer once each time Page2 enters composition. If the
        // page leaves composition before 3200 ms, the coroutine is cancelled and Continue is not
        // sent. Coming back restarts the full delay. The coroutine keeps the eventHandler from its
        // first composition, so a handler passed later is not the one called.
        delay(3200)
        eventHandler(PresetOnboardEvent.Continue)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        val infiniteTransition = rememberInfiniteTransition()

        // The angle goes from 0 to 360 over 2000 ms at a constant speed and restarts. Because 360
        // and 0 look the same, the loop shows no jump. During the 3200 ms delay the image turns
        // 1.6 times.
        val angle by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 2000,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            ),
            label = "color"
        )

        // aspectRatio(1f) after fillMaxWidth(0.9f) makes the image square. In a 400dp-wide Box it
        // is 360 × 360dp, centred horizontally, with its vertical bias at -0.32.
        Image(
            painter = painterResource(loadingImage),
            contentDescription = null,
            modifier = Modifier.align(BiasAlignment(0f, -0.32f))
                .fillMaxWidth(0.9f).aspectRatio(1f)
                .rotate(angle)
        )
        // The text is dark only when the default loading drawable is used. Any other drawable
        // passed in turns both Page2 texts white.
        BasicText(text = stringResource(R.string.loading),
            modifier = Modifier
                .align(BiasAlignment(0f, -0.2f))
                .fillMaxWidth(0.6f)
                .fillMaxHeight(0.05f),
            style = TextStyle(
                color = if (loadingImage == R.drawable.preset_onboard_loading) Color(0xFF384354) else Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            ),
            autoSize = TextAutoSize.StepBased(minFontSize = 1.sp, maxFontSize = 50.sp, stepSize = 2.sp)
        )
        // Both texts use the same step-based auto-size as Page1. The font shrinks in 2sp steps
        // from 50sp until the string fits its 0.8-width, 0.1-height box.
        BasicText(text = stringResource(R.string.presetting_loading_title),
            modifier = Modifier
                .align(BiasAlignment(0f, 0.7f))
                .fillMaxWidth(0.8f)
                .fillMaxHeight(0.1f),
            style = TextStyle(
                color = if (loadingImage == R.drawable.preset_onboard_loading) Color(0xFF384354) else Color.White,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Heading
            ),
            autoSize = TextAutoSize.StepBased(minFontSize = 1.sp, maxFontSize = 50.sp, stepSize = 2.sp)
        )
    }
}
