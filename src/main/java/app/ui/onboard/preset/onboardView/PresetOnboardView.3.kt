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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.AppRC
import app.R
import app.ui.onboard.preset.PresetOnboardEvent
import app.ui.onboard.preset.PresetOnboardState

import shared.compose.Spacer
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState

@Composable
fun Page0(
    modifier: Modifier = Modifier,
    state: PresetOnboardState,
    onboardState: PaywallState,
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit,
    titleTextColor: Color = Color(0xFF384354),
    defaultButton: Boolean = true,
    singleSelect: Boolean = false,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        Column(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .fillMaxHeight(0.8f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(1f)

            BasicText(
                modifier = Modifier.Companion
                    .padding(horizontal = 20.dp)
                    .fillMaxHeight(0.15151516f),
                text = stringResource(R.string.presetting_for_what_title),
                style = TextStyle(
                    color = titleTextColor,
                    fontWeight = FontWeight.Medium,
                    lineBreak = LineBreak.Heading
                ),
                autoSize = TextAutoSize.StepBased(1.sp, 50.sp, 2.sp)
            )

            Spacer(1f)

            Column(
                modifier = Modifier.Companion
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .weight(12f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Icon resource paired with its label resource
                val whatToDoList = remember {
                    listOf(
                        R.drawable.ic_voice_mic to R.string.presetting_for_what_1,
                        R.drawable.ic_headphone to R.string.presetting_for_what_2,
                        R.drawable.ic_lol to R.string.presetting_for_what_3,
                        R.drawable.ic_anon to R.string.presetting_for_what_4,
                        R.drawable.ic_play_gamepad to R.string.presetting_for_what_5
                    )
                }

                // The list index is the selection key stored in selectedForWhatItems, so
                // reordering whatToDoList changes what saved selections mean.
                whatToDoList.forEachIndexed { index, (iconRes, textRes) ->
                    ForWhatItem(
                        Modifier.Companion
                            .fillMaxWidth()
                            .height(60.dp),
                        iconRes,
                        stringResource(textRes),
                        state.selectedForWhatItems.contains(index)
                    ) {
                        // In single-select mode the current selection is toggled off first
                        if (singleSelect && state.selectedForWhatItems.isNotEmpty()) {
                            // Only the first selected index is sent for deselection, so this
                            // relies on single-select mode never holding more than one selection.
                            eventHandler(PresetOnboardEvent.SelectForWhatItem(state.selectedForWhatItems.first()))
                        }
                        eventHandler(PresetOnboardEvent.SelectForWhatItem(index))
                    }
                    Spacer(10.dp)
                }
            }
        }

        if (defaultButton) {
            Box(
                modifier = Modifier.Companion
                    .fillMaxWidth(0.8f)
                    .height(55.dp)
                    .align(
                        BiasAlignment(
                            0f,
                            if (AppRC.rcSecuredWithGoogle.get()) 0.72f else 0.8f
                        )
                    )
                    .advancedShadow(2.dp, 20.dp, alpha = 0.2f, spread = 1.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickableRipple {
                        // Continue is sent in every button state. Any gating on an empty selection
                        // is left to the event handler.
                        eventHandler(PresetOnboardEvent.Continue)
                    },
                contentAlignment = Alignment.Center
            ) {
                // 0: nothing selected on the first page, 1: something selected, 2: any other page
                val buttonState = remember(state.selectedForWhatItems, onboardState.page) {
                    if (onboardState.page != 0)
                        2
                    else if (state.selectedForWhatItems.isNotEmpty())
                        1
                    else
                        0
                }
                when (buttonState) {
                    0 -> Box(
                        modifier = Modifier.Companion
                            .fillMaxSize()
                            .background(Color(0xFF9BBBD6))
                    )

                    1 -> {
                        // Remembered without keys because the colours never change.
                        val brush = remember {
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF034196),
                                    Color(0x800060E3),
                                    Color(0xFFBEE9FE)
                                )
                            )
                        }
                        Box(
                            modifier = Modifier.Companion
                                .fillMaxSize()
                                .background(Color(0xFF5481F9))
                                .background(brush, alpha = 0.8f)
                        )
                    }

                    else -> {}
                }

                Text(
                    text = stringResource(R.string.t_continue),
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    color = Color.White,
                    modifier = Modifier.alpha(
                        if (buttonState == 0)
                            .75f
                        else
                            1f
                    )
                )
            }
        } else {
            // This button keeps the same size, position, shadow, clip and Continue event as the
            // default button.
            ButtonContinue(
                modifier = Modifier.Companion
                    .fillMaxWidth(0.8f)
                    .height(55.dp)
                    .align(
                        BiasAlignment(
                            0f,
                            if (AppRC.rcSecuredWithGoogle.get()) 0.72f else 0.8f
                        )
                    )
                    .advancedShadow(2.dp, 20.dp, alpha = 0.2f, spread = 1.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickableRipple {
                        eventHandler(PresetOnboardEvent.Continue)
                    }
            )
        }
    }
}
