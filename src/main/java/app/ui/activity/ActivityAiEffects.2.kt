package app.ui.activity

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import shared.utils.DayNightProvideResources

/**
 * The back handler is enabled for as long as this screen stays composed, so system back always
 * reaches eventHandler.
 */
@Composable
fun AiEffectsScreen(
    modifier: Modifier = Modifier,
    state: AiEffectsScreenState,
    eventHandler: (AiEffectsScreenEvent) -> Unit
) {

    // Back closes the player while a file is playing, otherwise leaves the screen
    BackHandler {
        if (state.playingFile != null) eventHandler(AiEffectsScreenEvent.ClosePlayer) else eventHandler(AiEffectsScreenEvent.Back)
    }

    DayNightProvideResources {
        AiEffectsScreenLambda1(modifier, state, eventHandler)
    }
}
