/*
 * Defines the fixed reminder schedule as millisecond offsets from local midnight of the
 * first-launch day, where day 0 is that day. Reminds turns each offset back into a calendar day
 * and a time of day, so each offset built here splits into whole days plus hours. An entry's
 * position in remindsList is the index that an alarm carries and that RemindsPush looks up.
 */
package app.reminds

import app.R

/**
 * This is a Long because the last factor is 1000L. 24*60*60 is evaluated as the Int 86,400 and
 * then widened, giving 86,400,000.
 */
const val msInDay = 24 * 60 * 60 * 1000L

/**
 * Equal to 3,600,000 ms. It is used here to build offsets and in Reminds to split the remainder of
 * a day back into hours.
 */
const val msInHour = 60 * 60 * 1000L

/**
 * Int times Long gives a Long, so large day counts cannot overflow. For example, (2, 13) =
 * 172,800,000 + 46,800,000 = 219,600,000 ms, which remindTimeMs turns into 13:00 on the third
 * calendar day. Hours here stay below 24, so the day part stays as written.
 */
private fun timeIntervalMs(daysFromFirstDay: Int, hours: Int) = daysFromFirstDay * msInDay + hours * msInHour

/**
 * There are 56 entries in ascending time order. Days 0 to 6 have entries at 9, 11, 13, 17 and 20
 * o'clock, then days 8, 10, 12, 14, 19, 24 and 29 have entries at 9, 13 and 20. Some entries reuse
 * the strings of an earlier entry on the same day, but their offsets still differ, so indexOf in
 * Reminds stays unique. Inserting or reordering entries changes which text an already scheduled
 * alarm index shows.
 */
val remindsList = listOf(
    Remind(timeIntervalMs(0,9), R.string.push_d01_01_title, R.string.push_d01_01_body),
    Remind(timeIntervalMs(0,11), R.string.push_d01_02_title, R.string.push_d01_02_body),
    Remind(timeIntervalMs(0,13), R.string.push_d01_03_title, R.string.push_d01_03_body),
    Remind(timeIntervalMs(0,17), R.string.push_d01_04_title, R.string.push_d01_04_body),
    Remind(timeIntervalMs(0,20), R.string.push_d01_05_title, R.string.push_d01_05_body),
    Remind(timeIntervalMs(1,9), R.string.push_d02_01_title, R.string.push_d02_01_body),
    Remind(timeIntervalMs(1,11), R.string.push_d02_02_title, R.string.push_d02_02_body),
    Remind(timeIntervalMs(1,13), R.string.push_d02_03_title, R.string.push_d02_03_body),
    Remind(timeIntervalMs(1,17), R.string.push_d02_04_title, R.string.push_d02_04_body),
    Remind(timeIntervalMs(1,20), R.string.push_d02_01_title, R.string.push_d02_01_body),
    Remind(timeIntervalMs(2,9), R.string.push_d03_01_title, R.string.push_d03_01_body),
    Remind(timeIntervalMs(2,11), R.string.push_d03_02_title, R.string.push_d03_02_body),
    Remind(timeIntervalMs(2,13), R.string.push_d03_03_title, R.string.push_d03_03_body),
    Remind(timeIntervalMs(2,17), R.string.push_d03_01_title, R.string.push_d03_01_body),
    Remind(timeIntervalMs(2,20), R.string.push_d03_02_title, R.string.push_d03_02_body),
    Remind(timeIntervalMs(3,9), R.string.push_d04_01_title, R.string.push_d04_01_body),
    Remind(timeIntervalMs(3,11), R.string.push_d04_02_title, R.string.push_d04_02_body),
    Remind(timeIntervalMs(3,13), R.string.push_d04_03_title, R.string.push_d04_03_body),
    Remind(timeIntervalMs(3,17), R.string.push_d04_01_title, R.string.push_d04_01_body),
    Remind(timeIntervalMs(3,20), R.string.push_d04_02_title, R.string.push_d04_02_body),
    Remind(timeIntervalMs(4,9), R.string.push_d05_01_title, R.string.push_d05_01_body),
    Remind(timeIntervalMs(4,11), R.string.push_d05_02_title, R.string.push_d05_02_body),
    Remind(timeIntervalMs(4,13), R.string.push_d05_03_title, R.string.push_d05_03_body),
    Remind(timeIntervalMs(4,17), R.string.push_d05_01_title, R.string.push_d05_01_body),
    Remind(timeIntervalMs(4,20), R.string.push_d05_02_title, R.string.push_d05_02_body),
    Remind(timeIntervalMs(5,9), R.string.push_d06_01_title, R.string.push_d06_01_body),
    Remind(timeIntervalMs(5,11), R.string.push_d06_02_title, R.string.push_d06_02_body),
    Remind(timeIntervalMs(5,13), R.string.push_d06_03_title, R.string.push_d06_03_body),
    Remind(timeIntervalMs(5,17), R.string.push_d06_01_title, R.string.push_d06_01_body),
    Remind(timeIntervalMs(5,20), R.string.push_d06_02_title, R.string.push_d06_02_body),
    Remind(timeIntervalMs(6,9), R.string.push_d07_01_title, R.string.push_d07_01_body),
    Remind(timeIntervalMs(6,11), R.string.push_d07_02_title, R.string.push_d07_02_body),
    Remind(timeIntervalMs(6,13), R.string.push_d07_03_title, R.string.push_d07_03_body),
    Remind(timeIntervalMs(6,17), R.string.push_d07_01_title, R.string.push_d07_01_body),
    Remind(timeIntervalMs(6,20), R.string.push_d07_02_title, R.string.push_d07_02_body),

    Remind(timeIntervalMs(8,9), R.string.push_d09_01_title, R.string.push_d09_01_body),
    Remind(timeIntervalMs(8,13), R.string.push_d09_02_title, R.string.push_d09_02_body),
    Remind(timeIntervalMs(8,20), R.string.push_d09_03_title, R.string.push_d09_03_body),

    Remind(timeIntervalMs(10,9), R.string.push_d11_01_title, R.string.push_d11_01_body),
    Remind(timeIntervalMs(10,13), R.string.push_d11_02_title, R.string.push_d11_02_body),
    Remind(timeIntervalMs(10,20), R.string.push_d11_03_title, R.string.push_d11_03_body),

    Remind(timeIntervalMs(12,9), R.string.push_d13_01_title, R.string.push_d13_01_body),
    Remind(timeIntervalMs(12,13), R.string.push_d13_02_title, R.string.push_d13_02_body),
    Remind(timeIntervalMs(12,20), R.string.push_d13_03_title, R.string.push_d13_03_body),

    Remind(timeIntervalMs(14,9), R.string.push_d15_01_title, R.string.push_d15_01_body),
    Remind(timeIntervalMs(14,13), R.string.push_d15_02_title, R.string.push_d15_02_body),
    Remind(timeIntervalMs(14,20), R.string.push_d15_03_title, R.string.push_d15_03_body),

    Remind(timeIntervalMs(19,9), R.string.push_d20_01_title, R.string.push_d20_01_body),
    Remind(timeIntervalMs(19,13), R.string.push_d20_02_title, R.string.push_d20_02_body),
    Remind(timeIntervalMs(19,20), R.string.push_d20_03_title, R.string.push_d20_03_body),

    Remind(timeIntervalMs(24,9), R.string.push_d25_01_title, R.string.push_d25_01_body),
    Remind(timeIntervalMs(24,13), R.string.push_d25_02_title, R.string.push_d25_02_body),
    Remind(timeIntervalMs(24,20), R.string.push_d25_03_title, R.string.push_d25_03_body),

    Remind(timeIntervalMs(29,9), R.string.push_d30_01_title, R.string.push_d30_01_body),
    Remind(timeIntervalMs(29,13), R.string.push_d30_02_title, R.string.push_d30_02_body),
    Remind(timeIntervalMs(29,20), R.string.push_d30_03_title, R.string.push_d30_03_body),
)
