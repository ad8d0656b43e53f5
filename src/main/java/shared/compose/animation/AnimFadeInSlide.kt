/*
 * Builds a Compose enter transition that fades in while sliding horizontally, with both halves
 * sharing one tween duration and delay so they start and end together.
 */
package shared.compose.animation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.core.tween

/**
 * The default offset receives the full width, so a 400 px wide item starts 20 px right of its
 * final position.
 */
fun animFadeInSlide(duration: Int = 1000, delay: Int = 0, initialOffsetX: (Int) -> Int = { it / 20 }): EnterTransition {
    // The + operator merges both transitions so they run in parallel.
    return fadeIn(
        animationSpec = tween(
            durationMillis = duration,
            delayMillis = delay
        )
    ) + slideInHorizontally(
        animationSpec = tween(
            durationMillis = duration,
            delayMillis = delay,
        ),
        initialOffsetX = initialOffsetX,
    )
}
