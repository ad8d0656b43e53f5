/*
 * Constraint block that pins an element to its parent's top, centered horizontally.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope

private object Page3TopBarConstraints : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        p1.top.linkTo(p1.parent.top)
    }
}
