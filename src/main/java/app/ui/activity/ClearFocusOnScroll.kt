/*
 * Clears focus only if the ScrollState is scrolling at the moment of the call, otherwise nothing
 * happens.
 */
package app.ui.activity

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.focus.FocusManager

class ClearFocusOnScroll(private val scrollState: ScrollState, private val focusManager: FocusManager) {
    suspend operator fun invoke() {
        if (scrollState.isScrollInProgress) focusManager.clearFocus()
    }
}
