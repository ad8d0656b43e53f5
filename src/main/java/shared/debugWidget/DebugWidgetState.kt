/*
 * Holds the selected tab index and the remote config rows the debug widget shows.
 */
package shared.debugWidget

data class DebugWidgetState(
    val tab: Int = 0,
    val values: List<RemoteValueData> = emptyList()
)
