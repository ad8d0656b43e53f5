/*
 * Immutable value for one audio item, holding its identifiers, names, path and millisecond
 * timings.
 */
package shared.storage.audio

import android.net.Uri

/**
 * takenTimeMs and isMusic default to null when omitted.
 */
data class AudioData (
    val contentId: Long?,
    val uri: Uri?,
    val title: String,
    val displayName: String,
    val path: String,
    val durationMs: Long,
    val addedTimeMs: Long?,
    val modifiedTimeMs: Long?,
    val takenTimeMs: Long? = null,
    val isMusic: Boolean? = null,
)
