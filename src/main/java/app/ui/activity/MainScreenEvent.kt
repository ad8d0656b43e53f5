/*
 * User actions the main screen can report: navigation targets, menu presses and choices, back and
 * tutorial advance. Being sealed, a when over it can be exhaustive without an else branch.
 */
package app.ui.activity

sealed class MainScreenEvent {
    data object ToRecord : MainScreenEvent()
    data object ToEffectsScreen : MainScreenEvent()
    data object ToAIVoices : MainScreenEvent()
    data object ToMyStudio : MainScreenEvent()
    data object ToLibrary : MainScreenEvent()
    data object ToSettings : MainScreenEvent()
    data object ToTTS : MainScreenEvent()
    data object CrownPressed : MainScreenEvent()
    data object MenuThemePressed : MainScreenEvent()
    /**
     * Only variant with a payload, the theme picked from the menu as an Int.
     */
    data class MenuThemeSelected(val theme: Int) : MainScreenEvent()
    data object MenuPrivacyPressed : MainScreenEvent()
    data object MenuSharePressed : MainScreenEvent()
    data object MenuRatePressed : MainScreenEvent()
    data object MenuRemoveAdsPressed : MainScreenEvent()
    data object Back : MainScreenEvent()
    data object TutorialNextPressed : MainScreenEvent()
}
