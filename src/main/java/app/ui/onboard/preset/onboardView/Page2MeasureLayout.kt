/*
 * Placement step for a ConstraintLayout: when it is invoked in a placement scope, it passes the
 * measurables and their measured placeables to Measurer2.performLayout, which places them.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class Page2MeasureLayout(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        return measurer.performLayout(
            scope,
            measurables,
            placeableMap,
        )
    }
}
