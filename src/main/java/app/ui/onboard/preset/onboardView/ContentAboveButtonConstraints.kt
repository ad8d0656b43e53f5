/*
 * Lays out a ConstraintLayout child across the parent's full width, vertically between the bottom
 * of typeText and the top of buttonContinue.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ContentAboveButtonConstraints(
    private val typeText: ConstrainedLayoutReference,
    private val buttonContinue: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.start.linkTo(constrainScope.parent.start)
        constrainScope.end.linkTo(constrainScope.parent.end)
        constrainScope.top.linkTo(typeText.bottom)
        constrainScope.bottom.linkTo(buttonContinue.top)
        // With bias 0.2, 20% of any spare vertical space goes above the content and 80% below,
        // keeping it near typeText.
        constrainScope.verticalBias = 0.2F
    }
}
