/*
 * Constraint block for a body element: its top sits 10dp under the title, it spans the full parent
 * width, and its bottom stops at a horizontal guideline.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.Dimension

class Page2BodyConstraint(
    private val title: ConstrainedLayoutReference,
    private val guideline: ConstraintLayoutBaseScope.HorizontalAnchor
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(title.bottom, margin = 10.dp)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(guideline)
            // Height stretches to fill the gap between the title and the guideline, so a lower
            // guideline gives more room.
            height = Dimension.fillToConstraints
        }
    }
}
