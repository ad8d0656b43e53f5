/*
 * Constrains a Page 1 element into the vertical gap between the bottom of spanText and the top of
 * buttonContinue, and stretches it across the parent's full width.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class Page1Constrain3(private val spanText: ConstrainedLayoutReference, private val buttonContinue: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        with(constrainAs) {
            top.linkTo(spanText.bottom)
            bottom.linkTo(buttonContinue.top)
            end.linkTo(parent.end)
            start.linkTo(parent.start)
            width = Dimension.fillToConstraints
            // A bias of 0.65 places the element below the gap's midpoint, nearer the button; 0.5
            // would center it.
            verticalBias = 0.65f
        }

        return
    }
}
