/*
 * Hosts the AI effects screen in a Hilt-injected activity: onCreate applies the day-night theme,
 * registers the activity with the shared session and rate helpers, initializes the view model,
 * then sets Compose content. The screen collects the view model's state and passes each user event
 * back to handleEvent.
 */
package app.ui.activity

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import dagger.hilt.android.AndroidEntryPoint
import shared.SharedApp
import shared.SharedRate
import shared.utils.DayNightProvideResources
import shared.utils.applyDayNightTheme

@AndroidEntryPoint(AppCompatActivity::class)
class ActivityAiEffects : Hilt_ActivityAiEffects() {

    val viewModel: ActivityAiEffectsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDayNightTheme()
        SharedApp.session.addHolderWithLifecycle(this, lifecycle)
        SharedRate.setActivityForAutoShow(this)
        // init receives the activity itself and runs before setContent, so it is called before the
        // first state collection.
        viewModel.init(this)

        setContent {
            // collectAsState recomposes the screen each time the view model emits a new state.
            val state by viewModel.state.collectAsState()
            AiEffectsScreen(
                modifier = Modifier.fillMaxSize(),
                state = state,
                eventHandler = viewModel::handleEvent
            )
        }
    }
}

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
        AiEffectsScreenContent(modifier, state, eventHandler)
    }
}
