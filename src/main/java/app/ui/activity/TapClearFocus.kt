/*
 * Pointer handler whose suspending detectTapGestures call keeps listening for taps and clears
 * focus on each one.
 */
package app.ui.activity

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TapClearFocus(private val focusManager: FocusManager) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { focusManager.clearFocus() })
    }
}
