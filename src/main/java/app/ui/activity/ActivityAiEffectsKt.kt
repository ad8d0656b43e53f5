/*
 * Draws a screen where the user types text, picks an AI voice from a grid, starts a generation,
 * and then lists, plays, deletes or shares the generated files. Every composable reads
 * AiEffectsScreenState and reports each user action as an AiEffectsScreenEvent through the onEvent
 * callback, so screen data changes only when the caller passes in a new state. The only local
 * state is each file row's menu flag and each icon's bitmap. Scrolling or tapping the content
 * clears focus, which hides the keyboard.
 */
package app.ui.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.ui.nunitoBold

import shared.compose.Spacer
import shared.compose.clickableRipple
import androidx.compose.material3.Icon
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.data.api.Voice
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.utils.TrackIconGenerator
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.constraintlayout.compose.ConstraintLayout
import shared.utils.isNight
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Delete
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Slider
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import app.Utils

/**
 * Root of the screen, built as one Box whose children are drawn in order. The scrolling column
 * comes first, then the bottom-aligned column with the Generate button and player, then the
 * generating overlay, then the limit banner. Each later layer covers the earlier ones, so
 * reordering them changes what receives touches.
 */
@Composable
fun AiEffectsScreenContent(
    modifier: Modifier,
    state: AiEffectsScreenState,
    onEvent: (AiEffectsScreenEvent) -> Unit
) {
    val app1 = colorResource(R.color.app1)
    val app2 = colorResource(R.color.app2)
    val mainGradients = remember {
        Brush.horizontalGradient(
            listOf(
                app1,
                app2
            )
        )
    }

    // Both are read from composition locals here so the lambdas below can use them: the focus
    // callback, the scroll effects, the tap detectors and the voice tile click. The keyboard
    // controller may be null, hence the safe calls.
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager: FocusManager = LocalFocusManager.current

    Box(
        modifier = modifier
            .background(colorResource(R.color.appBg))
            .imePadding()
            .focusable()
            .onFocusChanged {
                // Hides the soft keyboard whenever the observed focus state reports unfocused,
                // which follows the clearFocus calls made on scroll and tap below.
                if (!it.isFocused) keyboardController?.hide()
            }
    ) {
        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {

                // matchParentSize sizes the gradient to its sibling title bar, whose height
                // includes the status bar inset, so the gradient also fills the area behind the
                // status bar. Only the bottom corners are rounded.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(RoundedCornerShape(bottomStart = 17.dp, bottomEnd = 17.dp))
                        .background(mainGradients)
                )

                // statusBarsPadding pushes the 64dp bar below the status bar. The back button sits
                // at the bar's start and the title is centred in the full bar width, not in the
                // space after the button.
                Box(
                    modifier = Modifier
                        .statusBarsPadding()
                        .fillMaxWidth()
                        .height(64.dp)
                ) {

                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .clip(CircleShape)
                            .clickableRipple {
                                // Back is only reported here; what happens next is left to the
                                // event handler.
                                onEvent(AiEffectsScreenEvent.Back)
                            }
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_back),
                            contentDescription = null,
                            modifier = Modifier
                                .size(16.dp)
                                .align(Alignment.Center),
                            colorFilter = ColorFilter.tint(
                                colorResource(R.color.appFgContrast)
                            )
                        )
                    }

                    Text(
                        modifier = Modifier
                            .align(Alignment.Center),
                        text = stringResource(R.string.ai_effects),
                        style = TextStyle(
                            color = colorResource(R.color.appFgContrast),
                            fontFamily = nunitoBold,
                            fontSize = 16.sp
                        )
                    )
                }
            }


            val scrollState = rememberScrollState()

            // Scrolling the content drops focus from the text field
            LaunchedEffect(scrollState.isScrollInProgress) {
                // The effect restarts each time the flag flips, so this check runs once when
                // scrolling starts and once when it stops; only the start clears focus.
                if (scrollState.isScrollInProgress) {
                    focusManager.clearFocus()
                }
            }


            // weight(1f) gives this column the height left below the header, which gives
            // verticalScroll a bounded viewport. The tap detector clears focus on taps that no
            // child handles first, such as taps on empty space between sections.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .pointerInput(Unit) {
                        detectTapGestures { focusManager.clearFocus() }
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,

                ) {

                Spacer(20.dp)

                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.text),
                    style = TextStyle(
                        color = colorResource(R.color.appText),
                        fontFamily = nunitoBold,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                )


                Spacer(10.dp)

                // The field is controlled: it shows state.text and sends every edit as
                // TextChanged, so typed characters appear only once the caller puts them back into
                // state. The decoration box adds 16dp side margins, a rounded outline and inner
                // padding inside the fixed 150dp height.
                BasicTextField(
                    value = state.text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(150.dp),
                    textStyle = TextStyle(
                        color = colorResource(R.color.appText),
                        fontSize = 16.sp
                    ),
                    onValueChange = {
                        onEvent(AiEffectsScreenEvent.TextChanged(it))
                    },
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(colorResource(R.color.uiBg))
                                .border(1.dp, colorResource(R.color.uiOutline), RoundedCornerShape(16.dp))
                                .padding(16.dp, 12.dp)

                        ) {
                            // innerTextField is drawn in both branches so the cursor still works
                            // on an empty field. For text that is empty or only whitespace, such
                            // as two spaces, the hint is drawn over the field at half opacity.
                            if (state.text.isNotBlank()) innerTextField()
                            else {
                                // Placeholder shown over the empty field
                                innerTextField()
                                Text(
                                    modifier = Modifier
                                        .alpha(.5f),
                                    text = stringResource(R.string.enter_text),
                                    style = TextStyle(
                                        color = colorResource(R.color.appText),
                                        fontSize = 16.sp
                                    )
                                )
                            }
                        }
                    }
                )


                // The results heading and list appear only once at least one generated file
                // exists.
                if (state.generatedFilesList.isNotEmpty()) {
                    Spacer(20.dp)

                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(R.string.generation_result),
                        style = TextStyle(
                            color = colorResource(R.color.appText),
                            fontFamily = nunitoBold,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    )

                    Spacer(10.dp)

                    // Up to two files are laid out directly in the scrolling column, each row 80dp
                    // high. Three or more go into a LazyColumn of fixed 200dp height, which shows
                    // about two and a half rows; five files, for example, need 400dp and scroll
                    // inside that box. The lazy list needs this bounded height because its parent
                    // scrolls vertically and would otherwise measure it with unbounded height.
                    if (state.generatedFilesList.size <= 2) {
                        // Each row's click reports its position from forEachIndexed. isPlaying
                        // compares with playingFile by equality, so the border follows any entry
                        // equal to the playing value.
                        state.generatedFilesList.forEachIndexed { index, generatedFile ->
                            GeneratedFileItem(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(80.dp)
                                    .clip(RoundedCornerShape(16.dp))
                                    .clickableRipple {
                                        onEvent(
                                            AiEffectsScreenEvent.GeneratedFileClicked(
                                                index
                                            )
                                        )
                                    },
                                state = state,
                                data = generatedFile,
                                isPlaying = state.playingFile == generatedFile,
                                onEvent = onEvent
                            )
                        }
                    } else {
                        // This list state lives only while this branch is composed. If the list
                        // drops to two or fewer files and grows again, the state is created anew
                        // and starts at the top.
                        val lazyListState = rememberLazyListState()
                        val playingFile = state.playingFile

                        // Keeps the playing file in view
                        LaunchedEffect(playingFile) {
                            // The effect restarts whenever playingFile changes. indexOf yields -1
                            // for null or for a file not in the list, and then nothing scrolls.
                            // Starting playback of the fourth file, for example, animates item
                            // index 3 into view.
                            val index = state.generatedFilesList.indexOf(playingFile)
                            if (index != -1) lazyListState.animateScrollToItem(index)
                        }

                        // Same rule as the outer scroll: starting to scroll this inner list clears
                        // focus.
                        LaunchedEffect(lazyListState.isScrollInProgress) {
                            if (lazyListState.isScrollInProgress) {
                                focusManager.clearFocus()
                            }
                        }


                        LazyColumn(
                            state = lazyListState,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .pointerInput(Unit) {
                                    detectTapGestures { focusManager.clearFocus() }
                                }
                        ) {
                            // The lazy item index equals the list position, so
                            // GeneratedFileClicked carries the same index in both layouts.
                            items(
                                count = state.generatedFilesList.size
                            ) { index ->
                                val generatedFile = state.generatedFilesList[index]

                                GeneratedFileItem(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(80.dp)
                                        .clip(RoundedCornerShape(16.dp))
                                        .clickableRipple {
                                            onEvent(
                                                AiEffectsScreenEvent.GeneratedFileClicked(
                                                    index
                                                )
                                            )
                                        },
                                    state = state,
                                    data = generatedFile,
                                    isPlaying = state.playingFile == generatedFile,
                                    onEvent = onEvent
                                )
                            }
                        }
                    }
                }

                Spacer(20.dp)

                Text(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(R.string.ai_voices),
                    style = TextStyle(
                        color = colorResource(R.color.appText),
                        fontFamily = nunitoBold,
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(10.dp)

                // While voices load, only a spinner is shown. Afterwards the screen shows either
                // the empty-list message or the grid.
                if (state.voicesLoading) {
                    CircularProgressIndicator(
                        color = colorResource(R.color.appFg)
                    )
                } else {
                    if (state.voices.isEmpty()) {
                        Text(
                            text = stringResource(R.string.no_ai_voices),
                            color = colorResource(R.color.appFg)
                        )
                    } else {
                        // aspectRatio(0.7f) fixes the grid height at width / 0.7. On a 360dp
                        // screen, the 16dp side padding leaves 328dp, giving about 469dp of
                        // height, which a lazy grid needs inside a vertically scrolling parent.
                        // The 300dp bottom content padding leaves room below the last row, so it
                        // can be scrolled out from under the Generate button and player drawn over
                        // the bottom of the screen.
                        LazyVerticalGrid(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .aspectRatio(0.7f),
                            columns = GridCells.Fixed(3),
                            contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, 300.dp),
                            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
                            horizontalArrangement = Arrangement.Absolute.spacedBy(16.dp)
                        ) {
                            items(
                                count = state.voices.size
                            ) { index ->
                                val voice = state.voices[index]


                                // Three columns with 16dp gaps make each square tile (328 − 32) /
                                // 3 ≈ 99dp wide on a 328dp grid. Selection is matched by voice_id,
                                // not by index or object equality. The tap hides the keyboard
                                // before sending VoiceClicked with the grid index.
                                AiVoiceItem(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(1f)
                                        .clip(RoundedCornerShape(16.dp))
                                        .clickableRipple {
                                            keyboardController?.hide()
                                            onEvent(AiEffectsScreenEvent.VoiceClicked(index))
                                        },
                                    state = state,
                                    itemData = voice,
                                    selected = state.selectedVoice?.voice_id == voice.voice_id
                                )
                            }
                        }
                    }

                }
            }
        }


        // This column is aligned to the root Box's bottom and drawn after the scrolling column, so
        // the Generate button and player float over the content instead of taking space from it.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
        ) {

            // The button appears only when the text holds a non-whitespace character and at least
            // one voice has loaded.
            if (state.text.isNotBlank() && state.voices.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth()
                        .height(48.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(colorResource(R.color.app1))
                        .clickableRipple {
                            onEvent(AiEffectsScreenEvent.Generate)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.generate),
                        style = TextStyle(
                            color = colorResource(R.color.appFgContrast),
                            fontSize = 16.sp,
                            fontFamily = nunitoBold,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }


            // The player is composed only while a file is playing; Player repeats this null check
            // and returns early on null.
            val playingFile = state.playingFile

            if (playingFile != null) {
                Player(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    state = state,
                    onEvent = onEvent
                )
            }
        }


        // Drawn after both columns, so it covers the header, the lists and the Generate button.
        // 0x88000000 is ARGB black with alpha 0x88, which is 136 of 255, or about 53% opaque.
        if (state.generating) {
            // Dimmed overlay that swallows touches while generating
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0x88000000))
                    .clickable(interactionSource = null, indication = null) { },
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = Color.White
                )
            }
        }


        // Copied to a local so the null check smart-casts it to String. The banner is the last
        // child, so it also covers the generating overlay, and it stays composed while
        // limitUpdateData is non-null.
        val message = state.limitUpdateData
        if (message != null) {
            LimitDataBanner(message, onEvent)
        }

    }

}

private fun generatedFileClick(eventHandler: (AiEffectsScreenEvent) -> Unit, fileIdx: Int) {
    eventHandler(AiEffectsScreenEvent.GeneratedFileClicked(fileIdx))
}

private fun generatedFileClickItem(eventHandler: (AiEffectsScreenEvent) -> Unit, fileIdx: Int) {
    eventHandler(AiEffectsScreenEvent.GeneratedFileClicked(fileIdx))
}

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
    // Selected tiles get an app1 border instead of the outline color. The caller's modifier
    // already carries size, clip and click, and this chain applies the same 16dp shape to the
    // background and border.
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
            // fillMaxSize(.4f) together with aspectRatio(1f) makes the icon area a square about
            // 40% of the tile, roughly 40dp in a 99dp tile. TopStart stacks the icon and the
            // selection overlay at the same corner.
            Box(
                contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .fillMaxSize(.4f)
                    .aspectRatio(1f),
            ) {
                // The icon is built from the voice name, passed as the key.
                GeneratedIcon(Modifier.fillMaxSize(), itemData.name)
                if (selected) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .clip(CircleShape)
                            .background(colorResource(R.color.appFgContrast).copy(alpha = .5f))
                            .border(2.dp, colorResource(R.color.app1), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // sampleLoading and playingSample are screen-wide flags. They are shown
                        // only on tiles that match the selected voice: a spinner while the sample
                        // loads, otherwise pause while it plays and play when it does not.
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
            // maxLines = 2 cuts long voice names after the second line.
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

/**
 * Reading the flag through this helper during composition subscribes the DropdownMenu to it, so
 * setMenuOpen triggers a recomposition that opens or closes the menu.
 */
internal fun isMenuOpen(state: MutableState<Boolean>): Boolean = state.value

internal fun setMenuOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Sends the delete event with the row's index, then closes that row's menu. onShareClicked follows
 * the same order for sharing.
 */
internal fun onDeleteClicked(
    onEvent: (AiEffectsScreenEvent) -> Unit,
    generatedFileIndex: Int,
    isMenuOpen: MutableState<Boolean>,
) {
    onEvent(AiEffectsScreenEvent.GeneratedFileDeleteClicked(generatedFileIndex))
    setMenuOpen(isMenuOpen, false)
}

internal fun onShareClicked(
    onEvent: (AiEffectsScreenEvent) -> Unit,
    generatedFileIndex: Int,
    isMenuOpen: MutableState<Boolean>,
) {
    onEvent(AiEffectsScreenEvent.GeneratedFileShareClicked(generatedFileIndex))
    setMenuOpen(isMenuOpen, false)
}

// Draws the generated icon on top of three blurred copies of itself, giving a glow.
@Composable
fun GeneratedIcon(
    modifier: Modifier = Modifier,
    key: String,
) {
    // Both states start null and survive recomposition. Until a bitmap arrives, the Box below
    // draws nothing.
    val bitmap = remember { mutableStateOf<ImageBitmap?>(null) }
    val colorScheme = remember { mutableStateOf<TrackIconGenerator.ColorScheme?>(null) }
    // LaunchedEffect cancels the running work and starts again when the key changes. The
    // generation itself runs on Dispatchers.Default to keep it off the main thread.
    LaunchedEffect(key) {
        launch(Dispatchers.Default) {
            generateIcon(key, colorScheme, bitmap)
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Read once into a local so all four layers draw the same bitmap and the null check
        // smart-casts.
        val capturedBitmap = bitmap.value
        if (capturedBitmap != null) {
            // The copies are drawn from most to least blurred, with the sharp copy last and on
            // top. Unbounded edge treatment lets the blur spread past the icon's bounds instead of
            // being cut off at them.
            Image(
                bitmap = capturedBitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().blur(radius = 15.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded),
            )
            Image(
                bitmap = capturedBitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().blur(radius = 5.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded),
            )
            Image(
                bitmap = capturedBitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize().blur(radius = 2.dp, edgeTreatment = BlurredEdgeTreatment.Unbounded),
            )
            Image(
                bitmap = capturedBitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

internal fun bitmapValue(bitmap: MutableState<ImageBitmap?>): ImageBitmap? = bitmap.value

internal fun setBitmap(
    bitmap: MutableState<ImageBitmap?>,
    value: ImageBitmap?,
) {
    bitmap.value = value
}

internal fun colorSchemeValue(
    colorScheme: MutableState<TrackIconGenerator.ColorScheme?>,
): TrackIconGenerator.ColorScheme? = colorScheme.value

internal fun setColorScheme(
    colorScheme: MutableState<TrackIconGenerator.ColorScheme?>,
    value: TrackIconGenerator.ColorScheme?,
) {
    colorScheme.value = value
}

/**
 * Builds the color scheme first and the icon bitmap second, both from the key. On IOException or
 * IllegalArgumentException the bitmap is set to null, so nothing is drawn, although the scheme may
 * already have been stored. Other exceptions are not caught here and end the coroutine.
 */
private suspend fun generateIcon(
    key: String,
    colorScheme: MutableState<TrackIconGenerator.ColorScheme?>,
    bitmap: MutableState<ImageBitmap?>,
) {
    try {
        val scheme = TrackIconGenerator.generateColorScheme(key)
        setColorScheme(colorScheme, scheme)
        setBitmap(bitmap, TrackIconGenerator.generateIcon(key).bitmap.asImageBitmap())
    } catch (e: IOException) {
        setBitmap(bitmap, null)
    } catch (e: IllegalArgumentException) {
        setBitmap(bitmap, null)
    }
}

// The limit-reached banner: a dimmed full-screen backdrop with a centred card holding a title,
// a message with the date highlighted, and a close icon that forwards events.
@Composable
fun LimitDataBanner(date: String, eventHandler: (effectsScreenEvent: AiEffectsScreenEvent) -> Unit) {
    // isNight swaps the two colors: in night mode the card is the grey 0xFF515151 with white text,
    // otherwise the card is white with that grey text.
    val isDarkTheme = LocalContext.current.isNight()

    // A half-transparent black backdrop fills the whole screen, and the card on top is centred at
    // 90% of the screen width.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.5f))
            .pointerInput(Unit) {},
        contentAlignment = Alignment.TopStart
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .wrapContentHeight()
                .align(Alignment.Center)
                .background(
                    color = if (isDarkTheme) Color(0xFF515151) else Color.White,
                    shape = RoundedCornerShape(30.dp)
                )
        ) {
            val (icon, title, message) = createRefs()
            val color = if (isDarkTheme) Color.White else Color(0xFF515151)
            Text(
                text = stringResource(R.string.limit_ended),
                modifier = Modifier.constrainAs(title) {},
                style = TextStyle(
                    color = color,
                    fontSize = 19.sp,
                    fontFamily = FontFamily(Font(R.font.nunito_bold, weight = FontWeight.W700))
                )
            )
            val messageNormal = stringResource(R.string.you_can_generate_again)
            val messageHighlight = date
            // The localized sentence comes first and the date is appended after it in a 19sp bold
            // span. The rest keeps the 17sp regular style of the Text, so only the date stands
            // out.
            val annotated = buildAnnotatedString {
                append(messageNormal)
                withStyle(
                    style = SpanStyle(
                        color = color,
                        fontSize = 19.sp,
                        fontFamily = FontFamily(Font(R.font.nunito_bold, weight = FontWeight.W700))
                    )
                ) {
                    append(messageHighlight)
                }
            }
            // fillMaxWidth(0.8f) takes 80% of the card, which is itself 90% of the screen, so the
            // message spans about 72% of the screen width.
            Text(
                text = annotated,
                modifier = Modifier
                    .fillMaxWidth(0.8f)
                    .constrainAs(message) {
                        top.linkTo(title.bottom)
                    },
                style = TextStyle(
                    color = color,
                    fontSize = 17.sp,
                    fontFamily = FontFamily(Font(R.font.nunito_regular, weight = FontWeight.W400)),
                    textAlign = TextAlign.Center
                )
            )

            // Tapping the cross only sends CloseDialog through limitDataBannerClickHandler.
            Icon(
                painter = painterResource(R.drawable.cross),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(icon) {}
                    .clickable { limitDataBannerClickHandler(eventHandler) },
                tint = color
            )
        }
    }
}

internal fun limitDataBannerClickHandler(eventHandler: (AiEffectsScreenEvent) -> Unit) {
    eventHandler(AiEffectsScreenEvent.CloseDialog)
}

/**
 * One row for a generated file: a note icon, the title and subtitle, the formatted duration, and
 * an overflow menu with Delete and Share. The caller supplies size, clip and click through the
 * modifier; the row adds the playing border and inner padding.
 */
@Composable
fun GeneratedFileItem(
    modifier: Modifier = Modifier,
    state: AiEffectsScreenState,
    data: AiEffectsGeneratedFileData,
    isPlaying: Boolean = false,
    onEvent: (AiEffectsScreenEvent) -> Unit,
) {
    // The row finds its own position with indexOf instead of taking it from the caller, and
    // recomputes it only when the list or the item changes. If two entries are equal, both rows
    // get the first one's index. A row whose item is not in the list gets -1.
    val index = remember(state.generatedFilesList, data) {
        state.generatedFilesList.indexOf(data)
    }

    // The border is applied before the clip and padding, so it wraps the whole 80dp row. The 16dp
    // padding leaves 48dp of content height, so the note icon lays out as a 48dp square drawn at
    // 70% scale, about 34dp.
    Row(
        modifier = (if (isPlaying) modifier.border(
            width = 1.dp,
            color = colorResource(R.color.app1),
            shape = RoundedCornerShape(16.dp)
        ) else modifier)
            .clip(RoundedCornerShape(16.dp))
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_music_note2),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f)
                .scale(0.7f)
        )
        Spacer(10.dp)

        Column(Modifier.weight(1f)) {
            Text(
                text = data.title,
                maxLines = 1,
                style = TextStyle(
                    color = colorResource(R.color.appText),
                    fontSize = 18.sp
                )
            )
            Spacer(4.dp)
            Text(
                text = data.subtitle,
                maxLines = 1,
                style = TextStyle(
                    color = colorResource(R.color.appText),
                    fontSize = 15.sp
                ),
                modifier = Modifier.alpha(0.8f),
            )
        }
        Spacer(10.dp)

        // The formatted text is remembered per duration, so recompositions that do not change
        // durationSec reuse the same string.
        val time = remember(data.durationSec) {
            Utils.getSecondFormattedText(data.durationSec)
        }

        Text(
            text = time,
            maxLines = 1,
            style = TextStyle(
                color = colorResource(R.color.appText),
                fontSize = 16.sp
            )
        )

        Spacer(10.dp)

        Box {
            // The menu flag belongs to this row alone, so opening one row's menu leaves the others
            // closed.
            val expandedMenu = remember { mutableStateOf(false) }

            Image(
                painter = painterResource(R.drawable.ic_menu),
                contentDescription = null,
                colorFilter = ColorFilter.tint(colorResource(R.color.appText)),
                modifier = Modifier
                    .size(20.dp)
                    .clickableRipple { setMenuOpen(expandedMenu, true) },
            )

            // The menu is anchored to this Box, so it opens beside the menu icon. Tapping outside
            // calls onDismissRequest, which closes it.
            DropdownMenu(
                expanded = isMenuOpen(expandedMenu),
                onDismissRequest = { setMenuOpen(expandedMenu, false) },
                shape = RoundedCornerShape(12.dp),
                containerColor = colorResource(R.color.app1),
            ) {
                Column {
                    Row(
                        modifier = Modifier
                            .clickableRipple { onDeleteClicked(onEvent, index, expandedMenu) }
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
                            stringResource(R.string.delete),
                            color = colorResource(R.color.appFgContrast),
                        )
                    }
                    HorizontalDivider(
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .alpha(0.2f),
                        color = colorResource(R.color.appFgContrast),
                    )
                    Row(
                        modifier = Modifier
                            .clickableRipple { onShareClicked(onEvent, index, expandedMenu) }
                            .padding(horizontal = 12.dp, vertical = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Rounded.Share,
                            contentDescription = null,
                            tint = colorResource(R.color.appFgContrast),
                        )
                        Spacer(8.dp)
                        Text(
                            stringResource(R.string.share),
                            color = colorResource(R.color.appFgContrast),
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun Player(
    modifier: Modifier,
    state: AiEffectsScreenState,
    onEvent: (AiEffectsScreenEvent) -> Unit
) {
    // Returns without drawing when nothing is playing, so the bar never shows stale data.
    val file = state.playingFile ?: return
    val color = colorResource(R.color.appText)
    Column(
        modifier
            .clip(RoundedCornerShape(topStart = 17.dp, topEnd = 17.dp))
            .background(colorResource(R.color.uiBg))
            .padding(16.dp)
    ) {
        Text(file.title, maxLines = 1, style = TextStyle(color = color, fontFamily = nunitoBold, fontSize = 16.sp))
        Text(file.subtitle, maxLines = 1, modifier = Modifier.alpha(0.8f), style = TextStyle(color = color, fontSize = 14.sp))
        // Slider uses its default 0..1 range, so playingProgress is a fraction; 0.25, for example,
        // puts the thumb a quarter of the way along. Each drag step sends PlayingProgressChanged,
        // and the thumb moves only when the caller returns the new value in state.
        Slider(
            value = state.playingProgress,
            onValueChange = { onEvent(AiEffectsScreenEvent.PlayingProgressChanged(it)) }
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            PlayerButton(R.drawable.ic_back) { onEvent(AiEffectsScreenEvent.PlayerPrev) }
            // Play/pause swaps its icon on state.playing, but both cases send the same
            // PlayerPlayPause event.
            PlayerButton(if (state.playing) R.drawable.ic_pause else R.drawable.ic_play) { onEvent(AiEffectsScreenEvent.PlayerPlayPause) }
            // Next reuses the back arrow rotated by 180 degrees.
            PlayerButton(R.drawable.ic_back, Modifier.rotate(180f)) { onEvent(AiEffectsScreenEvent.PlayerNext) }
            PlayerButton(R.drawable.ic_share) { onEvent(AiEffectsScreenEvent.PlayerShare) }
            PlayerButton(R.drawable.ic_close) { onEvent(AiEffectsScreenEvent.ClosePlayer) }
        }
    }
}

/**
 * Each button is a 48dp circular touch target with a 20dp tinted icon. iconModifier comes before
 * size in the chain, so a rotation passed in turns only the icon, not the touch area.
 */
@Composable
private fun PlayerButton(icon: Int, iconModifier: Modifier = Modifier, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .clip(CircleShape)
            .clickableRipple(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = iconModifier.size(20.dp),
            colorFilter = ColorFilter.tint(colorResource(R.color.appText))
        )
    }
}
