/*
 * Spacer composables that only take up room: one sized to the system-bar inset on a chosen side,
 * weighted spacers that share leftover space in a Row or Column, and fixed spacers along the
 * scope's main axis or a named axis.
 */
package shared.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsEndWidth
import androidx.compose.foundation.layout.windowInsetsStartWidth
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun InsetSpacer(direction: InsetDirection) {
    val systemBars = WindowInsets.systemBars
    // Keyed on direction alone, so the modifier is rebuilt only when the side changes.
    val modifier = remember(direction) {
        when (direction) {
            // Start and end follow the layout direction, so in right-to-left layouts start is the
            // right edge.
            InsetDirection.start -> Modifier.windowInsetsStartWidth(systemBars)
            InsetDirection.top -> Modifier.windowInsetsTopHeight(systemBars)
            InsetDirection.end -> Modifier.windowInsetsEndWidth(systemBars)
            InsetDirection.bottom -> Modifier.windowInsetsBottomHeight(systemBars)
        }
    }

    Spacer(modifier)
}

/**
 * Weighted spacers split leftover main-axis space by weight; weights 1 and 2 get one third and two
 * thirds.
 */
@Composable fun ColumnScope.Spacer(weight: Float) {
    Spacer(Modifier.weight(weight))
}
@Composable fun RowScope.Spacer(weight: Float) {
    Spacer(Modifier.weight(weight))
}

/**
 * The scope picks the axis: height inside a Column, width inside a Row.
 */
@Composable fun ColumnScope.Spacer(size: Dp) {
    Spacer(Modifier.height(size))
}
@Composable fun RowScope.Spacer(size: Dp) {
    Spacer(Modifier.width(size))
}

@Composable fun SpacerHeight(height: Dp) {
    Spacer(Modifier.height(height))
}
@Composable fun SpacerWidth(width: Dp) {
    Spacer(Modifier.width(width))
}
