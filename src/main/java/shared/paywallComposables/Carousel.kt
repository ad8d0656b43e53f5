/*
 * Shows a horizontally snapping row that loops through the real items by repeating them in whole
 * cycles and mapping each slot back with modulo. One coroutine shares the list state with the row
 * and moves it forward one item after each delay.
 */
package shared.paywallComposables

import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun Carousel(
    modifier: Modifier = Modifier,
    itemsRealCount: Int,
    autoScrollDelayMs: Long = 3000,
    item: @Composable (index: Int) -> Unit,
) {

    // Start in the middle of a large, whole-cycle item range so the list can scroll both ways
    val startItem = 500 / itemsRealCount * itemsRealCount
    // For 3 real items this gives 999 slots starting at 498, both multiples of 3, so the first
    // item shown is real index 0; a count of zero throws on division.
    val itemsCount = 1000 / itemsRealCount * itemsRealCount

    val listState = rememberLazyListState()
    val snapBehavior = rememberSnapFlingBehavior(listState)

    LaunchedEffect(Unit) {
        listState.scrollToItem(startItem)
        while (isActive) {
            delay(autoScrollDelayMs)
            // Skips this step while the user drags or flings, so the auto-scroll does not fight
            // the gesture.
            if (!listState.isScrollInProgress) {
                listState.animateScrollToItem(listState.firstVisibleItemIndex + 1)
            }
        }
    }

    Box(modifier = modifier) {
        LazyRow(
            modifier = Modifier
                .fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(horizontal = 8.dp),
            flingBehavior = snapBehavior,
        ) {
            items(itemsCount) { index ->
                item(index % itemsRealCount)
            }
        }
    }
}
