/*
 * Supplies the shared paywall fragment base with a fragment-scoped view model and a vertical
 * layout view.
 */
package app.ui.paywall.vertical

import android.content.Context
import android.view.View
import androidx.fragment.app.viewModels
import shared.paywalls.base.PaywallFragmentBase
import shared.paywalls.base.PaywallViewModelBase

class PaywallVerticalFragment : PaywallFragmentBase() {

    override val viewModel : PaywallViewModelBase by viewModels<PaywallViewModelBase>()

    /**
     * Each call of this lambda builds a new PaywallVerticalView from the context it is given.
     */
    override val content : (context: Context) -> View = { context ->
        PaywallVerticalView(context)
    }
}
