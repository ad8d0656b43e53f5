/*
 * Copies the scope's current container object into a RawConstraintSet. The first copy fills both
 * the start and end states, and later copies are handed to a channel.
 */
package app.ui.paywall.vertical

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class PaywallComposeViewConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(scope.containerObject.clone())
        // If either state is unset, both get the same snapshot. Otherwise trySend offers the new
        // set without suspending, and its result is ignored.
        if (start.value == null || end.value == null) {
            start.value = rawConstraintSet
            end.value = start.value
        } else {
            channel.trySend(rawConstraintSet)
        }
    }
}
