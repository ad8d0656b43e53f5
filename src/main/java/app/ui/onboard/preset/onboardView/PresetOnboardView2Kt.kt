package app.ui.onboard.preset.onboardView

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Restart callback for Page2Onboard2: re-invokes it with the caller's change flags forced.
private fun page2Onboard2Restart(function: (PaywallEvent) -> Unit, changed: Int, composer: Composer, force: Int) {
    // Bit 0 is Compose's force bit, so Page2Onboard2 cannot skip on restart.
    Page2Onboard2(function, composer, updateChangedFlags(changed or 1))
}
