/*
 * Three Modifier extensions wrap Compose's clickable and combinedClickable with a fixed choice of
 * visual feedback: none, or a ripple. Each call remembers its own MutableInteractionSource, so
 * press state outlives recomposition but is not shared with other modifiers.
 */
package shared.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Composable
fun Modifier.clickableNoEffect(onClick: () -> Unit): Modifier {
    // The null indication below means presses give no visual feedback at all.
    val interact = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interact,
        indication = null,
        onClick = onClick
    )
}

@Composable
fun Modifier.clickableRipple(radius: Dp = Dp.Unspecified, color: Color = Color.Unspecified, onClick: () -> Unit): Modifier {
    // Unspecified radius and color leave the ripple at the library's defaults.
    val interact = remember { MutableInteractionSource() }
    return clickable(
        interactionSource = interact,
        indication = ripple(radius = radius, color = color),
        onClick = onClick
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Modifier.combinedClickableRipple(radius: Dp = Dp.Unspecified, color: Color = Color.Unspecified, onClick: () -> Unit = {}, onLongClick: () -> Unit = {}, onDoubleClick: () -> Unit = {}): Modifier {
    val interact = remember { MutableInteractionSource() }
    return combinedClickable(
        interactionSource = interact,
        indication = ripple(radius = radius, color = color),
        onClick = onClick, onLongClick = onLongClick, onDoubleClick = onDoubleClick
    )
}
