/*
 * Draws a toggle switch whose knob can be tapped or dragged from one end to the other. The track
 * and knob are either supplied by the caller or drawn as a default pill and circle from Material
 * SwitchColors. The knob's position is a horizontal bias from -1 (left, unchecked) to 1 (right,
 * checked). When idle, the bias springs to the end that matches checked. During a drag it follows
 * the finger with no animation, and on release the side the knob is on is reported through
 * onCheckedChange. The switch keeps no checked state of its own, so the caller must pass the new
 * value back in.
 */
package shared.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp

@Composable
private fun Preview() = Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    var s1 by remember { mutableStateOf(false) }
    Switch(checked = s1, onCheckedChange = { s1 = it })

    Spacer(8.dp)

    var s2 by remember { mutableStateOf(true) }
    Switch(checked = s2, onCheckedChange = { s2 = it })
}

/**
 * Default look: the track and thumb colors change with checked at once, with no animation; only
 * the knob's position animates.
 */
@Composable
fun Switch(
    modifier: Modifier = Modifier.size(42.dp, 24.dp),
    checked: Boolean = false,
    colors: SwitchColors = SwitchDefaults.colors(),
    onCheckedChange: ((Boolean) -> Unit)? = null
) = Switch(
    modifier,
    checked,
    {
        Box(
            Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(1000.dp))
                .background(if (checked) colors.checkedTrackColor else colors.uncheckedTrackColor)
        )
    },
    {
        // The thumb fills 67% of the knob box, which is a square as tall as the switch, so it sits
        // inset within the track.
        Box(
            Modifier
                .fillMaxSize(0.67f)
                .background(if (checked) colors.checkedThumbColor else colors.uncheckedThumbColor, CircleShape)
                .aspectRatio(1f)
        ) {}
    },
    onCheckedChange
)

@Composable
fun Switch(
    modifier: Modifier = Modifier.size(42.dp, 24.dp),
    checked: Boolean = false,
    track: @Composable BoxScope.() -> Unit,
    knob: @Composable BoxScope.() -> Unit,
    onCheckedChange: ((Boolean) -> Unit)? = null
) {
    // trackW holds the measured width in pixels. bias holds the knob position, which can run past
    // -1..1 during a drag and is clamped only when drawn.
    var isDrag by remember { mutableStateOf(false) }
    var dragX by remember { mutableStateOf(0f) }
    val trackW = remember { mutableFloatStateOf(0f) }
    val bias = remember { mutableFloatStateOf(if (checked) 1f else -1f) }

    val animateBias = when {
        isDrag -> bias.floatValue
        checked -> 1f
        else -> -1f
    }

    // A zero-length tween makes the animated value jump straight to the drag position. The spring
    // gives the settling motion after a release or a tap.
    val animationSpec: AnimationSpec<Float> = when {
        isDrag -> tween(0, 0)
        else -> spring()
    }

    val animateValue by animateFloatAsState(
        targetValue = animateBias,
        animationSpec = animationSpec
    )

    // Read again only when isDrag changes, so during a drag it holds the knob's bias from the
    // moment the drag began.
    val startValue = remember(isDrag) { animateValue }

    // While dragging, the knob moves from its start position by the drag distance relative to the track width
    bias.floatValue = remember(isDrag, animateValue, dragX, trackW.floatValue) {
        when {
            // Example: on a 126 px track starting unchecked at -1, a 21 px drag gives -1 +
            // 21/126*6 = 0, and a 42 px drag gives 1, fully right.
            isDrag -> startValue + (dragX / trackW.floatValue) * 6f
            else -> animateValue
        }
    }

    Box(
        modifier
            .clickable {
                // A tap only requests the opposite value; the knob moves once the caller passes
                // the new checked back in.
                onCheckedChange?.invoke(!checked)
            }
            .onGloballyPositioned {
                trackW.floatValue = it.size.width.toFloat()
            }
            .pointerInput(Unit) {
                // On release the switch reports checked only when the bias is above 0, so a knob
                // exactly centred reports unchecked. A cancel reports nothing, and the knob
                // springs back to the current state.
                detectDragGestures(
                    onDragStart = {
                        isDrag = true
                        dragX = 0f
                    },
                    onDragEnd = {
                        onCheckedChange?.invoke(bias.floatValue > 0f)
                        isDrag = false
                        dragX = 0f
                    },
                    onDragCancel = {
                        isDrag = false
                        dragX = 0f
                    }
                ) { change, offset ->
                    change.consume()
                    dragX += offset.x
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Box(Modifier.fillMaxSize()) { track() }

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .align(
                    BiasAlignment(
                        bias.floatValue.coerceIn(-1f..1f),
                        0f
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            // The knob box is a full-height square, placed horizontally by the clamped bias and
            // centred vertically.
            knob()
        }
    }
}
