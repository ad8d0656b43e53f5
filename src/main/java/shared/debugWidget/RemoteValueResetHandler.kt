/*
 * Sends a RemoteValueReset event for its fixed row index each time it is invoked.
 */
package shared.debugWidget

internal class RemoteValueResetHandler(
    private val eventHandler: (DebugWidgetEvent) -> Unit,
    private val index: Int
) : () -> Unit {

    override fun invoke() {
        eventHandler(DebugWidgetEvent.RemoteValueReset(index))
    }
}
