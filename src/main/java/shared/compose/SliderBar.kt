package shared.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * A composable slider bar for linear value selection.
 *
 * @param modifier modifier for styling and positioning.
 * @param value the current value of the slider.
 * @param track lambda defining the slider's track.
 * @param knob lambda defining the slider's knob.
 * @param onValueChanged callback when the value changes.
 */
@Composable
public fun SliderBar(
    modifier: Modifier = Modifier,
    value: Float,
    track: (@Composable BoxScope.() -> Unit)? = null,
    knob: (@Composable BoxScope.() -> Unit)? = null,
    onValueChanged: (Float) -> Unit = {},
): Unit {
    // Stays 0 until the first layout, so until then the knob offset is 0 (centered).
    var width by remember { mutableFloatStateOf(0f) }
    var targetValue by remember { mutableFloatStateOf(value) }
    // Resynced on every recomposition so that a drag continues from the caller's value.
    targetValue = value
    // The drag handler starts once, so it reads the latest callback through this state.
    val currentOnValueChanged by rememberUpdatedState(onValueChanged)

    // Offset is measured from the Box center because of Alignment.Center, so value 0 maps to
    // -width/2 and 1 to +width/2. For example, width 200 and value 0.25 give 50 - 100 = -50 px.
    val knobOffset = remember(value, width) {
        (width * (value.coerceIn(0f, 1f)) - width / 2f).roundToInt()
    }

    Box(
        modifier = modifier
            .pointerInput(Unit) {
                // A pixel delta divided by the measured width becomes a fraction of the track.
                // Clamping keeps the reported value within 0..1.
                detectDragGestures { _, dragAmount ->
                    targetValue = (targetValue + (dragAmount.x / width)).coerceIn(0f, 1f)
                    currentOnValueChanged(targetValue)
                }
            }
            .onGloballyPositioned { coordinates -> width = coordinates.size.width.toFloat() },
        contentAlignment = Alignment.Center
    ) {
        (if (track != null) {
            track()
        } else {
            Rect(
                modifier = Modifier.fillMaxWidth().fillMaxHeight(0.2f),
                radius = 100.dp
            )
        })

        (if (knob != null) {
            Box(modifier = Modifier.offset { IntOffset(knobOffset, 0) }) { knob() }
        } else {
            Circle(modifier = Modifier.offset { IntOffset(knobOffset, 0) })
        })
    }
}

/**
 * A composable vertical slider bar for linear value selection.
 *
 * @param modifier modifier for styling and positioning.
 * @param value the current value of the slider.
 * @param track lambda defining the slider's track.
 * @param knob lambda defining the slider's knob.
 * @param onValueChanged callback when the value changes.
 */
@Composable
public fun SliderBarVertical(
    modifier: Modifier = Modifier,
    value: Float,
    track: (@Composable BoxScope.() -> Unit)? = null,
    knob: (@Composable BoxScope.() -> Unit)? = null,
    onValueChanged: (Float) -> Unit = {},
): Unit {
    var width by remember { mutableFloatStateOf(0f) }
    var height by remember { mutableFloatStateOf(0f) }
    var targetValue by remember { mutableFloatStateOf(value) }
    targetValue = value
    val currentOnValueChanged by rememberUpdatedState(onValueChanged)

    // Travel spans height - width/2, centered on the Box. For example, height 300 and width 40
    // give a travel of 280, so value 0 gives -140, 0.5 gives 0 and 1 gives +140 px.
    val knobOffset = remember(value, height) {
        ((value.coerceIn(0f, 1f)) * (height - width / 2f) - (height - width / 2f) / 2f).roundToInt()
    }

    Box(
        modifier = modifier
            .pointerInput(Unit) {
                // Positive y points down, so dragging down raises the value, and value 1 sits at
                // the bottom.
                detectDragGestures { _, dragAmount ->
                    targetValue = (targetValue + (dragAmount.y / height)).coerceIn(0f, 1f)
                    currentOnValueChanged(targetValue)
                }
            }
            .onGloballyPositioned { coordinates ->
                width = coordinates.size.width.toFloat()
                height = coordinates.size.height.toFloat()
            },
        contentAlignment = Alignment.Center
    ) {
        (if (track != null) {
            track()
        } else {
            Rect(
                modifier = Modifier.fillMaxHeight().fillMaxWidth(0.2f),
                radius = 100.dp
            )
        })

        // A square as wide as the bar, so the knob scales with the bar's width.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.0f)
                .offset { IntOffset(0, knobOffset) },
            contentAlignment = Alignment.Center
        ) {
            if (knob != null) {
                knob()
            } else {
                Circle()
            }
        }
    }
}
