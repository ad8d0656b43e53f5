/*
 * Immutable state, changed through copy; the defaults describe a demo run before permissions are
 * granted, with the waveform still loading and no bars.
 */
package app.ui.activity

data class ActivityEffectsState(
    val selectedPreset: Int = 0,
    val currentEffectName: String = "",
    val isDemo: Boolean = true,
    val durationText: String = "",
    val source: String = "other",
    val permsGranted: Boolean = false,
    val permsGrantCompleted: Boolean = false,
    val waveFormLoading: Boolean = true,
    val waveFormDataBars: List<Int> = emptyList(),
)
