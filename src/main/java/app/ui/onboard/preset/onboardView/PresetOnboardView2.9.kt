package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import app.R
import app.ui.onboard.preset.PresetOnboardState
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallEvent

/**
 * Summary page built from the answers in state; its only outgoing event is PaywallEvent.Continue.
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
                        // Bias 0f pins the title to the top of the gap between image and button
                        // instead of centering it there.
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
                        // Purpose codes run from 0 to 4. An empty selection maps to -1, and it or
                        // any other code falls through to the full set of effects.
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
                        // Same top-biased link as the title, so the subtitle stacks directly under
                        // it while sharing the button as its lower anchor.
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
                        // Experience codes here start at 1. A null value maps to -1, and it, 0 or
                        // any other code shows minimum settings.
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
                        // Stacks under the purpose line, so the three texts keep the order title,
                        // purpose, experience.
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
                        // The button is anchored 40dp above the bottom, and every text uses its
                        // top as the lower end of its vertical link.
                        bottom.linkTo(parent.bottom, 40.dp)
                        centerHorizontallyTo(parent)
                    }
                    .fillMaxWidth(.8f)
                    .height(55.dp).advancedShadow(2.dp, 20.dp, alpha = .2f, offsetY = 1.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .clickableRipple {
                        // The clip comes before clickableRipple in the chain, so the press
                        // feedback stays inside the 20dp rounded shape.
                        eventHandler(PaywallEvent.Continue)
                    }
            )
        }
    )
}
