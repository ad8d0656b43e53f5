/*
 * Takes snapshots of a ConstraintLayout scope's container as RawConstraintSet values and routes
 * each one into the two Compose states or into a channel.
 */
package app.ui.activity

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet

import kotlinx.coroutines.channels.Channel

class ConstraintSetCapture(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    // The first set fills both states; later sets are sent through the channel.
    override fun invoke() {
        scope.apply {
            val set = RawConstraintSet(containerObject.clone())
            // If either state is still null, both count as unset and are filled together.
            if (start.value == null || end.value == null) {
                start.value = set
                // end holds the same instance as start, so both begin identical.
                end.value = start.value
            } else channel.trySend(set)
        }
    }
}
