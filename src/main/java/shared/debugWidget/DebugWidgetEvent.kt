/*
 * Defines the closed set of actions a debug widget can emit: bare signals, or events carrying a
 * tool, tab, remote-value index or new value.
 */
package shared.debugWidget

import android.app.Activity

sealed class DebugWidgetEvent {
    data object ResetRate : DebugWidgetEvent()
    data object ShowPaywall : DebugWidgetEvent()
    data object ShowOnboard : DebugWidgetEvent()
    data object ShowRate : DebugWidgetEvent()
    /**
     * Carries an Activity reference, so whatever holds this event also keeps that Activity
     * reachable.
     */
    data class CustomToolClicked(val tool: Int, val activity: Activity) : DebugWidgetEvent()
    data class RemoteValueReset(val index: Int) : DebugWidgetEvent()
    data class RemoteValueChanged(val index: Int, val newValue: String?) : DebugWidgetEvent()
    data class TabChanged(val tab: Int) : DebugWidgetEvent()
}
