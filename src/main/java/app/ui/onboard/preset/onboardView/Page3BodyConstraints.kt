/*
 * Constraint block for a body element, placed 10 dp below the title and centered horizontally
 * between the parent edges, whose height stretches down to the guideline.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

private class Page3BodyConstraints(
        private val title: ConstrainedLayoutReference,
        private val guideline: ConstraintLayoutBaseScope.HorizontalAnchor,
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(title.bottom, margin = 10.dp)
        p1.start.linkTo(p1.parent.start)
        p1.end.linkTo(p1.parent.end)
        p1.bottom.linkTo(guideline)
        // Without fillToConstraints the top and bottom links would only center the element in that
        // span instead of sizing it to fill the span.
        p1.height = Dimension.fillToConstraints
    }
}
