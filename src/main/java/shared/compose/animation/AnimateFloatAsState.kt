package shared.compose.animation

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope

/**
 * Unlike plain animateFloatAsState, this animates on first appearance: the state starts at
 * initValue and is moved to targetValue after composition.
 */
@Composable
fun animateFloatFromInitToTargetAsState(
    initValue: Float,
    targetValue: Float, // Value to animate towards
    // Specifications for how the animation should behave
    animationSpec : AnimationSpec<Float> = tween(),
    // Threshold at which the animation may round off its target
    visibilityThreshold: Float = 0.01f,
    // A label to differentiate from other animations in Android Studio
    label: String = "FloatAnimation",
    // Callback for when the animation reaches targetValue
    finishedListener: ((Float) -> Unit)? = null
): State<Float> {
    // Current animation target, starting at initValue
    var startAnimation by remember { mutableFloatStateOf(initValue) }
    // Calling the animation using pre-defined values
    val value = animateFloatAsState(
        targetValue = startAnimation,
        animationSpec = animationSpec,
        visibilityThreshold = visibilityThreshold,
        label = label,
        finishedListener = finishedListener
    )
    val changeAnimationTarget : suspend CoroutineScope.() -> Unit = remember(targetValue) {
        {
            startAnimation = targetValue
        }
    }
    // Keyed on targetValue, this runs after the first composition and whenever the target
    // changes, so the first frame shows initValue before animating toward targetValue.
    LaunchedEffect(targetValue, changeAnimationTarget)
    return value
}
