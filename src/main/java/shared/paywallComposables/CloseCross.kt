/*
 * Draws a paywall close button that fades in and sends a close event when tapped. Opacity, fade
 * time and size come from the paywall config, with defaults when it is null, and each value is
 * recomputed only when the config changes.
 */
package shared.paywallComposables

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.seldenex.shared.R

import shared.compose.clickableRipple
import shared.compose.animation.animateFloatFromInitToTargetAsState
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents

@Composable
fun CloseCross(
    modifier: Modifier = Modifier,
    data: PaywallData,
    color: Color,
    eventHandler: (PaywallEvent) -> Unit,
) {
    val config = data.config

    // A percent turned into a 0..1 alpha, so the default 70 gives 0.7.
    val transparency = remember(config) {
        (config?.closeCrossTransparency ?: 70) / 100f
    }
    val timeSec = remember(config) {
        config?.closeCrossTimeSec ?: 10
    }
    val sizePercent = remember(config) {
        (config?.closeCrossSizePercent ?: 100f) / 100f
    }

    // Fades from fully clear to that alpha; tween takes milliseconds, so the default 10 seconds
    // becomes 10000.
    val alpha by animateFloatFromInitToTargetAsState(
        initValue = 0f, targetValue = transparency,
        animationSpec = tween(timeSec * 1000),
        label = "close alpha"
    )

    // A scale on a 50dp base: the default 100 gives 50dp, and 50 gives 25dp.
    val size = 50.dp * sizePercent

    Box(
        modifier = modifier
            .size(size)
            .clickableRipple {
                eventHandler(PaywallEvents.Close(data))
            }
            .alpha(alpha),
        contentAlignment = Alignment.Center

    ) {
        // The icon fills half the box, so 25dp at the default size.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(0.5f),
            tint = color,
        )
    }

}
