/*
 * Contract for one onboarding page view; only release must be implemented.
 */
package shared.onboard

import android.view.View

interface OnboardPage {
    val view: View

    fun setOnboard(onboard: Onboard) {}
    fun setConfig(config: OnboardConfig?) {}

    fun release()
}
