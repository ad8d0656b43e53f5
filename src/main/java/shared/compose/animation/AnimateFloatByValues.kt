/*
 * Cycles a float through a list of target values, each paired with a duration in milliseconds, and
 * returns the animated state. Both overloads remember the key list, rescaled when an override
 * duration is given, and keep the current index in an int state. A coroutine loop waits for the
 * current key's duration, then advances the index and wraps it to zero. Each change recomposes and
 * hands the new target to animateFloatAsState. The first overload uses one spec for every key; the
 * second builds a spec per key, by default a linear tween over that key's duration.
 */
package shared.compose.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlin.math.roundToInt

@Composable
fun animateFloatByValues(
    animationSpecForAllKeys: AnimationSpec<Float>,
    valueAndDurationKeys: Array<Pair<Float, Int>>,
    label: String = "FloatAnimation",
    overrideDurationMs: Int? = null,
): State<Float> {
    val keys = remember(valueAndDurationKeys, overrideDurationMs) {
        valueAndDurationKeys.keysForOverrideDuration(overrideDurationMs)
    }
    // increases after ea animation ends and redraws the screen to trigger next animation
    val currentKey = remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        while (isActive) {
            // Every key is held for at least 100 ms, even when its duration is shorter or zero.
            keys[currentKey.intValue].let { (_, duration) ->
                if (duration <= 100) delay(100) else delay(duration.toLong())
            }

            // With three keys the index runs 0, 1, 2, 0, so the values loop forever while the
            // effect is active.
            currentKey.intValue++
            if (currentKey.intValue >= keys.size) {
                currentKey.intValue = 0
            }
        }
    }

    return animateFloatAsState(
        targetValue = keys[currentKey.intValue].first,
        label = label,
        animationSpec = animationSpecForAllKeys,
    )
}

@Composable
fun animateFloatByValues(
    animationSpecForKey: (Pair<Float, Int>) -> AnimationSpec<Float> = { key ->
        tween(
            durationMillis = key.second,
            delayMillis = 0,
            easing = LinearEasing
        )
    },
    valueAndDurationKeys: Array<Pair<Float, Int>>,
    label: String = "FloatAnimation",
    overrideDurationMs: Int? = null,
): State<Float> {

    val keys = remember(valueAndDurationKeys, overrideDurationMs) {
        valueAndDurationKeys.keysForOverrideDuration(overrideDurationMs)
    }
    // increases after ea animation ends and redraws the screen to trigger next animation
    val currentKey = remember { mutableIntStateOf(0) }

    LaunchedEffect(Unit) {
        while (isActive) {
            keys[currentKey.intValue].let { (_, duration) ->
                if (duration <= 100) delay(100) else delay(duration.toLong())
            }

            currentKey.intValue++
            if (currentKey.intValue >= keys.size) {
                currentKey.intValue = 0
            }
        }
    }

    // The spec comes from the current key, so each step animates over that key's own duration.
    return animateFloatAsState(
        targetValue = keys[currentKey.intValue].first,
        label = label,
        animationSpec = animationSpecForKey(keys[currentKey.intValue]),
    )
}

/**
 * Scales durations so they add up to overrideDurationMs. For example, durations 200 and 300 with
 * an override of 1000 give a multiplier of 2, so 400 and 600. Rounding can make the sum differ
 * slightly.
 */
private fun Array<Pair<Float, Int>>.keysForOverrideDuration(overrideDurationMs: Int? = null): Array<out Pair<Float, Int>> {
    if (overrideDurationMs != null) {
        var totalDuration = 0
        forEach { totalDuration = totalDuration.plus(it.second) }
        val durationMultiplier = overrideDurationMs.toFloat() / totalDuration
        return map { Pair(it.first, (it.second * durationMultiplier).roundToInt()) }.toTypedArray()
    } else {
        // With no override, the receiver array itself is returned.
        return this
    }
}
