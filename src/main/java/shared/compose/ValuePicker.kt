/*
 * Vertical wheel pickers in Compose: one scrolls through a list of strings, the other through
 * integers from min to max in steps. Each public picker wraps its Base in a layer that fades the
 * top and bottom edges. The Base holds a drag offset in an Animatable whose bounds stop scrolling
 * past either end. While dragging, the whole rows in the offset pick the centered item through
 * getItemIndexForOffset, and the remainder shifts and fades the five visible labels. On release,
 * fling settles the offset on a row boundary, the resulting index goes to onValueChange and the
 * offset returns to zero, so the caller must pass that index back as value for the new selection
 * to stay centered.
 */
package shared.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationResult
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Centered text for one row; every row of both pickers is drawn through it, using the style the
 * picker chooses for that row.
 */
@Composable
private fun Label(
    text: String,
    modifier: Modifier,
    style: TextStyle = LocalTextStyle.current
) {
    Text(
        text = text,
        modifier = modifier.pointerInput(Unit) {},
        textAlign = TextAlign.Center,
        style = style
    )
}

@Composable
fun ValueListPicker(
    modifier: Modifier = Modifier,
    list: List<String> = listOf("value 1", "value 2", "value 3"),
    value: Int = 0,
    valueHeight: Dp = 40.dp,
    textStyle: TextStyle = LocalTextStyle.current,
    textStyleCurrentValue: TextStyle = textStyle,
    onValueChange: (Int) -> Unit = {}
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Alpha just under 1 makes the graphics layer render offscreen, so the DstIn gradient
        // drawn after the content masks only the picker's own pixels. Rows fade to transparent at
        // the top and bottom edges and stay opaque through the middle.
        ValueListPickerBase(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer { alpha = 0.99F }
                .drawWithContent {
                    drawContent()
                    drawRect(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Black,
                                Color.Black,
                                Color.Transparent
                            )
                        ),
                        blendMode = BlendMode.DstIn
                    )
                },
            list = list,
            value = value,
            onValueChange = onValueChange,
            valueHeight = valueHeight,
            textStyle = textStyle,
            textStyleCurrentValue = textStyleCurrentValue
        )
    }

}

/**
 * Draws the list picker without the edge fade; value is the index of the centered item in list,
 * and onValueChange receives a new index.
 */
@Composable
fun ValueListPickerBase(
    modifier: Modifier = Modifier,
    list: List<String> = listOf("value 1", "value 2", "value 3"),
    value: Int = 0,
    onValueChange: (Int) -> Unit,
    valueHeight: Dp = 40.dp,
    textStyle: TextStyle = LocalTextStyle.current,
    textStyleCurrentValue: TextStyle = textStyle,
) {
    // Pixel height of one row; every offset, bound and rounding below is measured in multiples of
    // it.
    val halfNumbersColumnHeightPx = with(LocalDensity.current) { valueHeight.toPx() }
    val coroutineScope = rememberCoroutineScope()
    // Drag displacement from the centered value. Positive values move rows down and reveal earlier
    // items, negative ones reveal later items, and it returns to zero after each fling.
    val offset = remember { Animatable(0f) }
    // The offset may move down by value rows and up by size - 1 - value rows, so the centered
    // index can reach the first and last item but not beyond. Example: 5 items, value 2 and 100 px
    // rows give bounds -200 to 200.
    val bounds = remember(list, value) {
        val minBound = -(list.size - 1 - value) * halfNumbersColumnHeightPx
        val maxBound = value * halfNumbersColumnHeightPx
        Pair(minBound, maxBound)
    }
    // Bounds are applied on every recomposition, and snapTo and animateTo clamp to them. An empty
    // list gives a lower bound one row above the upper bound 0, which updateBounds rejects, so the
    // catch keeps the earlier bounds.
    try {
        offset.updateBounds(bounds.first, bounds.second)
    } catch (e: Exception) {
        // invalid bounds are ignored
    }
    // Part of the offset within the current row, carrying the offset's sign because Kotlin %
    // follows the dividend: at 100 px rows, 150 gives 50 and -150 gives -50.
    val offsetAnim = offset.value % halfNumbersColumnHeightPx
    // Whole rows of offset change the centered index. With offset 150 the index is value - 1 and
    // the remainder 50 shifts the labels, so the two together follow the finger without jumps.
    val itemIndex = getItemIndexForOffset(list.size, value, offset.value, halfNumbersColumnHeightPx)
    // Each drag delta is added to the offset through snapTo, which jumps without animation and
    // clamps to the bounds. It runs in a coroutine because snapTo suspends and the drag callback
    // does not.
    val state = rememberDraggableState { deltaPx ->
        coroutineScope.launch {
            offset.snapTo(offset.value + deltaPx)
        }
    }

    Box(
        modifier = modifier
            .height(valueHeight * 3)
            .draggable(
                state = state,
                orientation = Orientation.Vertical,
                onDragStopped = { velocity ->
                    coroutineScope.launch {
                        // The decay target is rounded to the nearest whole row, so the fling
                        // animates onto a row boundary. Example: at 100 px rows a natural target
                        // of 237 becomes 200 and one of -349 becomes -300; the bounds then clamp
                        // the result.
                        val endValue = offset.fling(
                            initialVelocity = velocity,
                            animationSpec = exponentialDecay(),
                            adjustTarget = { target ->
                                (target / halfNumbersColumnHeightPx).roundToInt() * halfNumbersColumnHeightPx
                            }
                        ).endState.value
                        // The settled offset becomes an index relative to value; for example value
                        // 2 and an end offset of 200 give index 0.
                        onValueChange(getItemIndexForOffset(list.size, value, endValue, halfNumbersColumnHeightPx))
                        // Resetting after reporting makes the picker recenter on whatever value is
                        // passed in next; if the caller keeps the old value, the old item returns
                        // to the center.
                        offset.snapTo(0f)
                    }
                }
            )
            .padding(vertical = 2 * valueHeight / 3),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 0.dp)
                .offset {
                    // Only the within-row remainder moves the column, because whole rows are
                    // absorbed into itemIndex, so the column never shifts by a full row.
                    IntOffset(
                        x = 0,
                        y = offsetAnim.roundToInt()
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            // Up to five rows are stacked around the center at -2, -1, 0, +1 and +2 row heights;
            // each guard skips a row whose index would fall outside the list.
            val modifierInternal = Modifier.align(Alignment.Center)
            if (itemIndex > 1)
                Label(
                    text = list[itemIndex - 2],
                    modifier = modifierInternal.offset(y = -2 * valueHeight).alpha(alpha = 0.2F),
                    style = textStyle
                )
            if (itemIndex > 0)
                // The row above brightens as a positive offset pulls it toward the center: at half
                // a row its alpha is 0.5, and it never drops below 0.2.
                Label(
                    text = list[itemIndex - 1],
                    modifier = modifierInternal.offset(y = -valueHeight)
                        .alpha(alpha = maxOf(0.2f, offsetAnim / halfNumbersColumnHeightPx)),
                    style = textStyle
                )
            // False only for an empty list, where the clamped index is 0. The centered row fades
            // as it moves away, reaching 0.5 alpha at half a row in either direction.
            if (itemIndex < list.size)
            Label(
                text = list[itemIndex],
                modifier = modifierInternal.alpha(alpha = maxOf(0.2f, 1 - abs(offsetAnim) / halfNumbersColumnHeightPx)),
                style = textStyleCurrentValue
            )
            if (itemIndex < list.size - 1)

                // The row below brightens as the offset goes negative, mirroring the row above.
                Label(
                    text = list[itemIndex + 1],
                    modifier = modifierInternal.offset(y = valueHeight).alpha(alpha = maxOf(0.2f, -offsetAnim / halfNumbersColumnHeightPx)),
                    style = textStyle
                )

            if (itemIndex < list.size - 2)
                // The outer rows keep a fixed 0.2 alpha whatever the offset.
                Label(
                    text = list[itemIndex + 2],
                    modifier = modifierInternal.offset(y = 2 * valueHeight).alpha(alpha =  0.2F),
                    style = textStyle
                )
        }
    }
}
/**
 * Same layout as ValueListPicker but for integers; value and onValueChange are positions counted
 * from min in steps, not the numbers shown.
 */
@Composable
fun ValueNumberPicker(
    modifier: Modifier = Modifier,
    min: Int = 0,
    max: Int = 10,
    step: Int = 1,
    value: Int = 0,
    valueHeight: Dp = 40.dp,
    textStyle: TextStyle = LocalTextStyle.current,
    textStyleCurrentValue: TextStyle = textStyle,
    formatter: ((Int) -> String)? = null,
    onValueChange: (Int) -> Unit = {}
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The edge fade works as in ValueListPicker.
        ValueNumberPickerBase(
            modifier = Modifier
                .fillMaxWidth()
                .graphicsLayer { alpha = 0.99F }
                .drawWithContent {
                    drawContent()
                    drawRect(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Black,
                                Color.Black,
                                Color.Transparent
                            )
                        ),
                        blendMode = BlendMode.DstIn
                    )
                },
            min = min,
            max = max,
            step = step,
            value = value,
            onValueChange = onValueChange,
            valueHeight = valueHeight,
            textStyle = textStyle,
            textStyleCurrentValue = textStyleCurrentValue,
            formatter = formatter
        )
    }

}

@Composable
fun ValueNumberPickerBase(
    modifier: Modifier = Modifier,
    min: Int = 0,
    max: Int = 10,
    step: Int = 1,
    value: Int = 0,
    onValueChange: (Int) -> Unit,
    valueHeight: Dp = 40.dp,
    textStyle: TextStyle = LocalTextStyle.current,
    textStyleCurrentValue: TextStyle = textStyle,
    formatter: ((Int) -> String)? = null,
) {
    val halfNumbersColumnHeightPx = with(LocalDensity.current) { valueHeight.toPx() }
    // Number of steps between min and max by integer division, so positions run from 0 to
    // totalSize, and a max off the step grid cannot be reached. Example: min 0, max 10 and step 3
    // give 3, showing 0, 3, 6 and 9. A step of 0 throws on division.
    val totalSize = (max - min) / step
    val coroutineScope = rememberCoroutineScope()
    val offset = remember { Animatable(0f) }
    // Same limits as the list picker, with totalSize as the last position.
    val bounds = remember(min, max, step, value) {
        val minBound = -(totalSize - value) * halfNumbersColumnHeightPx
        val maxBound = value * halfNumbersColumnHeightPx
        Pair(minBound, maxBound)
    }
    try {
        offset.updateBounds(bounds.first, bounds.second)
    } catch (e: Exception) {
        // invalid bounds are ignored
    }
    val offsetAnim = offset.value % halfNumbersColumnHeightPx
    // totalSize + 1 is the number of positions.
    val itemIndex = getItemIndexForOffset(totalSize + 1, value, offset.value, halfNumbersColumnHeightPx)
    val state = rememberDraggableState { deltaPx ->
        coroutineScope.launch {
            offset.snapTo(offset.value + deltaPx)
        }
    }

    Box(
        modifier = modifier
            .height(valueHeight * 3)
            .draggable(
                state = state,
                orientation = Orientation.Vertical,
                onDragStopped = { velocity ->
                    coroutineScope.launch {
                        val endValue = offset.fling(
                            initialVelocity = velocity,
                            animationSpec = exponentialDecay(),
                            adjustTarget = { target ->
                                (target / halfNumbersColumnHeightPx).roundToInt() * halfNumbersColumnHeightPx
                            }
                        ).endState.value
                        // The reported value is a position; the number shown for it is min +
                        // position * step.
                        onValueChange(getItemIndexForOffset(totalSize + 1, value, endValue, halfNumbersColumnHeightPx))
                        offset.snapTo(0f)
                    }
                }
            )
            .padding(vertical = 2 * valueHeight / 3),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp, vertical = 0.dp)
                .offset {
                    IntOffset(
                        x = 0,
                        y = offsetAnim.roundToInt()
                    )
                },
            contentAlignment = Alignment.Center
        ) {
            val modifierInternal = Modifier.align(Alignment.Center)
            if (itemIndex > 1)
                Label(
                    text = getTextInPos(min, step, itemIndex - 2, formatter),
                    modifier = modifierInternal.offset(y = -2 * valueHeight).alpha(alpha = 0.2F),
                    style = textStyle
                )
            if (itemIndex > 0)
                Label(
                    text = getTextInPos(min, step, itemIndex - 1, formatter),
                    modifier = modifierInternal.offset(y = -valueHeight)
                        .alpha(alpha = maxOf(0.2f, offsetAnim / halfNumbersColumnHeightPx)),
                    style = textStyle
                )
            // Drawn without a guard, since position 0 exists whenever max is not below min.
            Label(
                text = getTextInPos(min, step, itemIndex, formatter),
                modifier = modifierInternal.alpha(alpha = maxOf(0.2f, 1 - abs(offsetAnim) / halfNumbersColumnHeightPx)),
                style = textStyleCurrentValue
            )
            // totalSize is the last position, so these two guards match the list picker's size - 1
            // and size - 2 checks.
            if (itemIndex < totalSize)
                Label(
                    text = getTextInPos(min, step, itemIndex + 1, formatter),
                    modifier = modifierInternal.offset(y = valueHeight).alpha(alpha = maxOf(0.2f, -offsetAnim / halfNumbersColumnHeightPx)),
                    style = textStyle
                )
            if (itemIndex < totalSize - 1)
                Label(
                    text = getTextInPos(min, step, itemIndex + 2, formatter),
                    modifier = modifierInternal.offset(y = 2 * valueHeight).alpha(alpha =  0.2F),
                    style = textStyle
                )
        }
    }
}

/**
 * Performs a fling, either animating to an adjusted target or decaying freely
 * @param initialVelocity initial velocity of the fling gesture
 * @param animationSpec decay animation used to compute the target and, without an adjusted target, to animate
 * @param adjustTarget optional callback that gives possibility to adjust calculated fling target
 */
internal suspend fun Animatable<Float, AnimationVector1D>.fling(
    initialVelocity: Float,
    animationSpec: DecayAnimationSpec<Float>,
    adjustTarget: ((Float) -> Float?)?,
    block: (Animatable<Float, AnimationVector1D>.() -> Unit)? = null,
): AnimationResult<Float, AnimationVector1D> {
    // Natural stopping point of a decay from the current value; adjustTarget only inspects it, and
    // nothing is animated yet.
    val targetValue = animationSpec.calculateTargetValue(value, initialVelocity)
    // Both pickers pass an adjustTarget that never returns null, so they always take the animateTo
    // branch.
    val adjustedTarget = adjustTarget?.invoke(targetValue)
    return if (adjustedTarget != null) {
        // animateTo uses its default spring spec and starts from the fling velocity, so the motion
        // carries on into the snapped target; block, if given, runs on each frame.
        animateTo(
            targetValue = adjustedTarget,
            initialVelocity = initialVelocity,
            block = block
        )
    } else {
        // Without an adjusted target the value decays under animationSpec toward the predicted
        // target, unless the bounds stop it earlier.
        animateDecay(
            initialVelocity = initialVelocity,
            animationSpec = animationSpec,
            block = block
        )
    }
}

/**
 * Subtracts the whole rows in offset from value, truncating toward zero, then clamps into
 * 0..count-1. Example: count 5, value 2 and offset -130 at 100 px rows give 2 - (-1) = 3. With
 * count 0 the upper clamp is -1 and the lower clamp wins, giving 0.
 */
internal fun getItemIndexForOffset(count: Int, value: Int, offset: Float, halfNumbersColumnHeightPx: Float): Int {
    return max(0, min(value - (offset / halfNumbersColumnHeightPx).toInt(), count - 1))
}

/**
 * Maps a position to its number as min + pos * step, so min 5, step 5 and pos 3 give 20, then
 * formats it with formatter or with toString.
 */
private fun getTextInPos(min: Int, step: Int, pos: Int, formatter: ((Int) -> String)? = null) : String {
    val number = min + pos * step
    return if (formatter != null)
        formatter(number)
    else
        number.toString()
}
