/*
 * The fragment's content factory builds a ComposeView that renders PaywallComposeView from the
 * view model's state and data flows, and sends UI events back to viewModel.handleEvent.
 */
package app.ui.paywall.vertical

import android.content.Context
import android.view.View
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import shared.paywalls.base.PaywallFragmentBase
import shared.paywalls.base.PaywallViewModelBase

class PaywallComposeFragment : PaywallFragmentBase() {

    /**
     * viewModels creates the view model lazily on first access and scopes it to this fragment.
     */
    override val viewModel: PaywallViewModelBase by viewModels<PaywallViewModelBase>()
    override val content: (Context) -> View = { context ->
        ComposeView(context)
            .apply {
                setContent {
                    // collectAsState recomposes the view whenever state or data emits a new value.
                    val state = viewModel.state.collectAsState()
                    val data = viewModel.data.collectAsState()
                    PaywallComposeView(state = state.value, data = data.value, eventHandler = viewModel::handleEvent)
                }
            }
    }
}
