/*
 * Small Compose helpers: a box filled with a colour under a rounded-corner shape, and a dp-to-sp
 * conversion through the current density.
 */
package shared.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

enum class InsetDirection { start, top, end, bottom }

@Composable
fun Rect(
    modifier: Modifier = Modifier,
    radius: Dp = 0.dp,
    bg: Color = Color.Transparent,
) {
    // The background is drawn in the rounded shape, so radius 0 gives square corners.
    Box(modifier = modifier.background(bg, RoundedCornerShape(radius)))
}

@Composable
fun getSp(dp: Dp): TextUnit = with(LocalDensity.current) { dp.toSp() }
