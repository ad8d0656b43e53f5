/*
 * Centres the title horizontally and places it in the vertical gap between the image's bottom and
 * the continue button's top.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class Page4Onboard2TitleConstraints(
    val image: ConstrainedLayoutReference, // Arg 0
    val buttonContinue: ConstrainedLayoutReference, // Arg 1
) : Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(image.bottom)
            bottom.linkTo(buttonContinue.top)
            // A bias of 0.18 keeps the title close under the image. With a 400 px gap, 72 px lie
            // above it and 328 px below.
            verticalBias = 0.18f
        }
    }
}
