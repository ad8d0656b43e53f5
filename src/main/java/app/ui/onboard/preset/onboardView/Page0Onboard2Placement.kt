/*
 * Placement block for a constraint-layout measure pass: when it is invoked with a placement scope,
 * it hands that scope, the measurables and their mapped placeables to measurer.performLayout,
 * which does all positioning.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

import kotlin.jvm.functions.Function1

private class Page0Onboard2Placement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>,
) :
    Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(
            scope,
            measurables,
            placeableMap
        )
    }
}
