package shared.compose

import android.graphics.BlurMaskFilter
import android.os.Build
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultShadowColor
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.platform.inspectable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Stable
fun Modifier.advancedShadow(
    blur: Dp = 0.dp,
    cornersRadius: Dp = 0.dp,
    spread: Dp = 0.dp,
    color: Color = Color.Black,
    alpha: Float = 1.0f,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
    marginTop: Dp = 0.dp,
    marginBottom: Dp = 0.dp,
    marginStart: Dp = 0.dp,
    marginEnd: Dp = 0.dp
): Modifier = drawBehind {

    // On API 29 and later the shape is filled with transparentColor, so only the shadow layer
    // drawn in shadowColor is visible.
    val shadowColor = color.copy(alpha = alpha).toArgb()
    val transparentColor = color.copy(alpha = 0.0f).toArgb()

    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()

    drawContext.canvas.apply {

        // With a blur of 0 the shape is filled with shadowColor and no blur is applied.
        if (blur > 0.dp) {
            // Below API 29 the shape itself is blurred; from API 29 on a shadow layer is drawn under a transparent shape
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                frameworkPaint.color = shadowColor
                // offsetX and offsetY are applied only through setShadowLayer on API 29 and later,
                // not in this branch.
                frameworkPaint.maskFilter = (BlurMaskFilter(blur.toPx(), BlurMaskFilter.Blur.NORMAL))
            } else {
                frameworkPaint.color = transparentColor
                frameworkPaint.setShadowLayer(
                    blur.toPx(), offsetX.toPx(), offsetY.toPx(), shadowColor
                )
            }
        } else {
            frameworkPaint.color = shadowColor
        }

        // Spread grows each edge outward and margins pull it back in. For example, with a width of
        // 100 px, spread 4 px, marginStart 10 px and marginEnd 0, left = -4 + 10 = 6 and right =
        // 100 + 4 - 0 = 104.
        drawRoundRect(
            left = -spread.toPx() + marginStart.toPx(),
            top = -spread.toPx() + marginTop.toPx(),
            right = size.width + spread.toPx() - marginEnd.toPx(),
            bottom = size.height + spread.toPx() - marginBottom.toPx(),
            cornersRadius.toPx(),
            cornersRadius.toPx(),
            paint
        )
    }
}


/**
 *  Draws a shadow, that emits ambient light around the shape of the composable. Ambient light
 *  comes from the overall sky and looks different depending on the weather, time of day etc.
 *
 *  When [clip] is true and [size] is 0.dp or less, this wouldn't draw a shadow,
 *  but will clip the contents of this composable to [shape].
 *
 *  @param size The size of the shadow.
 *  @param shape Defines a shape of a shadow that will be drawn.
 *  @param clip When true, the content will be clipped to [shape]. If [size] is more than 0.dp,
 *  then clip is assumed to be true
 *  @param color The color of the ambient part of the shadow. If the shadow is clipped, only the
 *  ambient part is rendered.
 */
@Stable
fun Modifier.shadowAmbient(
    size: Dp,
    shape: Shape = RectangleShape,
    clip: Boolean = size > 0.dp,
    color: Color = DefaultShadowColor
) = if (size > 0.dp || clip) {
    inspectable(
        inspectorInfo = debugInspectorInfo {
            name = "shadow"
            properties["size"] = size
            properties["shape"] = shape
            properties["clip"] = clip
            properties["color"] = color
        }
    ) {
        graphicsLayer {
            // The elevation in pixels is taken directly from size.
            shadowElevation = size.toPx()
            this.shape = shape
            this.clip = clip
            ambientShadowColor = color
        }
    }
} else {
    // When size is 0.dp or less and clip is false, the modifier is returned unchanged.
    this
}
