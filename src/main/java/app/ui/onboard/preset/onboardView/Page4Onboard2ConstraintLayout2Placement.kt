/*
 * Places the children of the constraint layout: when run inside a placement scope, it passes the
 * measurables and their placeables to the measurer's performLayout.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class Page4Onboard2ConstraintLayout2Placement(
    val measurer: Measurer2,
    val measurables: List<Measurable>,
    val placeableMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override operator fun invoke(placementScope: Placeable.PlacementScope) {
        measurer.performLayout(placementScope, measurables, placeableMap)
    }
}
