package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import app.ui.onboard.preset.PresetOnboardState

import shared.paywalls.data.PaywallState

/**
 * One preview per page value, 0 through 3, with default onboarding state, so the rendered pages
 * differ only by PaywallState.page.
 */
@Preview
@Composable
private fun Preview0() {
    // The trailing lambda is empty, so any callback the view invokes does nothing in preview.
    PresetOnboardView2(
        Modifier.fillMaxSize(),
        PresetOnboardState(),
        PaywallState(page = 0),
    ) {}
}

@Preview
@Composable
private fun Preview1() {
    PresetOnboardView2(
        Modifier.fillMaxSize(),
        PresetOnboardState(),
        PaywallState(page = 1),
    ) {}
}

@Preview
@Composable
private fun Preview2() {
    PresetOnboardView2(
        Modifier.fillMaxSize(),
        PresetOnboardState(),
        PaywallState(page = 2),
    ) {}
}

@Preview
@Composable
private fun Preview3() {
    PresetOnboardView2(
        Modifier.fillMaxSize(),
        PresetOnboardState(),
        PaywallState(page = 3),
    ) {}
}
