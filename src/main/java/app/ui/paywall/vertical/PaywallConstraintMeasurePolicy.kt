/*
 * Measures and places ConstraintLayout children by handing both passes to a Measurer2.
 * performMeasure sizes the children into a map and returns the layout's width and height, then
 * performLayout places the children from that same map. The measure pass reads two snapshot
 * states, so a change to either one reruns the measurement.
 */
package app.ui.paywall.vertical

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2
import androidx.compose.ui.unit.Constraints

internal class PaywallConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The map is filled by performMeasure and then read by performLayout, so it must be
        // created fresh before measuring on each pass.
        val placeableMap = mutableMapOf<Measurable, Placeable>()
        // This value is read only to subscribe the measure pass to content changes.
        contentTracker.value
        val (width, height) = measurer.performMeasure(
            constraints,
            layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel
        )
        return remeasureRequesterState.run {
            // This is read only so that toggling the flag invalidates this measure pass.
            value
            layout(width = width, height = height) {
                measurer.performLayout(
                    this,
                    measurables,
                    placeableMap
                )
            }
        }
    }
}
