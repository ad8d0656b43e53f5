/*
 * Immutable main-screen state whose fields all default, so MainScreenState() gives a valid
 * starting snapshot.
 */
package app.ui.activity

data class MainScreenState(
    val isPremium: Boolean = false,
    val isBannedCurrency: Boolean = false,
    val isPremiumFunctionBlocked: Boolean = false,
    val tutorial: Int = 0,
    val tutorialState: Int = 0,
    val tutorialText: String = "",
)
