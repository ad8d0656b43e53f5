package app.ui.onboard.preset.onboardView

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.onboard.preset.PresetOnboardState
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState

// Lays out the onboarding pages as animated visibility layers, with the progress bar and the page content.
@Composable
fun PresetOnboardView2(
    modifier: Modifier = Modifier,
    state: PresetOnboardState,
    onboardState: PaywallState,
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit
) {
    // Computed once, without a key, so a later change of data does not switch the flow. Null data
    // or any id other than 2 selects the four-page flow (pages 0..3). Id 2 selects the eight-page
    // flow (pages 0..7).
    val onboard2 = remember {
        data?.id == 2 // onboard2
    }
    Box(modifier) {
        if (onboard2) {
            // Stays visible through all of pages 0..3, so it does not fade between those pages. It
            // only fades out when page 4 is reached.
            AnimatedVisibility(
                modifier = Modifier
                    .fillMaxSize(),
                visible = onboardState.page in 0..3,
                enter = fadeIn(tween(500)),
                exit = fadeOut(tween(800))
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White.copy(alpha = 0.8f))
                )
            }
        }

        // In onboard2 the shared pages are shifted by 4 (4..7 here, 0..3 in onboard1). These page
        // numbers must match the content layers further down. Later siblings draw on top, and exit
        // takes 800 ms against 500 ms for enter, so the outgoing layer overlaps the incoming one
        // during the change.
        AnimatedVisibility(
            modifier = Modifier
                .fillMaxSize(),
            visible = if (onboard2) {
                onboardState.page == 4
            } else {
                onboardState.page == 0
            },
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(800))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.preset_bg2))
            )
        }

        AnimatedVisibility(
            modifier = Modifier
                .fillMaxSize(),
            visible = if (onboard2) {
                onboardState.page == 5
            } else {
                onboardState.page == 1
            },
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(800))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.preset_bg3_2))
            )
        }

        AnimatedVisibility(
            modifier = Modifier
                .fillMaxSize(),
            visible = if (onboard2) {
                onboardState.page == 6
            } else {
                onboardState.page == 2
            },
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(800))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.preset_bg3_3))
            )
        }

        AnimatedVisibility(
            modifier = Modifier
                .fillMaxSize(),
            visible = if (onboard2) {
                onboardState.page == 7
            } else {
                onboardState.page == 3
            },
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(800))
        ) {
            // The background depends on the first selected item. An empty selection maps to -1,
            // and any value outside 0..4 also falls through to the default image.
            when (state.selectedForWhatItems.firstOrNull() ?: -1) {
                0 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg5),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                1 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg8),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                2 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg6),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                3 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg4),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                4 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg7),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                else -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg3),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

            }
        }

        // The system-bar insets apply only to the content, so the background layers above still
        // fill the area behind the status and navigation bars.
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .navigationBarsPadding()
                .fillMaxSize()
        ) {
            Box(modifier) {
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // progress bar
                    if (onboard2 && onboardState.page <= 3) {

                    } else {
                        // This sits only in the branch that shows the bar, so it starts at the
                        // current target when the bar first appears, without animating up from 0.
                        // After that, page changes animate the bar.
                        val progress by animateFloatAsState(
                            targetValue = onboardState.page.let {
                                // Maps the shared pages to steps 1..4 in both flows, and the bar
                                // shows step / 4. For example, onboard2 page 5 becomes 2, giving
                                // 0.5, and onboard1 page 1 also becomes 2. The clamp keeps the
                                // value within 0..1 for out-of-range pages.
                                if (onboard2) it - 3 else it + 1
                            }.coerceIn(0, 4) / 4F
                        )
                        Bar(
                            modifier = Modifier
                                .padding(horizontal = 20.dp)
                                .fillMaxWidth()
                                .height(5.dp),
                            progress = progress
                        )
                    }

                    // Fills the height left below the progress bar, or the whole column when no
                    // bar is shown.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1F)
                    ) {
                        // onboard2
                        if (onboard2) {
                            // These four intro pages exist only in onboard2 and take pages 0..3.
                            // This is why the shared pages below start at 4 in that flow.
                            AnimatedVisibility(
                                visible = onboardState.page == 0,
                                modifier = Modifier.fillMaxSize(),
                                enter = fadeIn(tween(500)),
                                exit = fadeOut(tween(800))
                            ) {
                                Page0Onboard2(data, eventHandler)
                            }
                            AnimatedVisibility(
                                visible = onboardState.page == 1,
                                modifier = Modifier.fillMaxSize(),
                                enter = fadeIn(tween(500)),
                                exit = fadeOut(tween(800))
                            ) {
                                Page1Onboard2(eventHandler)
                            }
                            AnimatedVisibility(
                                visible = onboardState.page == 2,
                                modifier = Modifier.fillMaxSize(),
                                enter = fadeIn(tween(500)),
                                exit = fadeOut(tween(800))
                            ) {
                                Page2Onboard2(eventHandler)
                            }
                            AnimatedVisibility(
                                visible = onboardState.page == 3,
                                modifier = Modifier.fillMaxSize(),
                                enter = fadeIn(tween(500)),
                                exit = fadeOut(tween(800))
                            ) {
                                Page3Onboard2(data, eventHandler)
                            }
                        }

                        // onboard1 / onboard2
                        AnimatedVisibility(
                            modifier = Modifier
                                .fillMaxSize(),
                            visible = if (onboard2) {
                                // These page numbers must match the background layers above, so
                                // that each page appears over its own background.
                                onboardState.page == 4
                            } else {
                                onboardState.page == 0
                            },
                            enter = fadeIn(tween(500)),
                            exit = fadeOut(tween(800))
                        ) {
                            Page0(
                                modifier = Modifier
                                    .fillMaxSize(),
                                state = state,
                                onboardState = onboardState,
                                data = data,
                                eventHandler = eventHandler,
                                page0BackColor = Color.White,
                                false,
                                clickable = true
                            )
                        }
                        AnimatedVisibility(
                            modifier = Modifier
                                .fillMaxSize(),
                            visible = if (onboard2) {
                                onboardState.page == 5
                            } else {
                                onboardState.page == 1
                            },
                            enter = fadeIn(tween(500)),
                            exit = fadeOut(tween(800))
                        ) {
                            Page1(
                                modifier = Modifier
                                    .fillMaxSize(),
                                state = state,
                                onboardState = onboardState,
                                data = data,
                                eventHandler = eventHandler,
                                colorText = Color.White,
                                colorBackground = Color.White.copy(alpha = 0.8f),
                                isOnboard2 = false
                            )
                        }
                        AnimatedVisibility(
                            modifier = Modifier
                                .fillMaxSize(),
                            visible = if (onboard2) {
                                onboardState.page == 6
                            } else {
                                onboardState.page == 2
                            },
                            enter = fadeIn(tween(500)),
                            exit = fadeOut(tween(800))
                        ) {
                            Page2(
                                modifier = Modifier
                                    .fillMaxSize(),
                                state = state,
                                onboardState = onboardState,
                                data = data,
                                eventHandler = eventHandler,
                                loadingRes = R.drawable.preset_onboard2_loading
                            )
                        }
                        AnimatedVisibility(
                            modifier = Modifier
                                .fillMaxSize(),
                            visible = if (onboard2) {
                                onboardState.page == 7
                            } else {
                                onboardState.page == 3
                            },
                            enter = fadeIn(tween(500)),
                            exit = fadeOut(tween(800))
                        ) {
                            // Used as the last page in both flows, and it gets the same selection
                            // state that picks the background image.
                            Page4Onboard2(eventHandler, state)
                        }
                    }
                }
            }
        }
    }
}
