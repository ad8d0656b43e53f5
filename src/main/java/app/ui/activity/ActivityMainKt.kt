/*
 * Builds the app's main screen in Jetpack Compose: a modal navigation drawer of menu entries, a
 * gradient top bar, a two-column grid of feature tiles, a native ad card and a tutorial overlay.
 * MainScreen draws everything from the MainScreenState it is given and sends each tap to
 * eventHandler as a MainScreenEvent, so the screen holds only local UI state: the drawer position
 * and whether the theme popup is open. The tutorial fields drive the overlay: while tutorial is
 * above zero, parts of the screen are dimmed, the ad is hidden and a full-screen catcher sends
 * TutorialNextPressed. The private helpers menuItem, menuButton and menuButtonIcon draw the drawer
 * rows and the grid tiles, and Player draws the AI-voices tile icon on a Canvas.
 */
package app.ui.activity

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.foundation.Canvas
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.draw.BlurredEdgeTreatment

import app.AppRC
import app.R
import app.ui.montserratBlack
import app.ui.nunitoBold
import app.ui.views.AppAdNative

import kotlinx.coroutines.launch

import shared.compose.clickableRipple
import shared.compose.Spacer
import shared.utils.DayNightProvideResources
import shared.utils.NIGHT_OFF
import shared.utils.NIGHT_ON
import shared.utils.getDayNightState

/**
 * Draws the whole screen from state and forwards every user action to eventHandler. It reads
 * isPremium, isBannedCurrency, isPremiumFunctionBlocked, tutorial, tutorialState and tutorialText,
 * and never changes state itself, so the caller must send a new state for any change to appear.
 */
@Composable
fun MainScreen(
    modifier: Modifier = Modifier,
    state: MainScreenState,
    eventHandler: (MainScreenEvent) -> Unit
) {
    // ui
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // DrawerState.open and close are suspend functions, so the back handler and the top-bar menu
    // button need this composition-bound scope to launch them.
    val scope = rememberCoroutineScope()

    // Handle system back button
    BackHandler {
        // The check order matters: an open drawer takes the first back press and closes, and only
        // a press with the drawer closed reaches the caller as Back.
        if (drawerState.isOpen) scope.launch { drawerState.close() }
        else eventHandler(MainScreenEvent.Back)
    }

    DayNightProvideResources {
        // Both the drawer content and the main content are built inside DayNightProvideResources,
        // so the colorResource lookups below go through whatever that wrapper provides.
        ModalNavigationDrawer(
            drawerContent = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState())
                        .background(colorResource(R.color.appBg))
                        .systemBarsPadding(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // A full-width header whose height is width / 1.8; for example, a 324dp drawer
                    // gives a 180dp header.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.8f),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The icon is a square 60% of the header height, so 108dp in the example
                        // above. Scale is applied after clip, so the image is enlarged 1.5 times
                        // but still cut to the unscaled rounded square.
                        Image(
                            modifier = Modifier
                                .fillMaxHeight(0.6f)
                                .aspectRatio(1.0f)
                                .clip(RoundedCornerShape(32.dp))
                                .scale(1.5f),
                            painter = painterResource(R.mipmap.ic_launcher_foreground),
                            contentDescription = null,
                        )
                    }

                    // The remove-ads entry appears only for users who are neither premium nor
                    // flagged by isBannedCurrency. The crown button in the top bar uses the same
                    // condition.
                    if (!state.isPremium && !state.isBannedCurrency) {
                        menuItem(
                            imageRes = R.drawable.remove_ads_icon,
                            text = stringResource(R.string.remove_ads),
                        ) {
                            eventHandler(MainScreenEvent.MenuRemoveAdsPressed)
                        }
                    }
                    menuItem(
                        imageRes = R.drawable.ic_star,
                        text = stringResource(R.string.rate_app),
                    ) {
                        eventHandler(MainScreenEvent.MenuRatePressed)
                    }
                    // Each drawer entry only sends its event. The drawer stays open, and any
                    // closing is up to the caller through a new state or navigation.
                    menuItem(
                        imageRes = R.drawable.ic_share,
                        text = stringResource(R.string.share),
                    ) {
                        eventHandler(MainScreenEvent.MenuSharePressed)
                    }
                    menuItem(
                        imageRes = R.drawable.ic_shield_done,
                        text = stringResource(R.string.privacy_policy),
                    ) {
                        eventHandler(MainScreenEvent.MenuPrivacyPressed)
                    }
                    // The theme entry is a fixed 60dp Box rather than a plain menuItem, so the
                    // current-theme label and the chevron can be layered on the right of the same
                    // row.
                    Box(
                        modifier = Modifier
                            .height(60.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Whether the theme dropdown is open. It is remembered here, so it
                        // survives recomposition but is local to this drawer content.
                        val themePopupVisible = remember { mutableStateOf(false) }
                        menuItem(
                            imageRes = R.drawable.ic_theme,
                            text = stringResource(R.string.app_theme),
                        ) {
                            // The pressed event is sent only when the popup is about to open. A
                            // tap while it is open just closes it, with no second
                            // MenuThemePressed.
                            if (!themePopupVisible.value) eventHandler(MainScreenEvent.MenuThemePressed)
                            themePopupVisible.value = !themePopupVisible.value
                        }

                        // Aligned to CenterEnd inside the 60dp Box, this Row sits over the right
                        // end of the theme menuItem.
                        Row(
                            modifier = Modifier
                                .align(Alignment.CenterEnd),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            val context = LocalContext.current
                            // Collects the day/night state as Compose state, so the label below
                            // recomposes when the theme changes from anywhere.
                            val currentDayNightState = getDayNightState().collectAsState()
                            // context.getString is used because stringResource is composable and
                            // cannot run inside remember's calculation. The key makes the label
                            // change only when the day/night value changes.
                            val selectedTheme = remember(currentDayNightState.value) {
                                when (currentDayNightState.value) {
                                    NIGHT_ON -> context.getString(R.string.app_theme_dark)
                                    // Any value other than NIGHT_ON and NIGHT_OFF, for example a
                                    // follow-system setting, falls to the system label.
                                    NIGHT_OFF -> context.getString(R.string.app_theme_light)
                                    else -> context.getString(R.string.app_theme_system)
                                }
                            }

                            Text(
                                modifier = Modifier
                                    .alpha(0.7f),
                                text = selectedTheme,
                                color = colorResource(R.color.appText),
                            )

                            // A square box as tall as the 60dp row. It holds the chevron and
                            // anchors the DropdownMenu, so the popup opens next to it.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .aspectRatio(1.0f),
                                contentAlignment = Alignment.Center,
                            ) {
                                Icon(
                                    modifier = Modifier
                                        .size(24.dp)
                                        .alpha(0.7f),
                                    painter = painterResource(R.drawable.ic_chevron_down),
                                    contentDescription = null,
                                    tint = colorResource(R.color.appFg)
                                )
                                // onDismissRequest covers taps outside and back presses while the
                                // popup shows. It only hides the popup and sends no event.
                                DropdownMenu(
                                    expanded = themePopupVisible.value,
                                    onDismissRequest = {
                                        themePopupVisible.value = false
                                    },
                                ) {
                                    Column(
                                        modifier = Modifier,
                                        verticalArrangement = Arrangement.Top,
                                        horizontalAlignment = Alignment.Start,
                                    ) {
                                        // The selected index sent to the caller maps as system =
                                        // 0, dark = 1 and light = 2. Each choice also closes the
                                        // popup.
                                        DropdownMenuItem(
                                            text = { Text(stringResource(R.string.app_theme_system)) },
                                            onClick = {
                                                eventHandler(MainScreenEvent.MenuThemeSelected(0))
                                                themePopupVisible.value = false
                                            },
                                        )
                                        DropdownMenuItem(
                                            text = { Text(stringResource(R.string.app_theme_dark)) },
                                            onClick = {
                                                eventHandler(MainScreenEvent.MenuThemeSelected(1))
                                                themePopupVisible.value = false
                                            },
                                        )
                                        DropdownMenuItem(
                                            text = { Text(stringResource(R.string.app_theme_light)) },
                                            onClick = {
                                                eventHandler(MainScreenEvent.MenuThemeSelected(2))
                                                themePopupVisible.value = false
                                            },
                                        )
                                    }
                                }
                            }
                        }
                    }
                    Spacer(20.dp)
                    // A fixed version label, wrapped in remember so the same string instance is
                    // kept across recompositions.
                    Text(
                        modifier = Modifier
                            .padding(end = 16.dp)
                            .align(Alignment.End)
                            .alpha(0.5f),
                        text = remember { "v1.34.3" },
                        color = colorResource(R.color.appText),
                        fontSize = 14.sp,
                    )
                }
            },
            modifier = modifier
                .background(colorResource(R.color.appBg))
                .imePadding(),
            drawerState = drawerState,
            content = {
                val app1 = colorResource(R.color.app1)
                val app2 = colorResource(R.color.app2)
                val gradientBrush = remember {
                    // The gradient runs from app1 at the left to app2 at the right. remember has
                    // no keys, so the brush is built from the colors read on first composition.
                    Brush.horizontalGradient(colors = listOf(app1, app2))
                }
                when {
                    // During any tutorial step, a gray full-size layer is emitted before the
                    // Column, so it sits behind the dimmed header and tiles.
                    state.tutorial > 0 -> {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(Color.Gray)
                        )
                    }
                }
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The top bar is drawn at 30% opacity whenever a tutorial is active (tutorial
                    // ≠ 0) and at full opacity otherwise.
                    Box(
                        modifier = Modifier
                            .alpha(if (state.tutorial == 0) 1f else 0.3f)
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // matchParentSize makes the gradient take the size of the bar box below,
                        // including its status-bar padding, without affecting that size. The top
                        // color therefore runs up behind the status bar, and only the bottom
                        // corners are rounded.
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .clip(RoundedCornerShape(bottomEnd = 17.dp, bottomStart = 17.dp))
                                .background(gradientBrush)
                        )
                        // The 64dp bar starts below the status bar, while the gradient behind it
                        // still fills the inset.
                        Box(
                            modifier = Modifier
                                .statusBarsPadding()
                                .fillMaxWidth()
                                .height(64.dp),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // A 64dp circular touch target at the start of the bar. It is clipped
                            // before clickableRipple, so the ripple stays inside the circle.
                            Box(
                                modifier = Modifier
                                    .size(64.dp)
                                    .clip(CircleShape)
                                    .clickableRipple {
                                        scope.launch { drawerState.open() }
                                    },
                                contentAlignment = Alignment.TopStart,
                            ) {
                                Image(
                                    modifier = Modifier
                                        .size(24.dp)
                                        .align(Alignment.Center),
                                    painter = painterResource(R.drawable.round_menu_24),
                                    contentDescription = null,
                                    colorFilter = ColorFilter.tint(colorResource(R.color.appFgContrast))
                                )
                            }
                            // The title row is centered on the whole bar, independent of the
                            // buttons at either end.
                            Row(
                                modifier = Modifier
                                    .align(Alignment.Center),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = stringResource(R.string.app_name),
                                    style = TextStyle(
                                        color = colorResource(R.color.appFgContrast),
                                        fontSize = 17.sp,
                                        fontFamily = nunitoBold,
                                    ),
                                )

                                // Premium users get a PRO badge after the app name, separated by
                                // an 8dp gap.
                                if (state.isPremium) {
                                    Spacer(8.dp)
                                    Box(
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(8.dp))
                                            .background(
                                                Brush.horizontalGradient(
                                                    listOf(
                                                        Color(0xFFFFD026), // Gold
                                                        Color(0xFFFF33A3), // Pink
                                                        Color(0xFF0090FF) // Blue
                                                    )
                                                )
                                            )
                                            .padding(horizontal = 6.dp, vertical = 3.dp),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Text(
                                            text = "PRO",
                                            color = Color.White,
                                            fontSize = 11.sp,
                                            fontFamily = montserratBlack,
                                        )
                                    }
                                }
                            }

                            // A crown button at the bar's end, shown under the same condition as
                            // the drawer's remove-ads entry, that sends CrownPressed.
                            if (!state.isPremium && !state.isBannedCurrency) {
                                Box(
                                    modifier = Modifier
                                        .align(Alignment.CenterEnd)
                                        .size(64.dp)
                                        .clip(CircleShape)
                                        .clickableRipple {
                                            eventHandler(MainScreenEvent.CrownPressed)
                                        },
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    Image(
                                        modifier = Modifier
                                            .size(30.dp)
                                            .align(Alignment.Center),
                                        painter = painterResource(R.drawable.ic_crown),
                                        contentDescription = null,
                                    )
                                }
                            }
                        }
                    }

                    // Holds the tile grid and the ad card layered on top of it. The card is
                    // aligned to the bottom of this same Box.
                    Box(
                        modifier = Modifier
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // Two fixed columns with 16dp gaps. The 500dp bottom content padding lets
                        // the last row scroll well above the bottom edge, out from under the ad
                        // card.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth(),
                            contentPadding = PaddingValues(
                                top = 16.dp,
                                bottom = 500.dp
                            ),
                            horizontalArrangement = Arrangement.Absolute.spacedBy(16.dp),
                            verticalArrangement = Arrangement.Absolute.spacedBy(16.dp),
                        ) {
                            // This Boolean decides the tile layout. With it true, the order is
                            // Library, Record, My Studio, AI voices, Effects, TTS, Settings (seven
                            // tiles, the last alone in the fourth row). With it false, Settings
                            // takes the fourth slot and the order is Library, Record, My Studio,
                            // Settings, Effects, TTS (three full rows).
                            val aiEffects = AppRC.rcAiEffects.get()
                            item {
                                // In tutorial step 1, only the tile whose number matches
                                // tutorialState stays fully opaque and the others drop to 30%. For
                                // example, tutorialState 3 leaves only My Studio bright. With
                                // tutorial 0, or above 1, these numbered tiles are all fully
                                // opaque.
                                menuButton(
                                    modifier = Modifier.alpha(
                                        if (state.tutorial == 1 && state.tutorialState != 1) 0.3f else 1f
                                    ),
                                    painter = painterResource(R.drawable.ic_folder),
                                    text = stringResource(R.string.open_audio),
                                ) {
                                    eventHandler(MainScreenEvent.ToLibrary)
                                }
                            }
                            item {
                                menuButton(
                                    modifier = Modifier.alpha(
                                        if (state.tutorial == 1 && state.tutorialState != 2) 0.3f else 1f
                                    ),
                                    painter = painterResource(R.drawable.ic_voice_record),
                                    text = stringResource(R.string.record_audio),
                                ) {
                                    eventHandler(MainScreenEvent.ToRecord)
                                }
                            }
                            item {
                                menuButton(
                                    modifier = Modifier.alpha(
                                        if (state.tutorial == 1 && state.tutorialState != 3) 0.3f else 1f
                                    ),
                                    painter = painterResource(R.drawable.ic_my_studio),
                                    text = stringResource(R.string.my_studio),
                                ) {
                                    eventHandler(MainScreenEvent.ToMyStudio)
                                }
                            }
                            // The AI-voices tile has no tutorial number. It is dimmed for any
                            // tutorial value above zero, so it is never highlighted.
                            if (aiEffects) {
                                item {
                                    // Uses menuButtonIcon directly, because its icon is the
                                    // Canvas-drawn Player rather than an image resource.
                                    menuButtonIcon(
                                        modifier = Modifier.alpha(
                                            if (state.tutorial > 0) 0.3f else 1f
                                        ),
                                        icon = { modifier ->
                                            Player(
                                                modifier = modifier,
                                                playerColor = colorResource(R.color.app1),
                                                isFilled = false,
                                                isLightBg = true
                                            )
                                        },
                                        text = stringResource(R.string.ai_voices),
                                    ) {
                                        eventHandler(MainScreenEvent.ToAIVoices)
                                    }
                                }
                            }
                            else {
                                // Without AI effects, Settings fills the fourth slot. It uses
                                // tutorial number 4 here, just as in its later position.
                                item {
                                    menuButton(
                                        modifier = Modifier.alpha(
                                            if (state.tutorial == 1 && state.tutorialState != 4) 0.3f else 1f
                                        ),
                                        painter = painterResource(R.drawable.ic_settings),
                                        text = stringResource(R.string.settings),
                                    ) {
                                        eventHandler(MainScreenEvent.ToSettings)
                                    }
                                }
                            }
                            item {
                                menuButton(
                                    modifier = Modifier.alpha(
                                        if (state.tutorial == 1 && state.tutorialState != 5) 0.3f else 1f
                                    ),
                                    painter = painterResource(R.drawable.ic_effects_catalog),
                                    text = stringResource(R.string.effects_catalog),
                                ) {
                                    eventHandler(MainScreenEvent.ToEffectsScreen)
                                }
                            }
                            item {
                                // Only this tile passes blocked, so isPremiumFunctionBlocked blurs
                                // its icon and adds a crown. The tap still sends ToTTS either way.
                                menuButton(
                                    modifier = Modifier.alpha(
                                        if (state.tutorial == 1 && state.tutorialState != 6) 0.3f else 1f
                                    ),
                                    painter = painterResource(R.drawable.ic_text_to_speech),
                                    text = stringResource(R.string.text_to_speech),
                                    blocked = state.isPremiumFunctionBlocked,
                                ) {
                                    eventHandler(MainScreenEvent.ToTTS)
                                }
                            }
                            // With AI effects on, Settings moves to the end with the same tutorial
                            // number 4, so exactly one Settings tile is built in either case.
                            if (aiEffects) {
                                item {
                                    menuButton(
                                        modifier = Modifier.alpha(
                                            if (state.tutorial == 1 && state.tutorialState != 4) 0.3f else 1f
                                        ),
                                        painter = painterResource(R.drawable.ic_settings),
                                        text = stringResource(R.string.settings),
                                    ) {
                                        eventHandler(MainScreenEvent.ToSettings)
                                    }
                                }
                            }
                        }

                        // The native ad card is shown only outside the tutorial, aligned to the
                        // bottom center over the grid.
                        if (state.tutorial == 0) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(16.dp)
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(color = colorResource(R.color.uiBg))
                                    .border(
                                        width = 1.dp,
                                        color = colorResource(R.color.uiOutline),
                                        shape = RoundedCornerShape(16.dp)
                                    )
                                    .padding(vertical = 10.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                // AndroidView creates the AppAdNative view once through the
                                // factory and hosts it at full width with its own height.
                                AndroidView(
                                    factory = { AppAdNative(it) },
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight()
                                )
                            }
                        }
                    }
                }
            },
        )
        // The tutorial overlay is emitted after the drawer and only while tutorial is above zero.
        when {
            state.tutorial > 0 -> {
                // A full-screen clickable with null interactionSource and indication shows no
                // ripple. Each tap anywhere on it sends TutorialNextPressed, so the caller
                // advances the steps by changing tutorial, tutorialState and tutorialText.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(interactionSource = null, indication = null) {
                            eventHandler(MainScreenEvent.TutorialNextPressed)
                        },
                    contentAlignment = Alignment.TopStart,

                    ) {
                    // A blank or whitespace-only tutorialText shows no card, while the overlay
                    // still catches taps.
                    if (!state.tutorialText.isBlank()) {
                        // The card sits at the bottom above the navigation bar. It is styled like
                        // the ad card, with the same background, outline and 16dp corners.
                        Box(
                            modifier = Modifier
                                .navigationBarsPadding()
                                .padding(16.dp)
                                .align(Alignment.BottomCenter)
                                .clip(RoundedCornerShape(16.dp))
                                .background(color = colorResource(R.color.uiBg))
                                .border(
                                    width = 1.dp,
                                    color = colorResource(R.color.uiOutline),
                                    shape = RoundedCornerShape(16.dp)
                                )
                                .padding(16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = state.tutorialText,
                                color = colorResource(R.color.appText),
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one 60dp drawer row: a square icon cell as tall as the row, then the label. Any tap on the
 * row runs onClick.
 */
@Composable
private fun menuItem(
    imageRes: Int,
    text: String,
    onClick: () -> Unit
) {
    // The row is clipped to 24dp corners before clickableRipple, so the press ripple follows the
    // rounded shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp)
            .clip(RoundedCornerShape(24.dp))
            .clickableRipple {
                onClick.invoke()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // fillMaxHeight with aspect ratio 1 makes the icon cell a 60dp square. The 24dp icon is
        // centered inside it, so labels line up across rows.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1.0f),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                modifier = Modifier
                    .size(24.dp)
                    .alpha(0.7f),
                painter = painterResource(imageRes),
                contentDescription = null,
                tint = colorResource(R.color.appFg)
            )
        }
        Text(
            modifier = Modifier
                .alpha(0.7f),
            text = text,
            color = colorResource(R.color.appText),
        )
    }
}

/**
 * Adapts a Painter to menuButtonIcon by wrapping it in an Image that receives the modifier
 * menuButtonIcon passes. A blocked tile's blur therefore lands on the image.
 */
@Composable
private fun menuButton(
    modifier: Modifier = Modifier,
    painter: Painter,
    text: String,
    blocked: Boolean = false,
    onClick: () -> Unit
) = menuButtonIcon(
    modifier = modifier,
    icon = { iconModifier -> Image(
        modifier = iconModifier,
        painter = painter,
        contentDescription = null,
    ) },
    text = text,
    blocked = blocked,
    onClick = onClick,
)

/**
 * Draws one grid tile. Its height is width / 1.2, so a 160dp-wide tile is about 133dp tall. It has
 * a rounded, outlined background, an icon area and a label, and the whole tile is one ripple
 * target.
 */
@Composable
private fun menuButtonIcon(
    modifier: Modifier = Modifier,
    icon: @Composable (Modifier) -> Unit,
    text: String,
    blocked: Boolean = false,
    onClick: () -> Unit
) {
    // ripple
    Box(
        modifier = modifier
            .aspectRatio(1.2f)
            .clip(RoundedCornerShape(24.dp))
            .background(
                color = colorResource(R.color.uiBg)
            )
            .border(
                width = 1.dp,
                color = colorResource(R.color.uiOutline),
                shape = RoundedCornerShape(24.dp)
            )
            .clickableRipple {
                // The tap is handled by the tile itself, so tiles stay clickable even when
                // blocked. Any premium gating is left to the handler.
                onClick.invoke()
            },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The icon area is a square 70% as tall as the space the Column gets inside the tile.
            Box(
                modifier = Modifier
                    .fillMaxHeight(0.7f)
                    .aspectRatio(1.0f),
                contentAlignment = Alignment.Center,
            ) {
                // blocked functions get a blurred icon with a crown on top
                icon(
                    if (blocked) Modifier.blur(10.dp, BlurredEdgeTreatment.Unbounded)
                    else Modifier
                )
                // BlurredEdgeTreatment.Unbounded above lets the blur spread past the icon's own
                // bounds. The crown is a square half the icon area's width, pinned to its top-left
                // corner.
                if (blocked) {
                    Image(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .fillMaxWidth(0.5f)
                            .aspectRatio(1.0f),
                        painter = painterResource(R.drawable.ic_crown),
                        contentDescription = null,
                    )
                }
            }
            // An 8dp gap separates the icon area from the label below it.
            Spacer(8.dp)
            Text(
                text = text,
                color = colorResource(R.color.appText),
            )
        }
    }
}

/** Play icon of the AI-voices tile: a ring (or disc) with a triangle. */
@Composable
fun Player(modifier: Modifier, playerColor: Color, isFilled: Boolean, isLightBg: Boolean) {
    // Sizes and positions scale with the canvas, except the stroke width, which stays at 2dp.
    Canvas(modifier) {
        val stroke = 2.dp.toPx()
        // When not filled, the ring is inset by one stroke width. For example, on a 48px canvas
        // with a 4px stroke, the radius is 24 − 4 = 20px. The centered stroke then covers 18px to
        // 22px from the center, so the ring stays inside the canvas.
        if (isFilled) drawCircle(playerColor) else drawCircle(playerColor, size.minDimension / 2 - stroke, style = Stroke(stroke))
        val triangle = Path().apply {
            // The triangle points right: on a 100×100px canvas its corners are (40, 30), (72, 50)
            // and (40, 70).
            moveTo(size.width * 0.4f, size.height * 0.3f)
            lineTo(size.width * 0.72f, size.height * 0.5f)
            lineTo(size.width * 0.4f, size.height * 0.7f)
            close()
        }
        // An outlined player draws the triangle in playerColor. A filled one uses white when
        // isLightBg is true and black otherwise, for contrast with the disc.
        drawPath(triangle, if (!isFilled) playerColor else if (isLightBg) Color.White else Color.Black)
    }
}

/**
 * Preview state for the studio: tutorial step 1 with tutorialState 1, so only the Library tile is
 * fully opaque. The TTS tile shows as blocked, the tutorial card shows its text, and the ad card
 * is hidden.
 */
@Preview
@Composable
private fun Preview() {
    MainScreen(
        state = MainScreenState(
            isPremiumFunctionBlocked = true,
            tutorial = 1,
            tutorialState = 1,
            tutorialText = "tutorial text"
        ),
        eventHandler = { _ ->
            // stub
        }
    )
}
