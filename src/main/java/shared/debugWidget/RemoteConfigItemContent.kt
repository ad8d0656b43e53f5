/*
 * Renders one row of a lazy list of remote values. It looks up the item by index and gives
 * RemoteValueItem change and reset callbacks that send events tagged with that index. Both
 * callbacks are remembered per handler and index, so recompositions reuse them.
 */
package shared.debugWidget

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class RemoteConfigItemContent(
    private val items: List<RemoteValueData>,
    private val eventHandler: (DebugWidgetEvent) -> Unit,
) : @Composable (LazyItemScope.(Int) -> Unit) {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val data = items[index]
        val onValueChange = remember(eventHandler, index) {
            RemoteValueChangeHandler(eventHandler, index)
        }
        val onValueReset = remember(eventHandler, index) {
            RemoteValueResetHandler(eventHandler, index)
        }
        RemoteValueItem(
            data,
            onValueChange,
            onValueReset
        )
    }
}
