/*
 * Hosts the preset onboarding screen in a fragment built on the shared paywall base, using a
 * Compose view as its content. The fragment-scoped view model supplies three state flows that the
 * composable reads, and it receives user events through handleEvent.
 */
package app.ui.onboard.preset

import android.content.Context
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.ui.onboard.preset.onboardView.PresetOnboardView
import shared.paywalls.base.PaywallFragmentBase
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallState

class PresetOnboardFragment : PaywallFragmentBase() {

    override val viewModel: PresetOnboardViewModel by viewModels()

    override val content: (Context) -> View = { context ->
        ComposeView(context).apply {
            setContent {
                // Each collectAsState call subscribes while in composition, so any new emission
                // from these flows recomposes PresetOnboardView with the latest values.
                val viewState by viewModel.viewState.collectAsState()
                val state: PaywallState by viewModel.state.collectAsState()
                val data: PaywallData? by viewModel.data.collectAsState()
                // The modifier keeps its default value
                PresetOnboardView(
                    state = viewState,
                    onboardState = state,
                    data = data,
                    eventHandler = viewModel::handleEvent
                )
            }
        }
    }
}
