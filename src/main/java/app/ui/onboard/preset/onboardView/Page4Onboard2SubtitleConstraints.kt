/*
 * Centres a subtitle horizontally and places it in the vertical gap between the reference given as
 * titleText and the top of the continue button.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class Page4Onboard2SubtitleConstraints(
    val titleText: ConstrainedLayoutReference, // Arg 0
    val buttonContinue: ConstrainedLayoutReference, // Arg 1
) : Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(titleText.bottom)
            bottom.linkTo(buttonContinue.top)
            // A bias of 0.2 keeps the line near the upper reference. With a 500 px gap, 100 px lie
            // above it and 400 px below.
            verticalBias = 0.2f
        }
    }
}
