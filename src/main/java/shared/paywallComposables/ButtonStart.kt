/*
 * Draws the paywall start button as a pill-shaped box that pulses in scale and sweeps a tinted
 * shine image across itself, under an uppercase label and an optional trailing arrow. Timing and
 * shine colour come from the paywall config when present and fall back to defaults otherwise. Both
 * animated values come from animateFloatByValues: the scale feeds the cached modifier chain, and
 * the shine value becomes the image's horizontal bias. Clicks go to onClick.
 */
package shared.paywallComposables

import androidx.compose.animation.core.spring
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.seldenex.shared.R

import java.util.Locale

import shared.compose.animation.animateFloatByValues
import shared.compose.clickableRipple
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallState

@Composable
internal fun ButtonStart(
	modifier: Modifier = Modifier,
	state: PaywallState,
	data: PaywallData?,
	buttonBg: Brush = SolidColor(Color.Black),
	buttonOutline: Brush? = null,
	buttonTextColor: Color = Color.White,
	arrow: Boolean = true,
	onClick: () -> Unit,
) {

	// Converts the config's seconds to milliseconds; if data, its config or the field is null,
	// this falls back to 3 s, which gives 3000 ms.
	val animateSpan = (data?.config?.buttonAnimateTimeSec ?: 3) * 1000

	// The listed key durations sum to 1800 + 4 * 130 = 2320 ms, and animateSpan is passed as
	// overrideDurationMs.
	val scale = animateFloatByValues(
		animationSpecForAllKeys = spring(dampingRatio = 0.75f, stiffness = 200f),
		valueAndDurationKeys = arrayOf(
			1f to 1800,
			.8f to 130,
			1f to 130,
			.8f to 130,
			1f to 130,
		),
		overrideDurationMs = animateSpan
	).value

	// Bias values of -1 and 1 touch the Box edges, so ±3 parks the shine outside the clipped
	// button. Its span is 1.34 times the pulse span, about 4020 ms by default.
	val shinePos = animateFloatByValues(
		valueAndDurationKeys = arrayOf(
			-3f to 1000,
			3f to 1000,
			-3f to 0,
		),
		overrideDurationMs = (animateSpan * 1.34f).toInt(),
	).value

	// The key is the scaled modifier rather than modifier alone, so the cached chain is rebuilt
	// when scale changes. Clipping comes first so the background, shine and ripple all stay inside
	// the pill.
	val buttonModifier = remember(modifier.scale(scale), buttonBg, buttonOutline) {
		modifier.scale(scale)
			.clip(RoundedCornerShape(100.dp))
			.background(buttonBg, RoundedCornerShape(100.dp))
			.run {
				// Without an outline the chain is returned unchanged.
				if (buttonOutline != null)
					border(4.dp, buttonOutline, RoundedCornerShape(100.dp))
				else
					this
			}
	}

	Box(
		modifier = buttonModifier
			.clickableRipple(onClick = onClick),
		contentAlignment = Alignment.Center,
	) {

		// This image is as tall as the button, twice as wide, drawn at 40% alpha and tinted with
		// the config colour or white.
		Image(
			painter = painterResource(R.drawable.button_shine),
			contentDescription = null,
			modifier = Modifier
				.fillMaxHeight()
				.aspectRatio(2f)
				.alpha(.4f)
				.align(BiasAlignment(shinePos, 0f)),
			colorFilter = ColorFilter.tint(
				(data?.config?.buttonAnimateColor?.let { Color(it) } ?: Color.White)
			)
		)

		// Locale.ROOT keeps the uppercasing independent of the device locale.
		val text = stringResource(R.string.paywall_button_start).uppercase(Locale.ROOT)

		Text(
			text = text,
			color = buttonTextColor,
			fontSize = 22.sp,
			fontWeight = FontWeight.Bold,
			textAlign = TextAlign.Center
		)

		// Box stacks its children, so the arrow, 1.4 times as wide as it is tall, overlays the
		// right end of the centred label area.
		if (arrow) {
			Box(
				modifier = Modifier
					.fillMaxHeight()
					.aspectRatio(1.4f)
					.align(Alignment.CenterEnd),
				contentAlignment = Alignment.Center,
			) {
				Icon(
					imageVector = Icons.AutoMirrored.Rounded.ArrowForward,
					contentDescription = null,
					tint = buttonTextColor,
				)
			}
		}
	}
}
