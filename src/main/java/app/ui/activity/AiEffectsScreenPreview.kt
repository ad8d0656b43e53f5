/*
 * Renders AiEffectsScreen in the Compose preview with fixed sample state (ten voices, one selected
 * voice, two generated-file entries) and an empty lambda as the final argument, so the screen can
 * be viewed without real data.
 */
package app.ui.activity

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import app.data.api.Voice
import java.io.File

@Composable
@Preview
private fun Preview() {
    val otherGeneratedFiles = listOf(
        AiEffectsGeneratedFileData("title 1", "subtitle 1", 2, File("")),
        AiEffectsGeneratedFileData("title 2", "subtitle 2", 2, File(""))
    )
    AiEffectsScreen(
        Modifier,
        AiEffectsScreenState(
            text = "text",
            voices = (0 until 10).map { Voice(it.toString(), "effect $it") },
            selectedVoice = Voice("1", "effect 0"),
            otherGeneratedFiles = otherGeneratedFiles,
            currentFile = otherGeneratedFiles[0],
        ),
        {}
    )
}
