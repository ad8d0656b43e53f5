/*
 * Centres an element horizontally and ties it to both parent edges with vertical bias 0.93, which
 * places it near the bottom.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope

object Page2FooterConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            verticalBias = 0.93f
        }
    }
}
