/*
 * Draws circular coloured shapes that can hold content and react to taps. Each composable forces a
 * 1:1 aspect ratio so the circle shape fills a square box. ClickableCircle clips to the circle and
 * then uses either the clickableRipple helper or a plain clickable with no indication.
 */
package shared.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color

@Composable
inline fun Circle(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    bg: Color = Color.Transparent,
    content: @Composable BoxScope.() -> Unit = {},
) {
    Box(
        modifier = modifier
            .background(bg, CircleShape)
            .aspectRatio(1f),
        contentAlignment = contentAlignment,
    ) {
        content()
    }
}

/**
 * Overload without content, taking only modifier and bg; with the transparent default it draws
 * nothing visible but still takes up a square.
 */
@Composable
fun Circle(
    modifier: Modifier = Modifier,
    bg: Color = Color.Transparent,
) {
    Box(
        modifier = modifier
            .background(bg, CircleShape)
            .aspectRatio(1f),
        contentAlignment = Alignment.TopStart,
    ) {
    }
}


/**
 * onClick is wrapped in a non-null lambda, so the circle stays clickable even when onClick is
 * null, and a tap then does nothing.
 */
@Composable
fun ClickableCircle(
    modifier: Modifier = Modifier,
    contentAlignment: Alignment = Alignment.Center,
    bg: Color = Color.Transparent,
    onClick: (() -> Unit)? = null,
    ripple: Boolean = true,
    content: @Composable BoxScope.() -> Unit = {},
) = Box(
    modifier = if (ripple) {
        modifier
            .clip(CircleShape)
            .background(bg)
            .aspectRatio(1f)
            .clickableRipple(onClick = { onClick?.invoke() })
    } else {
        // With indication set to null, a press shows no visual feedback; the interaction source is
        // remembered so that it lasts across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        modifier
            .clip(CircleShape)
            .background(bg)
            .aspectRatio(1f)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {onClick?.invoke()}
            )
    },
    contentAlignment = contentAlignment,
) {
    content()
}
