/*
 * Centres the image horizontally and links its top and bottom to the parent, so its vertical bias
 * decides where in the parent's height it sits.
 */
package app.ui.onboard.preset.onboardView

import androidx.constraintlayout.compose.ConstrainScope

object Page4Onboard2ImageConstraints: Function1<ConstrainScope, Unit> {
    override operator fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // A bias of 0.34 puts 34% of the free vertical space above the image. With 1000 px
            // free, 340 px go above and 660 px below.
            verticalBias = 0.34f
        }
    }
}
