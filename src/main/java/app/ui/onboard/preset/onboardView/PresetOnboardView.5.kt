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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.onboard.preset.PresetOnboardEvent
import app.ui.onboard.preset.PresetOnboardState
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState

/**
 * Shows onboarding pages 0 to 3, chosen by onboardState.page. A page value outside 0..3 shows no
 * page and no background.
 */
@Composable
fun PresetOnboardView(
    modifier: Modifier = Modifier,
    state: PresetOnboardState,
    onboardState: PaywallState,
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit
) {
    // Later children draw over earlier ones, so the full-screen backgrounds come first and the
    // close button, progress bar and pages sit on top.
    Box(modifier = modifier) {
        // background image that pans sideways between the first two pages
        AnimatedVisibility(
            visible = onboardState.page in 0..1,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(
                animationSpec = tween(500),
                initialAlpha = 0.0f
            ),
            exit = fadeOut(
                animationSpec = tween(800),
                targetAlpha = 0.0f
            )
        ) {
            // ContentScale.Crop makes the image overflow the screen. The horizontal bias then
            // picks which edge shows: -1 on page 0 and 1 on page 1. The shift animates over 2000
            // ms, longer than either fade.
            Image(
                painter = painterResource(R.drawable.preset_onboard_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
                alignment = BiasAlignment(
                    animateFloatAsState(
                        targetValue = if (onboardState.page == 0) -1.0f else 1.0f,
                        animationSpec = tween(2000)
                    ).value, 0.0f
                )
            )
        }
        // Fade-in takes 500 ms and fade-out takes 800 ms. When the page changes, the outgoing
        // layer is still partly visible while the incoming one appears, so the two cross-fade.
        AnimatedVisibility(
            visible = onboardState.page == 2,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(
                animationSpec = tween(500),
                initialAlpha = 0.0f
            ),
            exit = fadeOut(
                animationSpec = tween(800),
                targetAlpha = 0.0f
            )
        ) {
            // The opaque background hides the panning image while that image is still fading out.
            Column(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LottieAnimation(
                    modifier = Modifier,
                    rawRes = R.raw.mark,
                    size = 100.dp,
                    initialProgress = 0.0f
                )
            }
        }
        AnimatedVisibility(
            visible = onboardState.page == 3,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(
                animationSpec = tween(500),
                initialAlpha = 0.0f
            ),
            exit = fadeOut(
                animationSpec = tween(800),
                targetAlpha = 0.0f
            )
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LottieAnimation(
                    modifier = Modifier,
                    rawRes = R.raw.approved,
                    size = 100.dp,
                    initialProgress = 0.0f
                )
            }
        }
        // Only this overlay is inset for the status and navigation bars. The background layers
        // above it draw edge to edge.
        Box(modifier = Modifier.statusBarsPadding().navigationBarsPadding().fillMaxSize()) {
            Box(modifier = modifier) {
                // The clip comes before clickableRipple, so the 50 dp touch target and its ripple
                // are both circular. The icon inside is 25 dp.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(50.dp)
                        .clip(CircleShape)
                        .clickableRipple(onClick = { eventHandler.invoke(PresetOnboardEvent.Close) }),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = null,
                        modifier = Modifier.size(25.dp),
                        tint = Color.White
                    )
                }
                // The 50 dp top padding equals the close button's height, so the progress bar
                // starts just below it.
                Column(
                    modifier = Modifier
                        .padding(top = 50.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Progress is (page + 1) / 4. For example, page 0 gives 0.25 and page 3 gives
                    // 1.0. Any page above 3 would give a value over 1.0.
                    Bar(
                        Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .height(5.dp), animateFloatAsState((onboardState.page + 1) / 4.0f).value)
                    // weight(1f) gives the pages all the height left under the bar.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1.0f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Each page has its own visibility block, so during a change the old and
                        // new pages overlap while they fade.
                        AnimatedVisibility(
                            visible = onboardState.page == 0,
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn(
                                animationSpec = tween(500),
                                initialAlpha = 0.0f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(800),
                                targetAlpha = 0.0f
                            )
                        ) {
                            Page0(Modifier.fillMaxSize(), state, onboardState, data, eventHandler)
                        }
                        AnimatedVisibility(
                            visible = onboardState.page == 1,
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn(
                                animationSpec = tween(500),
                                initialAlpha = 0.0f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(800),
                                targetAlpha = 0.0f
                            )
                        ) {
                            Page1(Modifier.fillMaxSize(), state, onboardState, data, eventHandler)
                        }
                        AnimatedVisibility(
                            visible = onboardState.page == 2,
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn(
                                animationSpec = tween(500),
                                initialAlpha = 0.0f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(800),
                                targetAlpha = 0.0f
                            )
                        ) {
                            Page2(Modifier.fillMaxSize(), state, onboardState, data, eventHandler)
                        }
                        AnimatedVisibility(
                            visible = onboardState.page == 3,
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn(
                                animationSpec = tween(500),
                                initialAlpha = 0.0f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(800),
                                targetAlpha = 0.0f
                            )
                        ) {
                            Page3(Modifier.fillMaxSize(), state, onboardState, data, eventHandler)
                        }
                    }

                }
            }
        }
    }
}
