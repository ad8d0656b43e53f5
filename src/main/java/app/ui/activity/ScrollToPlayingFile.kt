/*
 * Animates the list to the playing file's row only when a file is playing and indexOf finds it; a
 * result of -1 skips scrolling.
 */
package app.ui.activity

import androidx.compose.foundation.lazy.LazyListState

class ScrollToPlayingFile(private val state: AiEffectsScreenState, private val listState: LazyListState) {
    suspend operator fun invoke() {
        if (state.playingFile != null) {
            val index = state.generatedFilesList.indexOf(state.playingFile)
            if (index != -1) listState.animateScrollToItem(index)
        }
    }
}
