/*
 * Shows the preset onboarding as a Compose view in a paywall fragment, feeding the view model's
 * three state flows into it and sending its events back; the page count is set once the view
 * exists.
 */
package app.ui.onboard.preset

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import app.ui.onboard.preset.onboardView.PresetOnboardView2
import shared.SharedRC
import shared.paywalls.base.PaywallFragmentBase

class PresetOnboardFragment2 : PaywallFragmentBase() {
    override val viewModel by viewModels<PresetOnboardViewModel>()

    override val content: (Context) -> View = {
        ComposeView(it).apply {
            setContent {
                // Each collected flow triggers recomposition of the view whenever it emits a new
                // value.
                val onboardState by viewModel.viewState.collectAsState()
                val paywallState by viewModel.state.collectAsState()
                val paywallData by viewModel.data.collectAsState()

                PresetOnboardView2(
                    state = onboardState,
                    onboardState = paywallState,
                    data = paywallData,
                    eventHandler = viewModel::handleEvent
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A config value of 2 yields seven pages; any other value yields three, the same as the
        // state's default.
        viewModel.setUpPagesNumber(if (SharedRC.rcOnbScreen.get().toInt() == 2) 7 else 3)
    }
}
