/*
 * Holds one generated file's display text, length in seconds, cached file and an optional media
 * Uri.
 */
package app.ui.activity

import android.net.Uri
import java.io.File

data class AiEffectsGeneratedFileData(
        val title: String,
        val subtitle: String,
        val durationSec: Int,
        val cacheFile: File,
        val mediaUri: Uri? = null
)
