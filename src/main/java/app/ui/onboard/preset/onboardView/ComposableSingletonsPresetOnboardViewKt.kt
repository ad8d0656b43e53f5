/*
 * Holds two more full-size, cropped background images without content descriptions, as
 * AnimatedVisibilityScope composable lambdas ready to pass as AnimatedVisibility content.
 */
package app.ui.onboard.preset.onboardView

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.R

object ComposableSingletonsPresetOnboardViewKt {

	/**
	 * Same layout as background3; the two differ only in their drawable, and this one shares its
	 * name with a lambda in the second set but draws a different resource.
	 */
	internal val background2: @Composable AnimatedVisibilityScope.() -> Unit = {
		Image(
			painter = painterResource(
				id = R.drawable.preset_onboard_bg2
			),
			contentDescription = null,
			modifier = Modifier.fillMaxSize(),
			contentScale = ContentScale.Crop
		)
	}

	internal val background3: @Composable AnimatedVisibilityScope.() -> Unit = {
		Image(
			painter = painterResource(
				id = R.drawable.preset_onboard_bg3
			),
			contentDescription = null,
			modifier = Modifier.fillMaxSize(),
			contentScale = ContentScale.Crop
		)
	}
}
