/*
 * Shows count indexed elements, of which only the one whose index equals current is visible,
 * animating between them as current changes. The first overload turns duration, delay and slide
 * settings into enter and exit transitions and delegates to the second, which gives each index its
 * own AnimatedVisibility.
 */
package shared.compose.animation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Набор анимируемых элементов под единым модификатором
 */
@Composable
fun CountAnimatedElement(
    count: Int,
    current: Int,
    modifier: Modifier = Modifier,
    duration: Int = 1_000,
    hideDuration: Int = duration,
    showDelay: Int = 0,
    hideDelay: Int = 0,
    slide: Boolean = true,
    element: @Composable (index: Int) -> Unit,
) {
    // slide picks between a plain fade and animFadeInSlide with the same duration and delay. The
    // exit here is always a fade timed by hideDuration, which defaults to duration.
    val enter = when {
        !slide -> fadeIn(animationSpec = tween(durationMillis = duration, delayMillis = showDelay))
        else -> animFadeInSlide(duration = duration, delay = showDelay)
    }
    CountAnimatedElement(
        count = count, current = current, modifier = modifier, enter = enter,
        exit = fadeOut(animationSpec = tween(durationMillis = hideDuration, delayMillis = hideDelay)),
        element = element
    )
}

@Composable
fun CountAnimatedElement(
    count: Int,
    current: Int,
    modifier: Modifier = Modifier,
    enter: EnterTransition = animFadeInSlide(1_000, 0),
    exit: ExitTransition = fadeOut(animationSpec = tween(durationMillis = 1_000)),
    element: @Composable (index: Int) -> Unit,
) {
    // When current moves from 0 to 1, element 0 runs its exit while element 1 runs its enter at
    // the same time. If current lies outside 0 until count, e.g. 3 with count 3, nothing is
    // visible.
    for (index: Int in 0 until count) {
        AnimatedVisibility(
            visible = index == current, modifier = modifier, enter = enter, exit = exit,
        ) { element(index) }
    }
}
