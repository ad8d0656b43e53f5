/*
 * Onboarding screen contract exposing a view; all methods except release default to no-ops.
 */
package shared.onboard

import android.view.View

interface Onboard {
    val view: View

    fun setListener(listener: OnboardListener?) {}

    fun setConfig(config: OnboardConfig?) {}

    fun next() {}
    fun prev() {}
    fun end() {}

    fun onPaywallShowed(paywallPageId: Int) {}

    fun release()
}
