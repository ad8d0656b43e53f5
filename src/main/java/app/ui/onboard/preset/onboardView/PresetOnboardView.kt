/*
 * Draws a four-page preset onboarding flow with Jetpack Compose, driven by the page number in the
 * shared PaywallState. PresetOnboardView stacks full-screen layers inside one Box. The bottom
 * layer is a background image that pans across pages 0 and 1. Above it, Lottie animations on the
 * opaque theme background cover pages 2 and 3. On top sits a foreground with a close button, a
 * progress Bar and the content of the current page. Each layer fades in over 500 ms and out over
 * 800 ms. Page0 and Page3 report taps only as PresetOnboardEvent values through eventHandler, so
 * selections and page changes come back to them as new state from the caller.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import app.AppRC
import app.R
import app.ui.onboard.preset.PresetOnboardEvent
import app.ui.onboard.preset.PresetOnboardState
import shared.compose.Spacer
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState
import androidx.compose.foundation.Image
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.annotation.RawRes
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.unit.Dp
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieAnimatable
import com.airbnb.lottie.compose.rememberLottieComposition

// Plays the raw Lottie animation once from initialProgress.
@Composable
fun LottieAnimation(modifier: Modifier = Modifier, @RawRes rawRes: Int, size: Dp, initialProgress: Float = 0f) {
    // The composition loads asynchronously, so the value read here is null until loading finishes.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(rawRes))
    val animatable = rememberLottieAnimatable()
    // The effect is keyed on composition, so it runs again once loading completes and plays one
    // pass starting at initialProgress; for example, 0.5f starts halfway through.
    LaunchedEffect(composition) { animatable.animate(composition, initialProgress = initialProgress) }
    // Progress is passed as a lambda, so the Lottie composable reads it on each frame instead of
    // this function reading it during composition.
    com.airbnb.lottie.compose.LottieAnimation(composition, { animatable.progress }, modifier.size(size))
}

// Shaded white track with a filled bar whose width follows progress (0..1).
@Composable
fun Bar(modifier: Modifier = Modifier, progress: Float) {
    // The caller's modifier sets the size, and both inner boxes fill it, so the track and the bar
    // share its height and 20dp corner radius.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart) {

        // The track is drawn first so the filled bar, the later child, appears on top of it.
        Box(modifier = Modifier
            .fillMaxSize()
            .advancedShadow(
                offsetY = 2.dp,
                cornersRadius = 20.dp,
                alpha = 0.2f,
                spread = 1.dp)
            .background(Color.White, RoundedCornerShape(20.dp)))

        // fillMaxWidth treats progress as a fraction of the track width: 0.25f fills a quarter and
        // 1f fills it completely.
        Box(modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(progress)
            .background(Color(0xFF86B6D9), RoundedCornerShape(20.dp)))
    }
}

// Selectable row with a radio button and a label; dimmed when not selected.
@Composable
fun ExpItem(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    isScale: Boolean = false,
    onClick: () -> Unit) {

    // Draws two layers: a clickable rounded card underneath and a row holding the radio button and
    // label drawn over it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart) {

        // The card carries the click for the whole row area; when not selected it is drawn at 80%
        // opacity.
        Box(modifier = modifier
            .fillMaxWidth()
            .alpha(if (selected) 1f else 0.8f)
            .clip(RoundedCornerShape(20.dp))
            .background(Color.White)
            .border(1.dp, Color(0xFF384354), RoundedCornerShape(20.dp))
            .clickableRipple(onClick = onClick))

        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {

            Box(modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f),
                contentAlignment = Alignment.Center) {

                // The radio button calls the same onClick as the card, so both targets raise the
                // same event. isScale enlarges only the drawn button by 1.5 times, not the space
                // it takes in the layout.
                RadioButton(selected = selected, onClick = onClick, modifier = Modifier
                    .then(
                        if (isScale) {
                            Modifier.scale(1.5f)
                        } else {
                            Modifier
                        }),
                    colors = RadioButtonDefaults.colors(
                        Color(0xFF427BCA),
                        Color(0xFF384354)))
            }

            Text(text = text, color = Color(0xFF384354), fontSize = 16.sp)
        }
    }
}

/**
 * A choice row with an icon and a label. Its card switches between an outlined white style and a
 * blue gradient fill when selected, and the card, not the label, handles the click.
 */
@Composable
fun ForWhatItem(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // 背景+高斯+边框
        Box(
            modifier = if (!selected) {
                // Unselected: the card is drawn at 80% opacity with a 1dp dark border.
                val backGroundModifier = modifier
                    .fillMaxWidth()
                    .alpha(0.8f)

                backGroundModifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White)
                    .border(
                        1.dp,
                        Color(0xFF384354),
                        RoundedCornerShape(20.dp)
                    )
            } else {
                // The brush is remembered, so the same gradient object is reused across
                // recompositions while the row stays selected.
                val gradient = remember {
                    Brush.verticalGradient(
                        listOf(
                            Color(0xFF034196),
                            Color(0x800060E3),
                            Color(0xFFBEE9FE)
                        )
                    )
                }
                // Selected: a solid blue base with the vertical gradient at 80% over it, followed
                // by a 3dp blur and a faint 2dp border. The clip comes first, so both fills keep
                // the rounded corners.
                modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFF5481F9))
                    .background(gradient, alpha = 0.8f)
                    .blur(3.dp)
                    .border(
                        2.dp,
                        Color.Black.copy(alpha = 0.1f),
                        RoundedCornerShape(20.dp)
                    )
            }
                .clickableRipple(
                    onClick = onClick
                )
        )

        // 图标+文字
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A square cell as tall as the row; the icon inside it takes half that height, and
            // both icon and label turn white when selected.
            Box(modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(1f), contentAlignment = Alignment.Center) {

                Icon(
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight(0.5f)
                        .aspectRatio(1f),
                    tint = if (selected) Color.White else Color(0xFF384354)
                )
            }

            Text(
                text = text,
                color = if (selected) Color.White else Color(0xFF384354),
                fontSize = 16.sp
            )
        }
    }
}

/**
 * The first page shows a title, a scrollable list of five choices whose selection is stored as
 * list indices in selectedForWhatItems, and a continue button. defaultButton chooses between the
 * button drawn here and ButtonContinue. Either way, a tap sends Continue whether or not anything
 * is chosen.
 */
@Composable
fun Page0(
    modifier: Modifier = Modifier,
    state: PresetOnboardState,
    onboardState: PaywallState,
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit,
    titleTextColor: Color = Color(0xFF384354),
    defaultButton: Boolean = true,
    singleSelect: Boolean = false,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {

        // The content takes the top 80% of the page height, leaving the lower area where the
        // continue button is aligned.
        Column(
            modifier = Modifier.Companion
                .fillMaxWidth()
                .fillMaxHeight(0.8f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Spacer(1f)

            // Auto-sizing tries sizes from 1sp to 50sp in 2sp steps and keeps the largest that
            // fits the padded box, whose height is the given fraction of the available height.
            BasicText(
                modifier = Modifier.Companion
                    .padding(horizontal = 20.dp)
                    .fillMaxHeight(0.15151516f),
                text = stringResource(R.string.presetting_for_what_title),
                style = TextStyle(
                    color = titleTextColor,
                    fontWeight = FontWeight.Medium,
                    lineBreak = LineBreak.Heading
                ),
                autoSize = TextAutoSize.StepBased(1.sp, 50.sp, 2.sp)
            )

            Spacer(1f)

            // The list takes a weighted share of the column and scrolls when the five 60dp rows
            // and their 10dp gaps, 350dp in all, do not fit.
            Column(
                modifier = Modifier.Companion
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .weight(12f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Icon resource paired with its label resource
                val whatToDoList = remember {
                    listOf(
                        R.drawable.ic_voice_mic to R.string.presetting_for_what_1,
                        R.drawable.ic_headphone to R.string.presetting_for_what_2,
                        R.drawable.ic_lol to R.string.presetting_for_what_3,
                        R.drawable.ic_anon to R.string.presetting_for_what_4,
                        R.drawable.ic_play_gamepad to R.string.presetting_for_what_5
                    )
                }

                // The list position is the selection key: index 0 is the first pair. Because the
                // state stores these indices, reordering the pairs changes which stored choice
                // each row shows as selected.
                whatToDoList.forEachIndexed { index, (iconRes, textRes) ->
                    ForWhatItem(
                        Modifier.Companion
                            .fillMaxWidth()
                            .height(60.dp),
                        iconRes,
                        stringResource(textRes),
                        state.selectedForWhatItems.contains(index)
                    ) {
                        // In single-select mode the current selection is toggled off first
                        if (singleSelect && state.selectedForWhatItems.isNotEmpty()) {
                            // This sends the first stored index before the tapped one. For
                            // example, with [2] selected, tapping row 4 sends 2 and then 4, while
                            // tapping row 2 itself sends 2 twice.
                            eventHandler(PresetOnboardEvent.SelectForWhatItem(state.selectedForWhatItems.first()))
                        }
                        eventHandler(PresetOnboardEvent.SelectForWhatItem(index))
                    }
                    Spacer(10.dp)
                }
            }
        }

        if (defaultButton) {
            // A vertical bias places the box at (1 + bias) / 2 of the free height, so 0.8 puts it
            // at 90% and 0.72 at 86%. The clip comes after the shadow, so it cannot cut the shadow
            // off, and the ripple comes after the clip, so it stays inside the rounded corners.
            Box(
                modifier = Modifier.Companion
                    .fillMaxWidth(0.8f)
                    .height(55.dp)
                    .align(
                        BiasAlignment(
                            0f,
                            if (AppRC.rcSecuredWithGoogle.get()) 0.72f else 0.8f
                        )
                    )
                    .advancedShadow(2.dp, 20.dp, alpha = 0.2f, spread = 1.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickableRipple {
                        eventHandler(PresetOnboardEvent.Continue)
                    },
                contentAlignment = Alignment.Center
            ) {
                // 0: nothing selected on the first page, 1: something selected, 2: any other page
                val buttonState = remember(state.selectedForWhatItems, onboardState.page) {
                    // Page0 stays composed during its 800 ms fade-out after the page changes, so
                    // during that fade this value becomes 2 and the button loses its fill.
                    if (onboardState.page != 0)
                        2
                    else if (state.selectedForWhatItems.isNotEmpty())
                        1
                    else
                        0
                }
                // State 0 draws a flat pale fill, state 1 draws the blue base with the gradient
                // over it, and state 2 draws nothing, leaving only the label.
                when (buttonState) {
                    0 -> Box(
                        modifier = Modifier.Companion
                            .fillMaxSize()
                            .background(Color(0xFF9BBBD6))
                    )

                    1 -> {
                        val brush = remember {
                            Brush.horizontalGradient(
                                listOf(
                                    Color(0xFF034196),
                                    Color(0x800060E3),
                                    Color(0xFFBEE9FE)
                                )
                            )
                        }
                        Box(
                            modifier = Modifier.Companion
                                .fillMaxSize()
                                .background(Color(0xFF5481F9))
                                .background(brush, alpha = 0.8f)
                        )
                    }

                    else -> {}
                }

                // The label dims to 75% while nothing is selected, but the box still sends
                // Continue when tapped.
                Text(
                    text = stringResource(R.string.t_continue),
                    fontSize = 20.sp,
                    textAlign = TextAlign.Center,
                    color = Color.White,
                    modifier = Modifier.alpha(
                        if (buttonState == 0)
                            .75f
                        else
                            1f
                    )
                )
            }
        } else {
            // Uses the same size, placement, shadow, clip and click as the drawn button; only the
            // content comes from ButtonContinue.
            ButtonContinue(
                modifier = Modifier.Companion
                    .fillMaxWidth(0.8f)
                    .height(55.dp)
                    .align(
                        BiasAlignment(
                            0f,
                            if (AppRC.rcSecuredWithGoogle.get()) 0.72f else 0.8f
                        )
                    )
                    .advancedShadow(2.dp, 20.dp, alpha = 0.2f, spread = 1.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickableRipple {
                        eventHandler(PresetOnboardEvent.Continue)
                    }
            )
        }
    }
}

// Done page of the preset onboarding: an image, a title, a subtitle and a
// continue button drawn over a gradient.
@Composable
internal fun Page3(
  modifier: Modifier = Modifier,
  state: PresetOnboardState,
  onboardState: PaywallState,
  data: PaywallData? = null,
  eventHandler: (PaywallEvent) -> Unit,
) {
  // Stacks the text column and the continue button, which is aligned independently by bias.
  Box(
    modifier = modifier
  ) {

    // Within this column, the image has weight 5 against 1.3 for the title and 1.6 for the
    // subtitle. Among those three it gets 5 of 7.9 parts, so the image takes the largest share.
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .fillMaxHeight(0.8f),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {

      Spacer(
        1f
      )

      Image(
        modifier = Modifier
          .fillMaxWidth()
          .weight(5f),
        painter = painterResource(R.drawable.preset_onboard_done),
        contentDescription = null,
      )

      Spacer(
        0.4f
      )

      // Both texts auto-size between 1sp and 50sp in 2sp steps inside their weighted boxes, so
      // long strings shrink to fit.
      BasicText(
        modifier = Modifier
          .padding(horizontal = 10.dp * 2)
          .weight(1.3f),
        text = stringResource(
          R.string.presetting_done_title
        ),
        style = TextStyle(
          color = Color(0xFF384354),
          fontWeight = FontWeight.Medium,
          textAlign = TextAlign.Center,
          lineBreak = LineBreak.Heading
        ),
        autoSize = TextAutoSize.StepBased(
          minFontSize = 1.sp,
          maxFontSize = 50.sp,
          stepSize = 2.sp
        )
      )

      Spacer(
        0.3f
      )

      BasicText(
        modifier = Modifier
          .padding(horizontal = 10.dp * 2)
          .alpha(0.8f)
          .weight(1.6f),
        text = stringResource(
          R.string.presetting_done_subtitle
        ),
        style = TextStyle(
          color = Color(0xFF384354),
          textAlign = TextAlign.Center,
          lineBreak = LineBreak.Heading
        ),
        autoSize = TextAutoSize.StepBased(
          minFontSize = 1.sp,
          maxFontSize = 50.sp,
          stepSize = 2.sp
        )
      )

      Spacer(
        0.15f
      )

    }

    // Uses the same bias placement as Page0's button, but this one has no dimmed state: the
    // gradient fill is always drawn.
    Box(
      modifier = Modifier
        .fillMaxWidth(0.8f)
        .height(55.dp)
        .align(
          BiasAlignment(
            horizontalBias = 0f, verticalBias = if(AppRC.rcSecuredWithGoogle.get()) .72f else .8f
          )
        )
        .advancedShadow(
          2.dp,
          20.dp,
          alpha = 0.2f,
          offsetY = 1.dp
        )
        .clip(
          RoundedCornerShape(20.dp)
        )
        .clickableRipple {
          eventHandler(
            PresetOnboardEvent.Continue
          )
        },
      contentAlignment = Alignment.Center
    ) {

      // The gradient is remembered, so it is built once while this page stays composed.
      val gradient = remember {
        Brush.horizontalGradient(
          listOf(
            Color(0xFF034196),
            Color(0x800060E3),
            Color(0xFFBEE9FE),
          )
        )
      }

      Box(
        modifier = Modifier
          .fillMaxSize()
          .background(
            color = Color(0xFF5481F9),
          )
          .background(
            brush = gradient,
            alpha = 0.8f,
          )
      )

      Text(
        text = stringResource(
          R.string.t_continue
        ),
        color = Color.White,
        fontSize = 20.sp,
        textAlign = TextAlign.Center
      )

    }

  }
}

@Composable
fun PresetOnboardView(
    modifier: Modifier = Modifier,
    state: PresetOnboardState,
    onboardState: PaywallState,
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit
) {
    // Children draw in order, so later layers cover earlier ones. The order is: background art,
    // then the page 2 and page 3 animations on the theme background, then the controls and page
    // content.
    Box(modifier = modifier) {
        // background image that pans sideways between the first two pages
        AnimatedVisibility(
            visible = onboardState.page in 0..1,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(
                animationSpec = tween(500),
                initialAlpha = 0.0f
            ),
            exit = fadeOut(
                animationSpec = tween(800),
                targetAlpha = 0.0f
            )
        ) {
            // The horizontal bias animates over 2000 ms, from -1 (left edge of the cropped image)
            // on page 0 to 1 (right edge) on page 1, so the image pans as the user moves forward.
            Image(
                painter = painterResource(R.drawable.preset_onboard_bg),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize(),
                contentScale = ContentScale.Crop,
                alignment = BiasAlignment(
                    animateFloatAsState(
                        targetValue = if (onboardState.page == 0) -1.0f else 1.0f,
                        animationSpec = tween(2000)
                    ).value, 0.0f
                )
            )
        }
        // The opaque theme background hides the panning image while both layers overlap during the
        // 800 ms fade-out that follows leaving page 1.
        AnimatedVisibility(
            visible = onboardState.page == 2,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(
                animationSpec = tween(500),
                initialAlpha = 0.0f
            ),
            exit = fadeOut(
                animationSpec = tween(800),
                targetAlpha = 0.0f
            )
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // AnimatedVisibility removes this content after it fades out, which discards the
                // remembered composition and animatable, so returning to this page plays the
                // animation from initialProgress again.
                LottieAnimation(
                    modifier = Modifier,
                    rawRes = R.raw.mark,
                    size = 100.dp,
                    initialProgress = 0.0f
                )
            }
        }
        AnimatedVisibility(
            visible = onboardState.page == 3,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(
                animationSpec = tween(500),
                initialAlpha = 0.0f
            ),
            exit = fadeOut(
                animationSpec = tween(800),
                targetAlpha = 0.0f
            )
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LottieAnimation(
                    modifier = Modifier,
                    rawRes = R.raw.approved,
                    size = 100.dp,
                    initialProgress = 0.0f
                )
            }
        }
        // Inset padding keeps the close button and progress bar clear of the system bars, while
        // the background layers above extend underneath them.
        Box(modifier = Modifier.statusBarsPadding().navigationBarsPadding().fillMaxSize()) {
            Box(modifier = modifier) {
                // The close button sits in the top-end corner and sends Close whatever the current
                // page is.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .size(50.dp)
                        .clip(CircleShape)
                        .clickableRipple(onClick = { eventHandler.invoke(PresetOnboardEvent.Close) }),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = null,
                        modifier = Modifier.size(25.dp),
                        tint = Color.White
                    )
                }
                // The 50dp top padding matches the close button's size, so the progress bar starts
                // just below it.
                Column(
                    modifier = Modifier
                        .padding(top = 50.dp)
                        .fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // (page + 1) / 4 gives 0.25 on page 0, 0.5 on page 1 and 1.0 on page 3; each
                    // change animates with the default spec.
                    Bar(
                        Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .height(5.dp), animateFloatAsState((onboardState.page + 1) / 4.0f).value)
                    // All pages share this box. Entering takes 500 ms and exiting 800 ms, so for a
                    // short time the outgoing and incoming pages are drawn over each other.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1.0f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        androidx.compose.animation.AnimatedVisibility(
                            visible = onboardState.page == 0,
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn(
                                animationSpec = tween(500),
                                initialAlpha = 0.0f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(800),
                                targetAlpha = 0.0f
                            )
                        ) {
                            // Page0 fills this box, so its fractional heights and bias alignment
                            // are measured against it.
                            Page0(Modifier.fillMaxSize(), state, onboardState, data, eventHandler)
                        }
                        androidx.compose.animation.AnimatedVisibility(
                            visible = onboardState.page == 1,
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn(
                                animationSpec = tween(500),
                                initialAlpha = 0.0f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(800),
                                targetAlpha = 0.0f
                            )
                        ) {
                            Page1(Modifier.fillMaxSize(), state, onboardState, data, eventHandler)
                        }
                        androidx.compose.animation.AnimatedVisibility(
                            visible = onboardState.page == 2,
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn(
                                animationSpec = tween(500),
                                initialAlpha = 0.0f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(800),
                                targetAlpha = 0.0f
                            )
                        ) {
                            Page2(Modifier.fillMaxSize(), state, onboardState, data, eventHandler)
                        }
                        androidx.compose.animation.AnimatedVisibility(
                            visible = onboardState.page == 3,
                            modifier = Modifier.fillMaxSize(),
                            enter = fadeIn(
                                animationSpec = tween(500),
                                initialAlpha = 0.0f
                            ),
                            exit = fadeOut(
                                animationSpec = tween(800),
                                targetAlpha = 0.0f
                            )
                        ) {
                            Page3(Modifier.fillMaxSize(), state, onboardState, data, eventHandler)
                        }
                    }

                }
            }
        }
    }
}

@Composable
@Preview
private fun Preview0() {
    // This preview marks index 1 as chosen, so the continue button shows its gradient fill; the
    // empty handler ignores every event.
    PresetOnboardView(
        modifier = Modifier.fillMaxSize(),
        state = PresetOnboardState(selectedForWhatItems = listOf(1)),
        onboardState = PaywallState(
            page = 0
        )
    ) {

    }
}

@Composable
@Preview
private fun Preview1() {
    // Previews page 1 with selectedExperience set to 1.
    PresetOnboardView(
        modifier = Modifier.fillMaxSize(),
        state = PresetOnboardState(selectedExperience = 1),
        onboardState = PaywallState(
            page = 1
        )
    ) {

    }
}

@Composable
@Preview
private fun Preview2() {
    // Previews page 2, where the mark animation layer covers the background art.
    PresetOnboardView(
        modifier = Modifier.fillMaxSize(),
        state = PresetOnboardState(),
        onboardState = PaywallState(
            page = 2
        )
    ) {

    }
}

@Composable
@Preview
private fun Preview3() {
    // Previews page 3, which shows the done page over the approved animation layer and a full
    // progress bar.
    PresetOnboardView(
        modifier = Modifier.fillMaxSize(),
        state = PresetOnboardState(),
        onboardState = PaywallState(
            page = 3
        )
    ) {

    }
}
