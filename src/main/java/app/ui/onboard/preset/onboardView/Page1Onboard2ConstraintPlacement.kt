/*
 * Placement callback that hands the placement scope, the measurables and their placeables to the
 * measurer's performLayout.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class Page1Onboard2ConstraintPlacement(
    private val measurer: Measurer2, private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
