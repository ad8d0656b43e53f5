/*
 * Immutable text-to-speech screen state holding the input text, initialization flags, language and
 * voice lists with selections defaulting to -1, and the saving file name and progress.
 */
package app.ui.activity

data class TTSScreenState(
    val text: String = "",
    val isInitializeStarted: Boolean = false,
    val isInitialized: Boolean = false,
    val isInitializing: Boolean = false,
    val languages: List<String> = emptyList(),
    val language: Int = -1,
    val voices: List<String> = emptyList(),
    val voice: Int = -1,
    val saving: Boolean = false,
    val savingFileName: String = "",
    val savingProgress: Float = 0f,
)
