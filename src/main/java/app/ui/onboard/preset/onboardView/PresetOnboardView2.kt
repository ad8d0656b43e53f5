/*
 * Builds the Compose screens for a preset onboarding flow and picks between two page sequences.
 * PresetOnboardView2 uses the eight-page flow when data has id 2 and the four-page flow otherwise.
 * In the eight-page flow, pages 0–3 are the intro pages defined here and pages 4–7 are the shared
 * Page0, Page1 and Page2 plus the summary page Page4Onboard2. In the four-page flow, pages 0–3 map
 * straight to those last four. Each background and each page sits in an AnimatedVisibility keyed
 * on onboardState.page, so changing the page cross-fades them (500ms in, 800ms out). Nothing here
 * changes the page: taps become PaywallEvents passed to eventHandler, and the summary page and
 * final background read the user's choices from PresetOnboardState.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import shared.compose.SpanText
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import app.ui.onboard.preset.PresetOnboardState
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import shared.paywalls.data.PaywallState
import androidx.compose.ui.tooling.preview.Preview
import shared.paywalls.data.PaywallEvents
import app.ui.onboard.preset.PresetOnboardEvent
import androidx.constraintlayout.compose.Dimension

/**
 * Draws a full-size light-blue fill with the uppercased label centred over it. The caller's
 * modifier supplies size, shadow, clipping and the click handler, so the button reacts to nothing
 * by itself. text is a string resource id and defaults to R.string.t_continue; Page0Onboard2
 * passes R.string.accept instead.
 */
@Composable
fun ButtonContinue(modifier: Modifier, text:Int = R.string.t_continue){
    Box(modifier =modifier,contentAlignment = Alignment.Center){
        // The fill is declared before the Text, so it paints underneath the label inside the same
        // centred Box.
        Box(modifier = Modifier.fillMaxSize()
            .background(Color(0xFFDEF3FF)))


        // Uppercasing happens after the resource lookup, so the string resources themselves need
        // no capitals.
        Text(
            stringResource(text).uppercase(),
            color = Color(0xFF28318C),
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = FontFamily(Font(R.font.montserrat_bold)), letterSpacing = 0.1.sp,
            textAlign = TextAlign.Center
        )
    }


}

/**
 * First intro page of the id-2 flow: a welcome title, a legal line with tappable spans, a phone
 * image and an accept button. data is used only to build the privacy and terms events; the
 * Continue event does not need it.
 */
@Composable
fun Page0Onboard2(
    data: PaywallData?,
    eventHandler: (PaywallEvent) -> Unit
) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (text, text2, image, costBox) = createRefs()
        // Guideline at 20% of this layout's height. The legal line's bottom is tied to it, so the
        // title and legal line together must fit in the top fifth; on an 800dp tall page that band
        // is 160dp.
        val horizontalLineEnd = createGuidelineFromTop(.2f)


        // Step-based auto size picks the largest font between 1sp and 30sp, in 2sp steps, that
        // fits the 70% width it is given. A long translation therefore shrinks instead of being
        // cut off.
        BasicText(
            text = stringResource(R.string.welcome_to_voice_changer),
            style = TextStyle(
                Color.White,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily(Font(R.font.manrope_bold)),
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            ),

            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 30.sp,
                stepSize = 2.sp
            ),
            modifier = Modifier
                .fillMaxWidth(.7f)
                .constrainAs(text) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
        )


        // Auto-sizes between 1sp and 14sp in 1sp steps inside the height set below. The index
        // passed to onClick selects the privacy or the terms event.
        SpanText(
            text = stringResource(R.string.to_continue_accept),
            style = TextStyle(
                Color.White,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                fontFamily = FontFamily(Font(R.font.manrope_bold))
            ),
            linkStyle = SpanStyle(
                color = Color(0xFF74D2FF),
                textDecoration = TextDecoration.Underline
            ),
            clickable = 4,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(.95f)
                .constrainAs(text2){
                    top.linkTo(text.bottom)
                    bottom.linkTo(horizontalLineEnd)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    // fillToConstraints makes the height exactly the gap from the title's bottom
                    // to the guideline, and that gap is the box the auto size must fit. A taller
                    // title leaves a smaller gap and smaller legal text.
                    height = Dimension.fillToConstraints
                },
            autoSizeConfig = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 14.sp,
                stepSize = 1.sp
            ),
            onClick = { clickable ->
                if (data == null) return@SpanText
                // Span 0 is the privacy policy, any other span the terms. Taps do nothing while
                // data is null.
                eventHandler(if (clickable == 0) PaywallEvents.PrivacyClicked(data) else PaywallEvents.TermsClicked(data))
            }

        )


        Image(
            painter = painterResource(R.drawable.iphone),
            null,
            modifier = Modifier
                .constrainAs(image) {
                    top.linkTo(text2.bottom)
                    bottom.linkTo(costBox.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                    // With fillToConstraints the image's width spans the parent. The 0.65 vertical
                    // bias puts 65% of any spare space between the legal line and the button above
                    // the image and 35% below it.
                    verticalBias = 0.65f
                },
            contentScale = ContentScale.Crop
        )

        // Bottom-anchored button sized to 80% width and 55dp tall. The clip comes after
        // advancedShadow, so it rounds the fill and the ripple to 20dp corners but does not cut
        // the shadow.
        ButtonContinue(
            modifier = Modifier
                .constrainAs(costBox) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .fillMaxWidth(.8f)
                .height(55.dp)
                .advancedShadow(
                    2.dp,
                    alpha = .2f,
                    cornersRadius = 20.dp,
                    spread = 1.dp
                )
                .clip(RoundedCornerShape(20.dp))
                .clickableRipple {
                    // Sends Continue only. Moving to page 1 is up to whoever handles the event and
                    // updates onboardState.page.
                    eventHandler(PresetOnboardEvent.Continue)
                },
            text = R.string.accept
        )
    }
}



// Lays out the title, subtitle, phone image and continue button of the first onboarding page.
@Composable
fun Page1Onboard2(eventHandler: (PaywallEvent) -> Unit) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (headline, text, phone, btn) = createRefs()
        // Same 20% guideline as the other intro pages; the subtitle's bottom is tied to it.
        val guideV_2 = createGuidelineFromTop(0.2f)

        BasicText(
            text = stringResource(R.string.more_than_twenty_effects),
            modifier = Modifier
                .fillMaxWidth(.9f)
                .constrainAs(headline) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                },
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_bold)),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            ),
            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 30.sp,
                stepSize = 2.sp
            )
        )


        BasicText(
            text = stringResource(R.string.woman_and_man_voice),
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(.9f)
                .constrainAs(text) {
                    // The subtitle starts 10dp under the headline. With fillToConstraints it takes
                    // exactly the rest of the band down to the guideline, and its text shrinks
                    // from 20sp as needed to fit.
                    top.linkTo(headline.bottom, 10.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(guideV_2)
                    height = Dimension.fillToConstraints
                },
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_medium)),
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            ),
            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 20.sp,
                stepSize = 1.sp
            )
        )

        Image(
            painterResource(R.drawable.iphone2),
            contentDescription = null,
            modifier = Modifier.constrainAs(phone) {
                // Page1Constrain3 is called with the subtitle and button refs, and the function it
                // returns is then applied to this constrain scope. The image's links are therefore
                // defined there, not inline.
                Page1Constrain3(text, btn)(this)
            },
            contentScale = ContentScale.Crop
        )
        ButtonContinue(
            modifier = Modifier
                .constrainAs(btn) {
                    // Page1Constrain4 is applied directly to the button's constrain scope.
                    Page1Constrain4(this)
                }
                .fillMaxWidth(.8f)
                .height(55.dp)
                .advancedShadow(
                    cornersRadius = 20.dp,
                    offsetY = 2.dp,
                    offsetX = 1.dp,
                    alpha = .2f
                )
                .clip(RoundedCornerShape(20.dp))
                .clickableRipple {
                    // Continue only; the page index is advanced elsewhere.
                    eventHandler(PresetOnboardEvent.Continue)
                }
        )
    }
}



/**
 * Part of the onboarding preset screen: the second onboarding page, laid out
 * with a constraint layout holding the title, subtitle, phone image and continue button.
 */
@Composable
fun Page2Onboard2(eventHandler: (PaywallEvent) -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
    ) {

        val (
            onboardTitle,
            onboardDescription,
            iphone,
            button
        ) = createRefs()

        val topGuideline = createGuidelineFromTop(0.2f) // 20% from top


        /**
         * Title
         */
        BasicText(
            text = stringResource(R.string.voice_recording),
            modifier = Modifier
                .fillMaxWidth(0.4f)
                .constrainAs(onboardTitle) {
                    top.linkTo(parent.top)

                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_bold)),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            ),
            autoSize = TextAutoSize.StepBased(
                1.sp,
                30.sp,
                2.sp
            )
        )

        /**
         * Description / Subtitle
         */
        BasicText(
            text = stringResource(id = R.string.ability_to_record_your_voice),
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(0.7f)
                .constrainAs(onboardDescription) {
                    // Unlike pages 0 and 1, the height is not set to fillToConstraints. The
                    // description keeps its wrapped height and is centred between the title's
                    // bottom and the guideline.
                    top.linkTo(onboardTitle.bottom)
                    bottom.linkTo(topGuideline)

                    start.linkTo(parent.start)
                    end.linkTo(parent.end)

                },
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_medium)),
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            ),
            autoSize = TextAutoSize.StepBased(
                1.sp,
                20.sp,
                1.sp
            )
        )

        /**
         * Iphone image
         */
        Image(
            painter = painterResource(R.drawable.iphone),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(iphone) {
                    // Page2ImageConstraint is given the description and button refs, and the
                    // function it returns is applied to this scope.
                    Page2ImageConstraint(onboardDescription, button)(this)
                },
            contentScale = ContentScale.Crop

        )

        /**
         * Continue Button
         */
        ButtonContinue(modifier = Modifier
            .constrainAs(button) {
                // Page2FooterConstraint is applied directly to the button's constrain scope.
                Page2FooterConstraint(this)
            }
            .fillMaxWidth(.8f)
            .height(55.dp)
            .advancedShadow(
                blur = 2.dp,
                cornersRadius = 20.dp,
                alpha = 0.2f,
                offsetY = 1.dp
            )
            .clip(shape = RoundedCornerShape(20.dp))
            .clickableRipple {
                // Continue only, as on the other intro pages.
                eventHandler(PresetOnboardEvent.Continue)
            })


    }


}

/**
 * Third onboarding page: a title, a subtitle, an image and a continue button
 * laid out with a ConstraintLayout.
 */
@Composable
fun Page3Onboard2(
    data: PaywallData?,
    eventHandler: (PaywallEvent) -> Unit
) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (title, subtitle, image, btnContinue) = createRefs()

        // The subtitle's bottom is tied to this 20% guideline, which keeps it in the top band.
        val guide = createGuidelineFromTop(0.2f)

        BasicText(
            text = stringResource(R.string.voice_processing),
            modifier = Modifier
                .fillMaxWidth(0.4f)
                .constrainAs(title) {
                    top.linkTo(parent.top, margin = 0.dp)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 30.sp,
                stepSize = 2.sp
            ),
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_bold)),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            )
        )
        BasicText(
            text = stringResource(R.string.ability_change_speed),
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth(0.7f)
                .constrainAs(subtitle) {
                    // The subtitle is centred between the title's start and end with a 25dp gap
                    // above it. Being 70% wide against the title's 40%, it overhangs both title
                    // edges by the same amount.
                    top.linkTo(title.bottom, margin = 25.dp)
                    start.linkTo(title.start)
                    bottom.linkTo(guide)
                    end.linkTo(title.end)
                },
            autoSize = TextAutoSize.StepBased(
                minFontSize = 1.sp,
                maxFontSize = 20.sp,
                stepSize = 1.sp
            ),
            style = TextStyle(
                color = Color.White,
                fontFamily = FontFamily(Font(R.font.manrope_medium)),
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                lineBreak = LineBreak.Simple,
                hyphens = Hyphens.None
            )
        )
        Image(
            painter = painterResource(R.drawable.iphone3),
            contentDescription = null,
            modifier = Modifier
                .constrainAs(image) {
                    // The image is centred horizontally within the subtitle's edges and vertically
                    // between the subtitle's top and the button's top.
                    top.linkTo(subtitle.top)
                    start.linkTo(subtitle.start)
                    bottom.linkTo(btnContinue.top)
                    end.linkTo(subtitle.end)
                },
            contentScale = ContentScale.Crop
        )
        ButtonContinue(
            modifier = Modifier
                .constrainAs(btnContinue) {
                    // Sits 8dp above the bottom edge, centred horizontally.
                    bottom.linkTo(parent.bottom, margin = 8.dp)
                    centerHorizontallyTo(parent)
                }
                .fillMaxWidth(.8f)
                .height(55.dp)
                .advancedShadow(
                    blur = 2.dp,
                    cornersRadius = 20.dp,
                    alpha = 0.2f,
                    spread = 1.dp,
                )
                .clip(RoundedCornerShape(20.dp))
                .clickableRipple {
                    // Continue only; the caller moves to the next page.
                    eventHandler(PresetOnboardEvent.Continue)
                }
        )
    }
}



/**
 * Summary page shown last in either flow. Under a done image it shows a title, a line for the
 * chosen purpose and a line for the chosen experience level, both read from state, then a Continue
 * button.
 */
@Composable
fun Page4Onboard2(eventHandler: (PaywallEvent) -> Unit, state: PresetOnboardState) {
    ConstraintLayout(
        modifier = Modifier.fillMaxSize(), content = {
            val (
                img,
                title,
                subtitle,
                subtitleExp,
                btn,
            ) = createRefs()

            Image(
                painterResource(R.drawable.preset_done_onboard2),
                contentDescription = null,
                modifier = Modifier.constrainAs(img) {
                    top.linkTo(parent.top)
                    centerHorizontallyTo(parent)
                }
            )

            BasicText(
                text = stringResource(R.string.presetting_done_title),
                modifier = Modifier
                    .fillMaxWidth(.6f)
                    .constrainAs(title) {
                        // Each text links its top to the element above and its bottom to the
                        // button with bias 0, so it sits directly under its predecessor rather
                        // than centred in the gap. Title, subtitle and subtitleExp stack downward
                        // from the image this way.
                        linkTo(top = img.bottom, bottom = btn.top, bias = 0f)
                        centerHorizontallyTo(parent)
                    },
                autoSize = TextAutoSize.StepBased(1.sp, 30.sp, 2.sp),
                style = TextStyle(
                    color = Color.White,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily(Font(R.font.manrope_semi_bold)),
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Simple,
                    hyphens = Hyphens.None
                )
            )

            // Purpose of use, taken from the first selected item
            BasicText(
                text = stringResource(
                    id = when (state.selectedForWhatItems.firstOrNull() ?: -1) {
                        // Only the first selected purpose is used, and indices 0–4 each pick a
                        // line. An empty selection becomes -1 and shows
                        // R.string.full_set_of_effects, as does any index above 4.
                        0 -> R.string.for_recording_songs
                        1 -> R.string.for_streaming
                        2 -> R.string.for_fun_and_jokes
                        3 -> R.string.for_anonymity
                        4 -> R.string.for_communication_in_games
                        else -> R.string.full_set_of_effects
                    }
                ),
                modifier = Modifier
                    .fillMaxWidth(.85f)
                    .constrainAs(subtitle) {
                        linkTo(top = title.bottom, bottom = btn.top, bias = 0f)
                        centerHorizontallyTo(parent)
                    },
                autoSize = TextAutoSize.StepBased(1.sp, 25.sp, 2.sp),
                style = TextStyle(
                    color = Color.White.copy(.8f),
                    fontFamily = FontFamily(Font(R.font.manrope_semi_bold)),
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Simple,
                    hyphens = Hyphens.None
                )
            )

            // Chosen experience level
            BasicText(
                text = stringResource(
                    id = when (state.selectedExperience ?: -1) {
                        // Experience levels 1–4 have their own text. null becomes -1, and -1, 0 or
                        // anything above 4 all fall to R.string.minimum_settings.
                        1 -> R.string.simplified_controls
                        2 -> R.string.balanced_complexity
                        3 -> R.string.extended_settings
                        4 -> R.string.maximum_settings
                        else -> R.string.minimum_settings
                    }
                ),
                modifier = Modifier
                    .fillMaxWidth(.85f)
                    .constrainAs(subtitleExp) {
                        linkTo(top = subtitle.bottom, bottom = btn.top, bias = 0f)
                        centerHorizontallyTo(parent)
                    },
                autoSize = TextAutoSize.StepBased(1.sp, 25.sp, 2.sp),
                style = TextStyle(
                    color = Color.White.copy(.8f),
                    fontFamily = FontFamily(Font(R.font.manrope_semi_bold)),
                    textAlign = TextAlign.Center,
                    lineBreak = LineBreak.Simple,
                    hyphens = Hyphens.None
                )
            )

            ButtonContinue(
                modifier = Modifier
                    .constrainAs(btn) {
                        // Sits 40dp above the bottom edge; all three texts are bounded below by
                        // its top.
                        bottom.linkTo(parent.bottom, 40.dp)
                        centerHorizontallyTo(parent)
                    }
                    .fillMaxWidth(.8f)
                    .height(55.dp).advancedShadow(2.dp, 20.dp, alpha = .2f, offsetY = 1.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickableRipple {
                        // Continue from the last page; what follows is decided by the event
                        // handler.
                        eventHandler(PresetOnboardEvent.Continue)
                    }
            )
        }
    )
}

// Lays out the onboarding pages as animated visibility layers, with the progress bar and the page content.
@Composable
fun PresetOnboardView2(
    modifier: Modifier = Modifier,
    state: PresetOnboardState,
    onboardState: PaywallState,
    data: PaywallData? = null,
    eventHandler: (PaywallEvent) -> Unit
) {
    // Decided once on first composition: data with id 2 selects the eight-page flow, and any other
    // id or null data selects the four-page flow. remember has no key, so data that arrives later
    // does not switch flows.
    val onboard2 = remember {
        data?.id == 2 // onboard2
    }
    // Background layers come first and the page content last, so the content draws over whichever
    // backgrounds are fading.
    Box(modifier) {
        if (onboard2) {
            // In the id-2 flow only, a translucent white layer covers intro pages 0–3 and fades
            // out over 800ms when page 4 arrives.
            AnimatedVisibility(
                modifier = Modifier
                    .fillMaxSize(),
                visible = onboardState.page in 0..3,
                enter = fadeIn(tween(500)),
                exit = fadeOut(tween(800))
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White.copy(alpha = 0.8f))
                )
            }
        }

        // Each layer shows on a page four higher in the id-2 flow than in the other flow. Page 4
        // there matches page 0 here, and the same offset holds for every background and content
        // block below.
        AnimatedVisibility(
            modifier = Modifier
                .fillMaxSize(),
            visible = if (onboard2) {
                onboardState.page == 4
            } else {
                onboardState.page == 0
            },
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(800))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.preset_bg2))
            )
        }

        // Example of the offset: page 5 in the id-2 flow and page 1 in the other flow both show
        // preset_bg3_2.
        AnimatedVisibility(
            modifier = Modifier
                .fillMaxSize(),
            visible = if (onboard2) {
                onboardState.page == 5
            } else {
                onboardState.page == 1
            },
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(800))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.preset_bg3_2))
            )
        }

        AnimatedVisibility(
            modifier = Modifier
                .fillMaxSize(),
            visible = if (onboard2) {
                onboardState.page == 6
            } else {
                onboardState.page == 2
            },
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(800))
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.preset_bg3_3))
            )
        }

        AnimatedVisibility(
            modifier = Modifier
                .fillMaxSize(),
            visible = if (onboard2) {
                onboardState.page == 7
            } else {
                onboardState.page == 3
            },
            enter = fadeIn(tween(500)),
            exit = fadeOut(tween(800))
        ) {
            // The last background depends on the first selected purpose, with the same indices as
            // the summary text in Page4Onboard2. For example, 1 shows preset_onboard2_bg8, and an
            // empty selection, turned into -1, shows preset_onboard2_bg3.
            when (state.selectedForWhatItems.firstOrNull() ?: -1) {
                0 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg5),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                1 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg8),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                2 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg6),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                3 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg4),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                4 -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg7),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                else -> Image(
                    painter = painterResource(R.drawable.preset_onboard2_bg3),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

            }
        }

        // Insets padding is applied only to this content box. The backgrounds above it run edge to
        // edge under the system bars while the pages stay clear of them.
        Box(
            modifier = Modifier
                .statusBarsPadding()
                .navigationBarsPadding()
                .fillMaxSize()
        ) {
            Box(Modifier.fillMaxSize()) {
                Column(
                    Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // progress bar
                    if (onboard2 && onboardState.page <= 3) {

                    } else {
                        // The page is shifted onto 1–4 (page+1 in the four-page flow, page-3 in
                        // the id-2 flow), clamped to 0–4, divided by 4 and animated. For example,
                        // id-2 page 5 gives 2, so 0.5, and the first counted page already shows
                        // 0.25. In the id-2 flow no bar is drawn on pages 0–3.
                        val progress by animateFloatAsState(
                            targetValue = onboardState.page.let {
                                if (onboard2) it - 3 else it + 1
                            }.coerceIn(0, 4) / 4F
                        )
                        Bar(
                            modifier = Modifier
                                .padding(horizontal = 20.dp)
                                .fillMaxWidth()
                                .height(5.dp),
                            progress = progress
                        )
                    }

                    // weight(1F) gives the page area all the height left under the progress bar,
                    // or the whole column when no bar is drawn.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1F)
                    ) {
                        // onboard2
                        if (onboard2) {
                            // Called by its full name so the top-level overload is used, not the
                            // ColumnScope extension that the enclosing Column's receiver would
                            // otherwise select.
                            androidx.compose.animation.AnimatedVisibility(
                                visible = onboardState.page == 0,
                                modifier = Modifier.fillMaxSize(),
                                enter = fadeIn(tween(500)),
                                exit = fadeOut(tween(800))
                            ) {
                                // The four intro pages are composed only in the id-2 flow, on
                                // pages 0–3.
                                Page0Onboard2(data, eventHandler)
                            }
                            androidx.compose.animation.AnimatedVisibility(
                                visible = onboardState.page == 1,
                                modifier = Modifier.fillMaxSize(),
                                enter = fadeIn(tween(500)),
                                exit = fadeOut(tween(800))
                            ) {
                                Page1Onboard2(eventHandler)
                            }
                            androidx.compose.animation.AnimatedVisibility(
                                visible = onboardState.page == 2,
                                modifier = Modifier.fillMaxSize(),
                                enter = fadeIn(tween(500)),
                                exit = fadeOut(tween(800))
                            ) {
                                Page2Onboard2(eventHandler)
                            }
                            androidx.compose.animation.AnimatedVisibility(
                                visible = onboardState.page == 3,
                                modifier = Modifier.fillMaxSize(),
                                enter = fadeIn(tween(500)),
                                exit = fadeOut(tween(800))
                            ) {
                                Page3Onboard2(data, eventHandler)
                            }
                        }

                        // onboard1 / onboard2
                        androidx.compose.animation.AnimatedVisibility(
                            modifier = Modifier
                                .fillMaxSize(),
                            visible = if (onboard2) {
                                onboardState.page == 4
                            } else {
                                onboardState.page == 0
                            },
                            enter = fadeIn(tween(500)),
                            exit = fadeOut(tween(800))
                        ) {
                            // The shared pages get the full state, data and eventHandler. Choices
                            // and navigation made on them reach the caller as events, because
                            // nothing in this function changes state.
                            Page0(
                                modifier = Modifier
                                    .fillMaxSize(),
                                state = state,
                                onboardState = onboardState,
                                data = data,
                                eventHandler = eventHandler,
                                titleTextColor = Color.White,
                                defaultButton = false,
                                singleSelect = true
                            )
                        }
                        androidx.compose.animation.AnimatedVisibility(
                            modifier = Modifier
                                .fillMaxSize(),
                            visible = if (onboard2) {
                                onboardState.page == 5
                            } else {
                                onboardState.page == 1
                            },
                            enter = fadeIn(tween(500)),
                            exit = fadeOut(tween(800))
                        ) {
                            Page1(
                                modifier = Modifier
                                    .fillMaxSize(),
                                state = state,
                                onboardState = onboardState,
                                data = data,
                                eventHandler = eventHandler,
                                titleTextColor = Color.White,
                                secondaryTextColor = Color.White.copy(alpha = 0.8f),
                                defaultButton = false
                            )
                        }
                        androidx.compose.animation.AnimatedVisibility(
                            modifier = Modifier
                                .fillMaxSize(),
                            visible = if (onboard2) {
                                onboardState.page == 6
                            } else {
                                onboardState.page == 2
                            },
                            enter = fadeIn(tween(500)),
                            exit = fadeOut(tween(800))
                        ) {
                            Page2(
                                modifier = Modifier
                                    .fillMaxSize(),
                                state = state,
                                onboardState = onboardState,
                                data = data,
                                eventHandler = eventHandler,
                                loadingImage = R.drawable.preset_onboard2_loading
                            )
                        }
                        androidx.compose.animation.AnimatedVisibility(
                            modifier = Modifier
                                .fillMaxSize(),
                            visible = if (onboard2) {
                                onboardState.page == 7
                            } else {
                                onboardState.page == 3
                            },
                            enter = fadeIn(tween(500)),
                            exit = fadeOut(tween(800))
                        ) {
                            // The summary page is the last page of both flows: page 7 for id 2 and
                            // page 3 otherwise.
                            Page4Onboard2(eventHandler, state)
                        }
                    }
                }
            }
        }
    }
}

/**
 * The previews pass no data, so they always render the four-page flow. The trailing lambda is the
 * eventHandler and ignores every event. Page 0 shows Page0 with the bar at 0.25.
 */
@Preview
@Composable
private fun Preview0() {
    PresetOnboardView2(
        Modifier.fillMaxSize(),
        PresetOnboardState(),
        PaywallState(page = 0),
    ) {}
}

@Preview
@Composable
private fun Preview1() {
    PresetOnboardView2(
        Modifier.fillMaxSize(),
        PresetOnboardState(),
        PaywallState(page = 1),
    ) {}
}

@Preview
@Composable
private fun Preview2() {
    PresetOnboardView2(
        Modifier.fillMaxSize(),
        PresetOnboardState(),
        PaywallState(page = 2),
    ) {}
}

@Preview
@Composable
private fun Preview3() {
    // Page 3 is the last page of the four-page flow, so this preview shows the summary page with a
    // full bar: 3+1=4, and 4/4 gives 1.
    PresetOnboardView2(
        Modifier.fillMaxSize(),
        PresetOnboardState(),
        PaywallState(page = 3),
    ) {}
}
