/*
 * Builds a colour scheme and an icon bitmap from one key and writes them into two Compose states,
 * with the scheme first.
 */
package app.ui.activity

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

import app.utils.TrackIconGenerator

class GeneratedIconLoader(
    private val key: String,
    private val colorScheme: MutableState<TrackIconGenerator.ColorScheme?>,
    private val bitmap: MutableState<ImageBitmap?>
) {
    suspend operator fun invoke() {
        val scheme = TrackIconGenerator.generateColorScheme(key)
        colorScheme.value = scheme
        // asImageBitmap wraps the Android bitmap so Compose can draw it.
        bitmap.value = TrackIconGenerator.generateIcon(key).bitmap.asImageBitmap()
    }
}
