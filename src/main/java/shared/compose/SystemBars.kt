/*
 * Sets whether status- and navigation-bar icons are drawn light or dark on the hosting activity's
 * window, skipping previews in edit mode. Each change is applied in a SideEffect, so it runs after
 * every successful recomposition. If the view's context does not lead to an Activity, nothing
 * happens.
 */
package shared.compose

import android.os.Build
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

@Composable
fun setNavBarLightFg(light: Boolean = true) {
  val view = LocalView.current
  if (!view.isInEditMode) {
    SideEffect {
      val context = view.context
      context.getActivity()?.window?.also { window ->
        WindowCompat.getInsetsController(window, window.decorView).apply {
          // Light foreground means light icons, which is the opposite of a light bar appearance.
          isAppearanceLightNavigationBars = !light
        }
        // Also set the legacy flag so dark navigation bar icons are requested on API 26+
        if (!light && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          // This only adds the legacy flag and never removes it.
          window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
      }
    }
  }
}

@Composable
fun setStatusBarLightFg(light: Boolean = true) {
  val view = LocalView.current
  if (!view.isInEditMode) {
    SideEffect {
      val context = view.context
      context.getActivity()?.window?.also { window ->
        WindowCompat.getInsetsController(window, window.decorView).apply {
          isAppearanceLightStatusBars = !light
        }
      }
    }
  }
}
