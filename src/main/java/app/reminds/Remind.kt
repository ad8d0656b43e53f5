/*
 * One reminder: its offset from the first day, plus its string resources.
 */
package app.reminds

data class Remind(
    val timeMsFromFirstDay: Long,
    val titleRes: Int,
    val textRes: Int,
)
