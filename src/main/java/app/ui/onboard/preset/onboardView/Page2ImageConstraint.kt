/*
 * Constraint block that places an image between the span text and the continue button, stretched
 * to the parent's width.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class Page2ImageConstraint(
    private val spanText: ConstrainedLayoutReference,
    private val buttonContinue: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            top.linkTo(spanText.bottom)
            bottom.linkTo(buttonContinue.top)
            end.linkTo(parent.end)
            start.linkTo(parent.start)
            width = Dimension.fillToConstraints
            // Height is left unset, so when the image is shorter than the gap, 65% of the spare
            // space lies above it.
            verticalBias = 0.65f
        }
    }
}
