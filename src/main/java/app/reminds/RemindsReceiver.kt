/*
 * Handles a reminder alarm: it shows the stored remind's notification and then, when the intent
 * asks for it, schedules the next one.
 */
package app.reminds

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import shared.SharedApp

class RemindsReceiver : BroadcastReceiver() {
    companion object {
        const val REMIND_INDEX = "remind_index"
        const val REMIND_RESCHEDULE = "remind_reschedule"
    }
    override fun onReceive(context: Context, intent: Intent) {
        val reschedule = intent.getBooleanExtra(REMIND_RESCHEDULE, false)
        // When a session instance exists, no notification is shown and only the rescheduling runs.
        if (SharedApp.session.inst != null) {
            if (reschedule) {
                Reminds.reschedule(context)
            }
            return
        }
        val index = intent.getIntExtra(REMIND_INDEX, -1)
        // A missing index (-1) skips the notification.
        if (index < 0) {
            if (reschedule) {
                Reminds.reschedule(context)
            }
            return
        }
        RemindsPush(context, index).tryNotifAndRelease(context)
        if (reschedule) {
            Reminds.reschedule(context)
        }
    }

}
