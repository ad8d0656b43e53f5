/*
 * Clears focus only if the lazy list is scrolling at the moment of the call; it does not watch
 * scrolls itself.
 */
package app.ui.activity

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusManager

class ClearFocusOnListScroll(private val listState: LazyListState, private val focusManager: FocusManager) {
    suspend operator fun invoke() {
        if (listState.isScrollInProgress) focusManager.clearFocus()
    }
}
