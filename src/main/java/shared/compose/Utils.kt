/*
 * Finds the Activity behind a Context, returning null if there is none; the composable form starts
 * from LocalContext.
 */
package shared.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

// Unwraps context wrappers until an Activity is found
fun Context.getActivity(): Activity? {
  return when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.getActivity()
    else -> null
  }
}

@Composable
fun getActivity(): Activity? {
  return LocalContext.current.getActivity()
}
