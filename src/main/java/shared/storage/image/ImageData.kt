/*
 * Immutable value for one image, holding its identifiers, names, path and millisecond timestamps,
 * with no duration.
 */
package shared.storage.image

import android.net.Uri

data class ImageData (
    val contentId: Long?,
    val uri: Uri?,
    val title: String,
    val displayName: String,
    val path: String,
    val addedTimeMs: Long?,
    val modifiedTimeMs: Long?,
    val takenTimeMs: Long? = null
)
