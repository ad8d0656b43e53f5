/*
 * Provides four composable background layers, each filling its container with a cropped drawable
 * and no content description, so accessibility services skip them. They are typed as
 * AnimatedVisibilityScope extensions, so each can be passed directly as the content of an
 * AnimatedVisibility block and appears and disappears with that block's transitions.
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

object ComposableSingletonsPresetOnboardView2Kt {

	/**
	 * Start-screen background; the other three lambdas differ from it only in which drawable they
	 * draw.
	 */
	internal val startBackground: @Composable AnimatedVisibilityScope.() -> Unit = {
		Image(
			painter = painterResource(
				id = R.drawable.onboard2_start_background
			),
			contentDescription = null,
			modifier = Modifier.fillMaxSize(),
			contentScale = ContentScale.Crop
		)
	}

	internal val background: @Composable AnimatedVisibilityScope.() -> Unit = {
		Image(
			painter = painterResource(
				id = R.drawable.preset_onboard2_bg
			),
			contentDescription = null,
			modifier = Modifier.fillMaxSize(),
			contentScale = ContentScale.Crop
		)
	}

	internal val background1: @Composable AnimatedVisibilityScope.() -> Unit = {
		Image(
			painter = painterResource(
				id = R.drawable.preset_onboard2_bg1
			),
			contentDescription = null,
			modifier = Modifier.fillMaxSize(),
			contentScale = ContentScale.Crop
		)
	}

	internal val background2: @Composable AnimatedVisibilityScope.() -> Unit = {
		Image(
			painter = painterResource(
				id = R.drawable.preset_onboard2_bg2
			),
			contentDescription = null,
			modifier = Modifier.fillMaxSize(),
			contentScale = ContentScale.Crop
		)
	}
}
