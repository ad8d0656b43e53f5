/*
 * Context-receiver shortcuts that forward to same-named day/night theme and privacy/terms
 * functions with this as the context, plus getters for the day/night state flow and the
 * subscriptions screen through Iap.
 */
package shared.utils

import android.content.Context
import kotlinx.coroutines.flow.StateFlow
import shared.iap.Iap

fun Context.applyDayNightTheme() = applyDayNightTheme(this)

fun Context.isNight() = isNight(this)

fun Context.getDayNightThemeState() = getDayNightThemeState(this)

fun Context.setDayNightThemeState(state: Int, applyRightNow: Boolean = true) =
    setDayNightThemeState(this, state, applyRightNow)

fun getDayNightState(): StateFlow<Int> = dayNightState

fun Context.privacy() = privacy(this)

fun Context.terms() = terms(this)

fun showGooglePlaySubs(context: Context) = Iap.showGooglePlaySubscriptions(context)
