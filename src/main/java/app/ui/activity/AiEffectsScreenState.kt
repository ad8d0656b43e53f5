/*
 * Immutable snapshot of the AI effects screen, covering text input, voice loading and choice,
 * sample and generation progress, generated files and playback.
 */
package app.ui.activity

import app.data.api.Voice

/**
 * Defaults describe an idle, empty screen with nothing selected or playing.
 */
data class AiEffectsScreenState(
    val text: String = "",
    val voicesLoading: Boolean = false,
    val voices: List<Voice> = emptyList(),
    val selectedVoice: Voice? = null,
    val sampleLoading: Boolean = false,
    val generating: Boolean = false,
    val generatedFilesList: List<AiEffectsGeneratedFileData> = emptyList(),
    val playingFile: AiEffectsGeneratedFileData? = null,
    val playingProgress: Float = 0f,
    val playing: Boolean = false,
    val playingSample: Boolean = false,
    val limitUpdateData: String? = null,
)
