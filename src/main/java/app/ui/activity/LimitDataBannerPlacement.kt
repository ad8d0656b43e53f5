/*
 * Adapts a measurer to the placement callback form: when invoked with a placement scope, it has
 * the measurer place the measurables using the precomputed placeables.
 */
package app.ui.activity

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class LimitDataBannerPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Any, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {

    override fun invoke(scope: Placeable.PlacementScope) {
        this.measurer.performLayout(scope, this.measurables, this.placeableMap)
    }
}
