/*
 * Groups timing values and recording, pause, dialog and permission flags into one immutable value
 * whose defaults describe an unprepared start.
 */
package app.ui.activity

data class ActivityRecordState(
    val currentSec: Int = 0,
    val currentTimeMs: Long = 0L,
    val currentSecondTimeMs: Long = 0L,
    val isPrepared: Boolean = false,
    val isRecorded: Boolean = false,
    val isRecord: Boolean = false,
    val isPaused: Boolean = false,
    val isPauseResumeSupported: Boolean = false,
    val showSaveDialog: Boolean = true,
    val permsGranted: Boolean = false,
    val permsGrantCompleted: Boolean = false
)
