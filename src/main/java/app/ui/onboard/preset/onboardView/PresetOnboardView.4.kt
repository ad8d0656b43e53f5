package app.ui.onboard.preset.onboardView

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.AppRC
import app.R
import app.ui.onboard.preset.PresetOnboardEvent
import app.ui.onboard.preset.PresetOnboardState
import shared.compose.Spacer
import shared.compose.advancedShadow
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallState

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
  Box(
    modifier = modifier
  ) {

    // Capped at 80% of the height, which leaves the lower band for the overlaid button.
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

      // The text tries sizes from 50sp down in 2sp steps and keeps the largest that fits the
      // height its weight gives it.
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

    // Overlays the column rather than joining it, so the button's position does not depend on the
    // text's size. Vertical bias maps -1..1 to top..bottom: 0.8 places the button's top at 90% of
    // the free height, and 0.72 places it at 86%.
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

      // Remembered so the brush is not rebuilt on every recomposition.
      val gradient = remember {
        Brush.horizontalGradient(
          listOf(
            Color(0xFF034196),
            Color(0x800060E3),
            Color(0xFFBEE9FE),
          )
        )
      }

      // Backgrounds draw in modifier order, so the solid blue fills first and the gradient is
      // blended over it at 0.8 alpha. This keeps the half-transparent middle stop from showing the
      // page behind.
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
