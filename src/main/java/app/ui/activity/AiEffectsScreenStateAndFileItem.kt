/*
 * Holds the data for an AI effects screen (goal text, preview items and generated files) and the
 * events the screen sends, and draws one generated file as a row. The row shows a note icon, a
 * title, a dimmed subtitle, a formatted duration and a menu button. The state passed in is used
 * only to find the item's position in generatedFilesList. Picking Delete or Share in the popup
 * sends an event with that position to eventHandler and then closes the popup, so the caller owns
 * every change to the list. Whether the menu is open is kept separately inside each row.
 */
package app.ui.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import app.R
import app.Utils
import shared.compose.Spacer
import shared.compose.clickableRipple

// ─────────────────────────────────────────────────────────────────────────────
//  Models
// ─────────────────────────────────────────────────────────────────────────────

/**
 * One item of the effects preview list.
 */
data class AiEffectPreviewItem(
    val title:    String,
    val subtitle: String,
    val effect:   String,
)

/**
 * One generated audio file.
 */
data class AiEffectsGeneratedFileData(
    val title:       String,
    val subtitle:    String,
    val durationSec: Int,
    val effects:     String,
)

// ─────────────────────────────────────────────────────────────────────────────
//  State
// ─────────────────────────────────────────────────────────────────────────────

data class AiEffectsScreenState(
    val goalText:   String                  = "",
    val previewList: List<AiEffectPreviewItem>  = emptyList(),
    val generatedFilesList: List<AiEffectsGeneratedFileData> = emptyList(),
)

/**
 * Events go from the UI to eventHandler. DeleteFile and ShareFile carry the position worked out in
 * GeneratedFileItem, which is -1 when the item is not in generatedFilesList, and the handler gets
 * that value unchanged.
 */
sealed interface AiEffectsScreenEvent {
    data object ClickedGenerate  : AiEffectsScreenEvent
    data object ClickedCancel    : AiEffectsScreenEvent
    /**
     * The index points into generatedFilesList as it was at the row's last composition, not as it
     * is when the handler runs.
     */
    data class  DeleteFile(val index: Int)   : AiEffectsScreenEvent
    data class  ShareFile(val index: Int)    : AiEffectsScreenEvent
    data class  GoalTextChanged(val value: String)                 : AiEffectsScreenEvent
}

// ─────────────────────────────────────────────────────────────────────────────
//  GeneratedFileItem
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun GeneratedFileItem(
    modifier:       Modifier = Modifier,
    state:          AiEffectsScreenState,
    itemData:       AiEffectsGeneratedFileData,
    selected:       Boolean = false,
    eventHandler:   (AiEffectsScreenEvent) -> Unit,
) {
    // Position of this file in the generated list, passed along with menu events
    val index = remember(state.generatedFilesList, itemData, System.identityHashCode(itemData)) {
        // The item is matched by identity first, so two equal items each get their own index;
        // equality is used only when no entry is this very instance, and an item missing from the
        // list gets -1. Keyed on list and item, it is recomputed only when either changes.
        state.generatedFilesList.indexOfFirst { it === itemData }.takeIf { it >= 0 }
            ?: state.generatedFilesList.indexOf(itemData)
    }

    // Modifier order matters: the border is drawn first, with the same 16dp corners as the clip
    // that follows, and the 16dp padding comes after it, so the content sits inside the outline.
    // When not selected, the caller's modifier is used as given.
    Row(
        modifier = (if (selected) modifier.border(
            width = 1.dp,
            color = colorResource(R.color.app1),
            shape = RoundedCornerShape(16.dp)
        ) else modifier)
            .clip(RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // fillMaxHeight with aspectRatio(1f) makes the icon a square whose side is the row's
        // height. scale(0.7f) shrinks only the drawing, so the icon still takes up the full square
        // in the layout.
        Image(
            painter = painterResource(R.drawable.ic_music_note2),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .scale(0.7f)
        )
        // Spacer here takes a Dp directly and puts a fixed gap between row children.
        Spacer(10.dp)

        // weight(1f) gives the text column all the width left after the fixed-size items. A long
        // title is then cut to one line instead of pushing the duration and the menu out of the
        // row.
        Column(Modifier.weight(1f)) {
            Text(
                text = itemData.title,
                maxLines = 1,
                style = TextStyle(
                    color = colorResource(R.color.appText),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            )
            Spacer(4.dp)
            // The subtitle uses the same colour as the title, dimmed to 80% opacity and a smaller
            // size, so it reads as secondary.
            Text(
                text = itemData.subtitle,
                maxLines = 1,
                style = TextStyle(
                    color = colorResource(R.color.appText),
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                ),
                modifier = Modifier.alpha(0.8f),
            )
        }
        Spacer(10.dp)


        // Keyed only on durationSec, so the formatting runs again only when the duration changes,
        // not on every recomposition of the row.
        val time = remember(
            itemData.durationSec
        ) {
            // The text layout of the duration, such as how minutes and seconds are shown, comes
            // entirely from Utils.getSecondFormattedText.
            Utils.getSecondFormattedText(
                itemData.durationSec
            )
        }

        Text(
            text = time,
            maxLines = 1,
            style = TextStyle(
                color = colorResource(R.color.appText),
                fontSize = 16.sp,
                textAlign = TextAlign.Center
            )
        )

        Spacer(10.dp)


        // The Box gives DropdownMenu its anchor, so the popup opens at the menu icon instead of at
        // the edge of the row.
        Box {
            // The open/closed flag belongs to this row alone and is lost when the row leaves
            // composition, so a popup is never shared between rows.
            var expandedMenu by remember {
                mutableStateOf(false)
            }

            // ── Three-dot menu ────────────────────────────────────
            Image(
                painter = painterResource(R.drawable.ic_menu),
                contentDescription = null,
                colorFilter = ColorFilter.tint(colorResource(R.color.appText)),
                modifier = Modifier
                    .size(20.dp)
                    .clickableRipple {
                        // A tap only opens the menu. Closing happens through onDismissRequest or
                        // after an action.
                        expandedMenu = true
                    },
            )


            // onDismissRequest runs when the popup is dismissed without a choice, for example by a
            // tap outside it, and resets the flag so the next tap on the icon opens it again.
            DropdownMenu(
                expanded = expandedMenu,
                onDismissRequest = {
                    expandedMenu = false
                },
                properties = PopupProperties(
                    usePlatformDefaultWidth = true
                ),
                shape = RoundedCornerShape(12.dp),
                containerColor = colorResource(R.color.app1),
            ) {

                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // ── Delete ───────────────────────────────────────
                    run {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickableRipple {
                                    // The event is sent before the menu closes and uses the index
                                    // remembered for this row. If the list has changed since the
                                    // last composition, that index can be out of date.
                                    eventHandler(
                                        AiEffectsScreenEvent.DeleteFile(
                                            index = index
                                        )
                                    )
                                    // The flag is reset after the handler returns, so the popup
                                    // does not stay open over a row the handler may have removed.
                                    expandedMenu = false
                                }
                                .padding(horizontal = 12.dp, vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.Delete,
                                contentDescription = null,
                                tint = colorResource(R.color.appFgContrast),
                            )
                            Spacer(8.dp)
                            Text(
                                "Delete",
                                color = colorResource(R.color.appFgContrast),
                            )
                        }
                        // The divider follows only Delete. Share has none, so no line appears
                        // under the last entry.
                        HorizontalDivider(
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .alpha(0.2f),
                            color = colorResource(R.color.appFgContrast),
                        )
                    }

                    // Each run block only groups one menu entry; it adds no layout of its own, so
                    // the entries stack directly in the Column.
                    run {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickableRipple {
                                    // Share works like Delete: the same index is passed on, and
                                    // the caller decides what sharing that file means.
                                    eventHandler(
                                        AiEffectsScreenEvent.ShareFile(
                                            index = index
                                        )
                                    )
                                    // Closing here means a second tap cannot send ShareFile again
                                    // while the popup is still showing.
                                    expandedMenu = false
                                }
                                .padding(horizontal = 12.dp, vertical = 2.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(
                                imageVector = Icons.Rounded.Share,
                                contentDescription = null,
                                tint       = colorResource(R.color.appFgContrast),
                            )
                            Spacer(8.dp)
                            Text(
                                "Share",
                                color      = colorResource(R.color.appFgContrast),
                            )
                        }
                    }
                }
            }
        }
    }
}
