/*
 * Stores a day/night choice (auto, on or off) in shared preferences and mirrors it in
 * dayNightState, a StateFlow that Compose collects. The composables wrap content in a Context
 * whose configuration forces night or day. applyDayNightTheme instead pushes the mode into a
 * context's own resources. setDayNightThemeState writes the preference, updates the flow and, by
 * default, applies the mode. getDayNightThemeState reads the preference back and syncs the flow.
 */
package shared.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.flow.MutableStateFlow

const val NIGHT_AUTO = 0
const val NIGHT_ON = 1
const val NIGHT_OFF = 2

val dayNightState = MutableStateFlow(NIGHT_AUTO)

@Composable
fun DayNightProvideResources(content: @Composable () -> Unit) {
    // Any value other than on or off, unknown ones included, falls back to the system setting.
    val state = dayNightState.collectAsState().value
    val night = when (state) {
        NIGHT_ON -> true
        NIGHT_OFF -> false
        else -> isSystemInDarkTheme()
    }
    DayNightProvideResources(night, content)
}

@Composable
fun DayNightProvideResources(
    isNight: Boolean,
    content: @Composable () -> Unit
) {
    val localContext = LocalContext.current
    // Rebuilt only when isNight changes; the copied configuration differs only in uiMode.
    val context = remember(isNight) {
        val configuration = Configuration(localContext.resources.configuration)
        configuration.uiMode = if (isNight) {
            Configuration.UI_MODE_NIGHT_YES
        } else {
            Configuration.UI_MODE_NIGHT_NO
        }
        localContext.createConfigurationContext(configuration)
    }
    CompositionLocalProvider(
        LocalContext provides context
    ) {
        // Keyed so the content is recreated when the day/night mode switches
        key(isNight) {
            content()
        }
    }
}

fun applyDayNightTheme(context: Context) {
    when (getDayNightThemeState(context)) {
        NIGHT_ON -> applyDayNightTheme(context, true)
        NIGHT_OFF -> applyDayNightTheme(context, false)
        else -> applyDayNightTheme(
            context,
            (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        )
    }
}

private fun applyDayNightTheme(activity: Context, night: Boolean) {
    // The context's live configuration is edited in place, and uiMode is replaced whole, type bits
    // included.
    val newConfiguration = activity.resources.configuration
    newConfiguration.uiMode = if (night) {
        Configuration.UI_MODE_NIGHT_YES
    } else {
        Configuration.UI_MODE_NIGHT_NO
    }
    activity.resources.updateConfiguration(
        newConfiguration,
        activity.resources.displayMetrics
    )
}

fun getDayNightThemeState(context: Context): Int {
    val state = context.getSharedPreferences("shared.viewsUi.theme", Context.MODE_PRIVATE)
        .getInt("state", NIGHT_AUTO)
    if (dayNightState.value != state) {
        dayNightState.value = state
    }
    return state
}

fun isNight(context: Context) =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

fun setDayNightThemeState(context: Context, state: Int, applyRightNow: Boolean = true) {
    context.getSharedPreferences("shared.viewsUi.theme", Context.MODE_PRIVATE)
        .edit()
        .putInt("state", state)
        .commit()
    if (dayNightState.value != state) {
        dayNightState.value = state
    }
    if (applyRightNow) {
        applyDayNightTheme(context)
    }
}
