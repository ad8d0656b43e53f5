/*
 * Wraps an edited string in a RemoteValueChanged event for a fixed row index and forwards it.
 */
package shared.debugWidget

internal class RemoteValueChangeHandler(
    private val eventHandler: (DebugWidgetEvent) -> Unit,
    private val index: Int
) : (String) -> Unit {

    override fun invoke(newValue: String) {
        eventHandler(DebugWidgetEvent.RemoteValueChanged(index, newValue))
    }
}
