package app.ui.activity

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object BannerPointerHandler : PointerInputEventHandler {
    // Keeps awaiting pointer events for as long as the handler is attached.
    override suspend fun PointerInputScope.invoke() {
        // Events are awaited but never consumed or acted on, and the loop ends only through
        // cancellation.
        awaitPointerEventScope { while (true) awaitPointerEvent() }
    }
}
