/*
 * Immutable state for saving an effect, with defaults: output quality, channels, sample rate, save
 * progress and file name, source, effect tag, and permission flags.
 */
package app.ui.activity

data class ActivitySaveEffectState(
    val quality: Int = 2,
    val channelsCount: Int = 2,
    val sampleRate: Int = 44100,
    val saving: Boolean = false,
    val savingProgress: Float = 0f,
    val savingFileName: String = "",
    val source: String = "",
    val effectTag: String = "",

    val permsGranted: Boolean = false,
    val permsGrantCompleted: Boolean = false
)
