/*
 * Finds a day in the Monday-based week of a date. Also formats a non-negative number of seconds as
 * mm:ss or hh:mm:ss, padding each part to two digits.
 */
package shared.utils

import java.util.Calendar
import java.util.Date

fun dayInWeek(dayInWeek: Int = 0): Date {
    return Date().dayInWeek(dayInWeek)
}

fun Date.dayInWeek(dayInWeek: Int = 0): Date {
    val c: Calendar = Calendar.getInstance()
    c.time = this
    val dayOfWeek: Int = c.get(Calendar.DAY_OF_WEEK)
    // SUNDAY is 1 and MONDAY is 2, so this moves to Monday, keeping the time of day. Wednesday (4)
    // gives -2. Sunday gives -6, the Monday before.
    val delta = if (dayOfWeek == Calendar.SUNDAY) -6 else -dayOfWeek + 2
    c.add(Calendar.DATE, delta)
    // The offset counts from Monday: 0 is Monday and 6 is Sunday; larger or negative values go
    // past the week.
    c.add(Calendar.DATE, dayInWeek)
    return c.time
}

fun getTimeMinSecText(
    totalSeconds: Int
): String {

    if (totalSeconds < 0) return ""

    // Minutes are not capped at 59: 3725 seconds gives 62:05.
    val min = totalSeconds / 60

    val certainMin = totalSeconds - min * 60

    val minText = if (min >= 10)
        "$min"
    else
        "0$min"

    val secText = if (certainMin >= 10)
        "$certainMin"
    else
        "0$certainMin"

    return "$minText:$secText"
}

fun getTimeHourMinSecText(
    totalSeconds: Int
): String {

    if (totalSeconds < 0) return ""

    val min = totalSeconds / 60

    val hours = min / 60

    val hourText = if (hours >= 10)
        "$hours"
    else
        "0$hours"

    val certainMin = min - hours * 60

    val minText = if (certainMin >= 10)
        "$certainMin"
    else
        "0$certainMin"

    // For 3725 seconds, hours is 1, certainMin is 2 and certainSec is 3725 - 120 - 3600 = 5,
    // giving 01:02:05.
    val certainSec = totalSeconds - certainMin * 60 - hours * 60 * 60

    val secText = if (certainSec >= 10)
        "$certainSec"
    else
        "0$certainSec"

    return "$hourText:$minText:$secText"
}
