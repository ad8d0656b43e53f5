/*
 * Composable helpers convert between pixels and Dp or Sp using the ambient LocalDensity,
 * remembering each result keyed on the value and the density.
 */
package shared.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Int.pxToDp() = with(LocalDensity.current) {
    // Cached per pixel value and density, so a density change recomputes the result.
    remember(this@pxToDp, this@with) {
        this@pxToDp.toDp()
    }
}

@Composable
fun Float.pxToDp() = with(LocalDensity.current) {
    remember(this@pxToDp, this@with) {
        this@pxToDp.toDp()
    }
}

@Composable
fun Double.pxToDp() = with(LocalDensity.current) {
    remember(this@pxToDp, this@with) {
        // The Double is narrowed to Float first, so precision beyond Float is lost.
        this@pxToDp.toFloat().toDp()
    }
}

@Composable
fun Dp.dpToPx() = with(LocalDensity.current) {
    remember(this@dpToPx, this@with) {
        this@dpToPx.toPx()
    }
}

@Composable
fun Int.dpToPx() = with(LocalDensity.current) {
    remember(this@dpToPx, this@with) {
        // The Int counts dp, not pixels: 16 at density 2 gives 32f px.
        this@dpToPx.dp.toPx()
    }
}

val Float.sp
    /**
     * Not remembered, so it is recomputed on each read; the Float counts pixels, so 30f at density
     * 2 and font scale 1.5 gives 10.sp.
     */
    @Composable get() = with(LocalDensity.current) {
        this@sp.toSp()
    }
