/*
 * Each invocation turns the scope's current container object into a RawConstraintSet and hands it
 * either to the two shared states or to the channel.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

/*
 * The first snapshot seeds both start and end states; later snapshots are sent through the channel.
 */
class Page4ConstraintsUpdate(
        private val scope: ConstraintLayoutScope,
        private val start: MutableState<RawConstraintSet?>,
        private val end: MutableState<RawConstraintSet?>,
        private val channel: Channel<RawConstraintSet>,
) : () -> Unit {
    override fun invoke() {
        val rawConstraintSet = RawConstraintSet(
                scope.containerObject.clone()
        )

        // If either state is still null, both receive this same snapshot, so start and end are
        // equal.
        if (start.value == null || end.value == null) {
            start.value = rawConstraintSet
            end.value = start.value
        } else {
            // trySend does not suspend, and its result is ignored, so if the channel is full or
            // closed the snapshot is dropped.
            channel.trySend(rawConstraintSet)
        }
    }
}
