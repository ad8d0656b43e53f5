package app.ui.onboard.preset.onboardView

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.R
import app.ui.onboard.preset.PresetOnboardEvent
import app.ui.onboard.preset.PresetOnboardState
import kotlinx.coroutines.delay
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState

private fun selectExperience(function: (PaywallEvent) -> Unit, i: Int) {
    function(PresetOnboardEvent.SelectExperience(i))
}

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
        // LaunchedEffect(Unit) starts once when Page2 enters composition, so recomposition does
        // not restart the 3200 ms wait. Leaving composition earlier cancels it, and Continue is
        // then never sent.
        delay(3200)
        eventHandler(PresetOnboardEvent.Continue)
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        val infiniteTransition = rememberInfiniteTransition()

        // This goes linearly from 0 to 360 degrees every 2000 ms and restarts at 0. 360 and 0 look
        // the same, so there is no visible jump. By the time Continue fires, the image has turned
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

        // Vertical bias -0.32 puts the image above centre: its top sits (1 - 0.32) / 2 = 34% down
        // the free height. Rotation applies after the square size is fixed, so it spins about its
        // own centre.
        Image(
            painter = painterResource(loadingImage),
            contentDescription = null,
            modifier = Modifier.align(BiasAlignment(0f, -0.32f))
                .fillMaxWidth(0.9f).aspectRatio(1f)
                .rotate(angle)
        )
        // Only the default loading image gets the dark text colour; any other drawable gets white.
        // Auto-size picks the largest step from 1 to 50 sp that fits the box.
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
