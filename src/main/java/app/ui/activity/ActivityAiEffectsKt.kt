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
import app.ui.NunitoBold

import shared.compose.Spacer
import shared.compose.clickableRipple

@Composable
private fun AiEffectsScreenContent(
    modifier: Modifier,
    state: AiEffectsScreenState,
    onEvent: (AiEffectsScreenEvent) -> Unit
) {
    val app1 = colorResource(R.color.app1)
    val app2 = colorResource(R.color.app2)
    // remember keeps a single Brush across recompositions. It is built from the colours read the
    // first time this runs.
    val mainGradients = remember {
        Brush.horizontalGradient(
            listOf(
                app1,
                app2
            )
        )
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager: FocusManager = LocalFocusManager.current

    // The Box is made focusable, and onFocusChanged hides the keyboard whenever the state it
    // reports is not focused.
    Box(
        modifier = modifier
            .background(colorResource(R.color.appBg))
            .imePadding()
            .focusable()
            .onFocusChanged {
                if (!it.isFocused) keyboardController?.hide()
            }
    ) {
        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {

                // matchParentSize takes its size from the header Box, which is measured by the
                // toolbar below. The gradient is declared first so it is drawn behind the toolbar.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(RoundedCornerShape(bottomStart = 17.dp, bottomEnd = 17.dp))
                        .background(mainGradients)
                )

                // statusBarsPadding comes before height, so the 64.dp bar sits below the status
                // bar while the gradient extends under it.
                Box(
                    modifier = Modifier
                        .statusBarsPadding()
                        .fillMaxWidth()
                        .height(64.dp)
                ) {

                    // Aligned at the default top-start of the bar. The title below is centred on
                    // the full bar width, not on the space beside this button.
                    Box(
                        modifier = Modifier
                            .size(64.dp)
                            .clip(CircleShape)
                            .clickableRipple {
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
                            fontFamily = NunitoBold,
                            fontSize = 16.sp
                        )
                    )
                }
            }


            val scrollState = rememberScrollState()

            // Scrolling the content drops focus from the text field
            LaunchedEffect(scrollState.isScrollInProgress) {
                if (scrollState.isScrollInProgress) {
                    focusManager.clearFocus()
                }
            }


            // weight(1f) gives the scroll area the height left under the header; verticalScroll
            // needs a bounded height to scroll.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(scrollState)
                    .pointerInput(Unit) {
                        // Keyed on Unit, so the tap detector is set up once and not restarted on
                        // recomposition.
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
                        fontFamily = NunitoBold,
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center
                    )
                )


                Spacer(10.dp)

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
                            // innerTextField is composed in both branches so the field keeps focus
                            // and the cursor while empty. Whitespace-only text still counts as
                            // blank, so the placeholder stays over it.
                            if (state.text.isNotBlank()) innerTextField()
                            else {
                                // Placeholder shown over the empty field
                                innerTextField()
                                // Declared after innerTextField so it is drawn on top of it inside
                                // the Box.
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


                if (state.generatedFilesList.isNotEmpty()) {
                    Spacer(20.dp)

                    Text(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally),
                        text = stringResource(R.string.generation_result),
                        style = TextStyle(
                            color = colorResource(R.color.appText),
                            fontFamily = NunitoBold,
                            fontSize = 16.sp,
                            textAlign = TextAlign.Center
                        )
                    )

                    Spacer(10.dp)

                    // Two or fewer results are drawn inline; a third switches to the LazyColumn
                    // below, which has its own fixed height and scroll state.
                    if (state.generatedFilesList.size <= 2) {
                        // index is the position in generatedFilesList; the click event identifies
                        // a result by this position.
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
                        // This state is remembered only inside this branch, so it is dropped and
                        // restarted at the top whenever the list falls back to two or fewer items.
                        val lazyListState = rememberLazyListState()
                        val playingFile = state.playingFile

                        // Keeps the playing file in view
                        LaunchedEffect(playingFile) {
                            val index = state.generatedFilesList.indexOf(playingFile)
                            if (index != -1) lazyListState.animateScrollToItem(index)
                        }

                        LaunchedEffect(lazyListState.isScrollInProgress) {
                            if (lazyListState.isScrollInProgress) {
                                focusManager.clearFocus()
                            }
                        }


                        // A lazy list inside a verticalScroll parent gets unbounded height and
                        // would fail to measure, so the fixed 200.dp bound is required. Up to two
                        // 80.dp rows fit without inner scrolling; more rows scroll inside this
                        // box.
                        LazyColumn(
                            state = lazyListState,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(200.dp)
                                .pointerInput(Unit) {
                                    detectTapGestures { focusManager.clearFocus() }
                                }
                        ) {
                            // Each row reads its file by index from the current list, so clicks
                            // report the row's position at composition time.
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
                        fontFamily = NunitoBold,
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center
                    )
                )

                Spacer(10.dp)

                // While loading, only the spinner shows; the empty message and the grid appear
                // only after loading ends.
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
                        // aspectRatio(0.7f) gives the grid a bounded height inside the scrolling
                        // column (width / 0.7, e.g. 328.dp wide gives about 469.dp tall). The
                        // 300.dp bottom padding lets the last voices scroll clear of the Generate
                        // button and player drawn over the bottom.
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


                                AiVoiceItem(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .aspectRatio(1f)
                                        .clip(RoundedCornerShape(16.dp))
                                        .clickableRipple {
                                            // The keyboard is hidden before the selection event is
                                            // sent, so picking a voice also dismisses it.
                                            keyboardController?.hide()
                                            onEvent(AiEffectsScreenEvent.VoiceSelected(index))
                                        },
                                    state = state,
                                    voice = voice,
                                    selected = state.selectedVoice?.voice_id == voice.voice_id
                                )
                            }
                        }
                    }

                }
            }
        }


        // Declared after the scrolling column in the same Box, so this is drawn over the bottom of
        // the content rather than pushing it up.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
        ) {

            // The button appears only with non-blank text and at least one voice. Whether a voice
            // is selected is not checked here.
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
                            fontFamily = NunitoBold,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }


            val playingFile = state.playingFile

            // The player is shown only while some file is playing and stacks under the Generate
            // button.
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


        // Drawn after the content and the bottom column, so it covers both. The empty clickable
        // with no indication consumes taps that would otherwise reach the controls beneath.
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


        // Drawn last, so the banner sits above even the generating overlay.
        val message = state.limitUpdateData
        if (message != null) {
            LimitDataBanner(message, onEvent)
        }

    }

}
