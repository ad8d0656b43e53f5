/*
 * Forces a remeasure: flipping the boolean invalidates any measure pass that reads it, and marking
 * the constraint set dirty makes it rebuild its constraints.
 */
package app.ui.paywall.vertical

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

internal class PaywallConstraintRemeasure(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        remeasureRequesterState.value = !remeasureRequesterState.value
        constraintSet.setKnownDirty(true)
    }
}
