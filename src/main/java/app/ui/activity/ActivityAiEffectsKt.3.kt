package app.ui.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import app.utils.TrackIconGenerator
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal fun isMenuOpen(state: MutableState<Boolean>): Boolean = state.value

internal fun setMenuOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

internal fun onDeleteClicked(
    onEvent: (AiEffectsScreenEvent) -> Unit,
    generatedFileIndex: Int,
    isMenuOpen: MutableState<Boolean>,
) {
    // The event is sent before the menu is closed.
    onEvent(AiEffectsScreenEvent.GeneratedFileDeleteClicked(generatedFileIndex))
    setMenuOpen(isMenuOpen, false)
}

internal fun onShareClicked(
    onEvent: (AiEffectsScreenEvent) -> Unit,
    generatedFileIndex: Int,
    isMenuOpen: MutableState<Boolean>,
) {
    onEvent(AiEffectsScreenEvent.GeneratedFileShareClicked(generatedFileIndex))
    setMenuOpen(isMenuOpen, false)
}

// Draws the generated icon on top of three blurred copies of itself, giving a glow.
@Composable
fun GeneratedIcon(
    modifier: Modifier = Modifier,
    key: String,
) {
    val bitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    val colorScheme = remember { mutableStateOf<TrackIconGenerator.ColorScheme?>(null) }
    // The effect restarts when the key changes and cancels the previous generation. The remembered
    // states are not keyed, so the old icon stays visible until the new bitmap arrives.
    LaunchedEffect(key) {
        // Generation runs off the main thread. As a child of the effect's scope, it is cancelled
        // together with the effect.
        launch(Dispatchers.Default) {
            generateIcon(key, colorScheme, bitmap)
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // The state is read once so that all four layers draw the same bitmap.
        val capturedBitmap = bitmap.value
        if (capturedBitmap != null) {
            // Box draws its children in order. The widest blur goes first and the sharp copy goes
            // last, on top. Unbounded edges let the glow spread past the image bounds.
            Image(
                bitmap = capturedBitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().blur(radius = 15.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded),
            )
            Image(
                bitmap = capturedBitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().blur(radius = 5.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded),
            )
            Image(
                bitmap = capturedBitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().blur(radius = 2.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded),
            )
            Image(
                bitmap = capturedBitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

internal fun bitmapValue(bitmap: MutableState<ImageBitmap?>): ImageBitmap? = bitmap.value

internal fun setBitmap(
    bitmap: MutableState<ImageBitmap?>,
    value: ImageBitmap?,
) {
    bitmap.value = value
}

internal fun colorSchemeValue(
    colorScheme: MutableState<TrackIconGenerator.ColorScheme?>,
): TrackIconGenerator.ColorScheme? = colorScheme.value

internal fun setColorScheme(
    colorScheme: MutableState<TrackIconGenerator.ColorScheme?>,
    value: TrackIconGenerator.ColorScheme?,
) {
    colorScheme.value = value
}

private suspend fun generateIcon(
    key: String,
    colorScheme: MutableState<TrackIconGenerator.ColorScheme?>,
    bitmap: MutableState<ImageBitmap?>,
) {
    // An IOException or IllegalArgumentException clears the bitmap so nothing is drawn. If the
    // color scheme was already set when the icon step fails, that scheme stays in place.
    try {
        val scheme = TrackIconGenerator.generateColorScheme(key)
        setColorScheme(colorScheme, scheme)
        setBitmap(bitmap, TrackIconGenerator.generateIcon(arrayOf(key)).asImageBitmap())
    } catch (e: IOException) {
        setBitmap(bitmap, null)
    } catch (e: IllegalArgumentException) {
        setBitmap(bitmap, null)
    }
}
