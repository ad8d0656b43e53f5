/*
 * Constrains an element to all four parent edges, then uses a vertical bias of 0.93 to keep it
 * horizontally centered but close to the parent's bottom.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope

internal object Page1Constrain4 : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            verticalBias = 0.93f
        }

        return
    }
}
