/*
 * Flings the offset with exponential decay and snaps its landing point to a multiple of
 * halfNumbersColumnHeightPx. It then passes that end offset, the list size and the current value
 * to getItemIndexForOffset, reports the result through onValueChange and resets the offset to
 * zero.
 */
package shared.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.exponentialDecay
import kotlin.math.abs

private suspend fun listFlingToValue(
    animatedOffset: Animatable<Float, AnimationVector1D>,
    velocity: Float,
    list: List<String>,
    value: Int,
    halfNumbersColumnHeightPx: Float,
    onValueChange: (Int) -> Unit,
) {
    val endState = animatedOffset.fling(
        initialVelocity = velocity,
        animationSpec = exponentialDecay(frictionMultiplier = 20f),
        // Snap the fling target to the nearest multiple of halfNumbersColumnHeightPx
        adjustTarget = { target: Float ->
            val midPointPosition = target % halfNumbersColumnHeightPx
            val currentAngle = listOf(
                -halfNumbersColumnHeightPx,
                0f,
                halfNumbersColumnHeightPx,
            )
                .minByOrNull { abs(it - midPointPosition) }!!

            currentAngle + halfNumbersColumnHeightPx * (target / halfNumbersColumnHeightPx).toInt()
        }
    )

    onValueChange(getItemIndexForOffset(list.size, value, endState.endState.value, halfNumbersColumnHeightPx))
    animatedOffset.snapTo(0f)
}
