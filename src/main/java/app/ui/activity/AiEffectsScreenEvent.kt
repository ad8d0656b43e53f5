/*
 * Defines the closed set of actions the AI effects screen can emit, so a `when` over these events
 * can be exhaustive without an `else` branch.
 */
package app.ui.activity

sealed class AiEffectsScreenEvent {

    data object Back : AiEffectsScreenEvent()

    data class TextChanged(val newText: String) : AiEffectsScreenEvent()
    data class VoiceClicked(val voiceIndex: Int) : AiEffectsScreenEvent()
    data object Generate : AiEffectsScreenEvent()

    /**
     * These three events name a generated file by its list index rather than by the file itself.
     */
    data class GeneratedFileClicked(val generatedFileIndex: Int) : AiEffectsScreenEvent()
    data class GeneratedFileDeleteClicked(val generatedFileIndex: Int) : AiEffectsScreenEvent()
    data class GeneratedFileShareClicked(val generatedFileIndex: Int) : AiEffectsScreenEvent()

    data object PlayerPrev : AiEffectsScreenEvent()
    data object PlayerPlayPause : AiEffectsScreenEvent()
    data object PlayerNext : AiEffectsScreenEvent()
    data object PlayerShare : AiEffectsScreenEvent()
    data object ClosePlayer : AiEffectsScreenEvent()

    /**
     * Carries the new progress as a Float, with no range enforced here.
     */
    data class PlayingProgressChanged(val newPlayingProgress: Float) : AiEffectsScreenEvent()

    data object CloseDialog : AiEffectsScreenEvent()
}
