/*
 * Immutable record describing one video: identity, names, file path, duration and timestamps, all
 * times in milliseconds.
 */
package shared.storage.video

import android.net.Uri

data class VideoData(
    val contentId: Long?,
    val uri: Uri?,
    val title: String,
    val displayName: String,
    val path: String,
    val durationMs: Long,
    val addedTimeMs: Long?,
    val modifiedTimeMs: Long?,
    val takenTimeMs: Long? = null
)
