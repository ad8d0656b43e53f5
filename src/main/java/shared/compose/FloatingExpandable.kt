/*
 * Draws a grey, rounded panel that can be dragged around and shows a header with a title and an
 * arrow icon, plus optional content while expanded. The first overload holds the expanded flag and
 * the drag offset in remembered state and passes them to the second overload, which only renders.
 * Drag deltas from the header are added to the offset. The offset is then passed through pxToDp to
 * move the panel.
 */
package shared.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * Each drag delta is added to the running position, so drags of (10, 0) then (5, -3) leave the
 * panel at (15, -3).
 */
@Composable
fun FloatingExpandable(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable (() -> Unit)? = null,
) {
    var expanded by remember { mutableStateOf(false) }
    var dragPosition by remember { mutableStateOf(Offset.Zero) }

    FloatingExpandable(
        modifier = modifier,
        title = title,
        expanded = expanded,
        dragPosition = dragPosition,
        onExpandClick = { expanded = !expanded },
        onDrag = { dragPosition += it },
        content = content,
    )
}

/**
 * The caller owns both values here, so the panel only moves or expands if onDrag and onExpandClick
 * update what is passed back in.
 */
@Composable
fun FloatingExpandable(
    modifier: Modifier = Modifier,
    title: String,
    expanded: Boolean,
    dragPosition: Offset,
    onExpandClick: () -> Unit,
    onDrag: (Offset) -> Unit,
    content: @Composable (() -> Unit)? = null,
) {
    // Offset comes before clip and background so the rounded grey shape moves with it, and clip
    // comes before background so the fill gets the rounded corners.
    Column(
        modifier = modifier
            .wrapContentSize()
            .offset(x = dragPosition.x.pxToDp(), y = dragPosition.y.pxToDp())
            .clip(RoundedCornerShape(16.dp))
            .background(Color.Gray.copy(alpha = 0.7f)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Forwards drag deltas of the header row to the caller
        val handler: PointerInputEventHandler = remember(onDrag) {
            PointerInputEventHandler {
                // The callback gets the delta since the last event, not the total distance, which
                // is why the callers add it up.
                detectDragGestures { _, offset ->
                    onDrag(offset)
                }
            }
        }
        // Only this header row handles drags, so dragging over the expanded content does not move
        // the panel.
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .pointerInput(Unit, handler),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = title)
            if (expanded) {
                Spacer(1f)
            }
            Spacer(8.dp)
            // Only the icon takes clicks, not the whole header, and it points down while expanded.
            Icon(
                imageVector = if (expanded) Icons.Rounded.KeyboardArrowDown else Icons.Rounded.KeyboardArrowUp,
                contentDescription = null,
                modifier = Modifier.clickableRipple(
                    onClick = onExpandClick,
                ),
            )
        }
        // A null content leaves just the header, even when expanded.
        if (expanded) {
            content?.invoke()
        }
    }
}

/**
 * Uses the stateful overload, so the preview starts collapsed at zero offset.
 */
@Composable
@Preview
private fun Preview() = FloatingExpandable(
    title = "preview",
    content = { Text(text = "123") },
)
