/*
 * Closed set of user actions on the text-to-speech screen, so a when over it needs no else branch.
 */
package app.ui.activity

sealed class TTSScreenEvent {

    data class TextChange(val newText: String) : TTSScreenEvent()
    data class SelectLanguage(val newLanguage: Int) : TTSScreenEvent()
    data class SelectVoice(val newVoice: Int) : TTSScreenEvent()

    data object Speech : TTSScreenEvent()

    data object Save : TTSScreenEvent()

}
