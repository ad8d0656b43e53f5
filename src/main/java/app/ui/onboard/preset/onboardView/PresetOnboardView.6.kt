package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.ui.onboard.preset.PresetOnboardState
import shared.paywalls.data.PaywallState

/**
 * The four previews differ in PaywallState.from, 0 to 3, and Preview0 and Preview1 also override
 * one PresetOnboardState field each.
 */
@Composable
@Preview
private fun Preview0() {
    // The trailing lambda is empty, so anything PresetOnboardView invokes through it does nothing
    // in the preview.
    PresetOnboardView(
        modifier = Modifier.fillMaxSize(),
        state = PresetOnboardState(textLaunchGit = listOf(1)),
        state1 = PaywallState(
            from = 0
        )
    ) {

    }
}

@Composable
@Preview
private fun Preview1() {
    PresetOnboardView(
        modifier = Modifier.fillMaxSize(),
        state = PresetOnboardState(selectedIndex = 1),
        state1 = PaywallState(
            from = 1
        )
    ) {

    }
}

@Composable
@Preview
private fun Preview2() {
    PresetOnboardView(
        modifier = Modifier.fillMaxSize(),
        state = PresetOnboardState(),
        state1 = PaywallState(
            from = 2
        )
    ) {

    }
}

@Composable
@Preview
private fun Preview3() {
    PresetOnboardView(
        modifier = Modifier.fillMaxSize(),
        state = PresetOnboardState(),
        state1 = PaywallState(
            from = 3
        )
    ) {

    }
}
