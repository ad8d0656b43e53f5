/*
 * Centres the constrained element horizontally and links it to both vertical parent edges, so the
 * 0.93 vertical bias places it near the bottom.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope

internal object Page0Onboard2ButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            verticalBias = .93f
        }
    }

}
