/*
 * Constraint block that centers an element horizontally and sets it low within its parent.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope

private object Page3ButtonConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.bottom.linkTo(p1.parent.bottom)
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        p1.top.linkTo(p1.parent.top)
        // With top and bottom linked to the parent, 93% of the free vertical space goes above the
        // element.
        p1.verticalBias = 0.93f
    }
}
