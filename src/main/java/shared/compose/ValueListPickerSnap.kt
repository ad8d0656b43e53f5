/*
 * Adds each deltaY to the animated offset instantly, without animating, so successive deltas
 * accumulate.
 */
package shared.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun listSnapByDelta(
    animatedOffset: Animatable<Float, AnimationVector1D>,
    deltaY: Float,
) {
    animatedOffset.snapTo(animatedOffset.value + deltaY)
}
