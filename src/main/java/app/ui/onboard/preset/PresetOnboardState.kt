/*
 * Holds the onboarding selections and the page count, which defaults to three.
 */
package app.ui.onboard.preset

data class PresetOnboardState(
    val selectedForWhatItems: List<Int> = emptyList(),
    val selectedExperience: Int? = null,
    val pages: Int = 3,
)
