/*
 * Constraint block for an element between spanText's bottom and the continue button's top,
 * stretched to the parent's full width.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class Page3SpanTextConstraints(
        private val spanText: ConstrainedLayoutReference,
        private val buttonContinue: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(p1: ConstrainScope) {
        p1.top.linkTo(spanText.bottom)
        p1.bottom.linkTo(buttonContinue.top)
        p1.end.linkTo(p1.parent.end)
        p1.start.linkTo(p1.parent.start)
        p1.width = Dimension.fillToConstraints
        // Instead of centering, 0.65 puts 65% of the leftover space between spanText and the
        // button above the element, so it sits nearer the button.
        p1.verticalBias = 0.65f
    }
}
