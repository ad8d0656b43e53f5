package app.ui.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.data.api.Voice
import shared.compose.Spacer

private fun generatedFileClick(eventHandler: (AiEffectsScreenEvent) -> Unit, fileIdx: Int) {
    eventHandler(AiEffectsScreenEvent.GeneratedFileClicked(fileIdx))
}

/**
 * Sends the same event as generatedFileClick, with fileIdx passed through unchanged.
 */
private fun generatedFileClickItem(eventHandler: (AiEffectsScreenEvent) -> Unit, fileIdx: Int) {
    eventHandler(AiEffectsScreenEvent.GeneratedFileClicked(fileIdx))
}

/**
 * Hides the keyboard before sending the event. When no controller is present, only the event is
 * sent.
 */
private fun voiceClick(keyboardController: SoftwareKeyboardController?, eventHandler: (AiEffectsScreenEvent) -> Unit, voiceIdx: Int) {
    keyboardController?.hide()
    eventHandler(AiEffectsScreenEvent.VoiceClicked(voiceIdx))
}

// One voice tile: generated icon with a play/pause or loading overlay when selected, and the voice name below.
@Composable
fun AiVoiceItem(
    modifier: Modifier = Modifier,
    state: AiEffectsScreenState,
    itemData: Voice,
    selected: Boolean = false,
) {
    // Clip comes before background so the fill follows the 16dp rounded corners. The border colour
    // marks selection.
    Box(
        modifier
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(R.color.uiBg))
            .border(
                1.dp,
                if (selected) colorResource(R.color.app1) else colorResource(R.color.uiOutline),
                RoundedCornerShape(16.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Square at 40% of the available size. For example, a 100dp-wide tile gives a 40dp
            // icon.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxSize(.4f)
                    .aspectRatio(1f),
            ) {
                GeneratedIcon(Modifier.fillMaxSize(), itemData.name)
                if (selected) {
                    // Drawn after the icon so the Box stacks it on top. The half-alpha tint keeps
                    // the icon visible under the control.
                    Box(
                        Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                            .background(colorResource(R.color.appFgContrast).copy(alpha = .5f))
                            .border(2.dp, colorResource(R.color.app1), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // Loading takes precedence over play/pause. Both flags come from the
                        // screen state, not from this voice, so they are shown only on the
                        // selected tile.
                        if (state.sampleLoading) {
                            CircularProgressIndicator(
                                color = colorResource(R.color.app1)
                            )
                        } else {
                            Icon(
                                painter = painterResource(
                                    if (state.playingSample) {
                                        R.drawable.ic_pause
                                    } else {
                                        R.drawable.ic_play
                                    }
                                ),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                                tint = colorResource(R.color.app1)
                            )
                        }
                    }
                }
            }
            Spacer(8.dp)
            // Two lines at most, so long names keep tile heights bounded.
            Text(
                itemData.name,
                maxLines = 2,
                style = TextStyle(
                    color = colorResource(R.color.appText),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
            )
        }
    }
}
