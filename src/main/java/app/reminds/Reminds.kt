/*
 * Keeps at most one pending alarm for the next reminder in remindsList, using a single request
 * code so each new alarm replaces the last. reschedule works out the first-launch day (from
 * memory, then from preferences, else now), picks the earliest entry not yet past and hands it to
 * scheduleOne, which sets or cancels the alarm. Each alarm carries reschedule = true, so
 * RemindsReceiver calls reschedule again and the chain moves forward. setRemindsEnabled stores the
 * enabled flag, parking it in pendingEnabled until a live context is known.
 */
package app.reminds

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object Reminds {

    /**
     * A null or past time cancels instead of scheduling. The cancel matches the alarm by request
     * code and intent, not by extras, so passing index 0 is enough to clear it.
     */
    private fun scheduleOne(context: Context, remindRequestCode: Int, remindIndex: Int, reschedule: Boolean = true, scheduleAt: Long?) {
        val isPast = scheduleAt == null || scheduleAt < Date().time
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager ?: return
        val receiverIntent = Intent(context, RemindsReceiver::class.java)
        receiverIntent.putExtra(RemindsReceiver.REMIND_INDEX, remindIndex)
        receiverIntent.putExtra(RemindsReceiver.REMIND_RESCHEDULE, reschedule)
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with this request
        // code, so the alarm fires with the new index.
        val pending = PendingIntent.getBroadcast(context, remindRequestCode, receiverIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        if (scheduleAt != null && !isPast) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager.canScheduleExactAlarms()) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduleAt, pending)
                    Log.e("Reminds", "next remind scheduled exact")
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, scheduleAt, pending)
                    Log.e("Reminds", "next remind scheduled")
                }
            } else {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduleAt, pending)
                Log.e("Reminds", "next remind scheduled exact")
            }
        } else {
            alarmManager.cancel(pending)
        }
    }

    @SuppressLint("CommitPrefEdits")
    fun reschedule(context: Context) {
        try {
            weakContext = WeakReference(context)
            val prefs = context.getSharedPreferences("reminds", Context.MODE_PRIVATE)
            // A value parked by setRemindsEnabled is committed before the flag is read below.
            pendingEnabled?.let { prefs.edit().putBoolean("enabled", it).commit() }
            pendingEnabled = null
            if (!prefs.getBoolean("enabled", true)) {
                scheduleOne(context, 74237956, 0, scheduleAt = null)
                return
            }
            val cal = Calendar.getInstance()
            // A firstLaunchTimeMs of 0 means it is not loaded yet, and a stored 0 means it was
            // never saved. The first run records the current time, and later runs reuse it.
            if (firstLaunchTimeMs == 0L) {
                firstLaunchTimeMs = prefs.getLong("firstLaunchDayTimeMs", 0L)
            }
            if (firstLaunchTimeMs == 0L) {
                firstLaunchTimeMs = System.currentTimeMillis()
                val editor = prefs.edit()
                editor.putLong("firstLaunchDayTimeMs", firstLaunchTimeMs)
                editor.commit()
            }
            // Truncated to local midnight. After a first launch at 14:30, entries (0, 9) to (0,
            // 13) are already past, so the first alarm is the 17:00 one.
            cal.setTimeInMillis(firstLaunchTimeMs)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            val firstLaunchDayTime = cal.getTimeInMillis()
            val now = System.currentTimeMillis()
            val filteredRemindsList = remindsList.filter { remindTimeMs(firstLaunchDayTime, it.timeMsFromFirstDay.toLong()) >= now }
            // Once every entry is past, this returns without scheduling or cancelling anything.
            val next = filteredRemindsList.sortedBy { it.timeMsFromFirstDay }.getOrNull(0) ?: return
            // The alarm carries the list position. Entries have distinct offsets, so indexOf finds
            // this exact one.
            val index = remindsList.indexOf(next)
            val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
            scheduleOne(context, 74237956, index, scheduleAt = remindTimeMs(firstLaunchDayTime, next.timeMsFromFirstDay.toLong()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Whole days in the offset are counted as calendar days and the rest as local time of day.
    private fun remindTimeMs(firstLaunchDayTime: Long, offsetMs: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = firstLaunchDayTime
        // For example, offset (1, 9) adds one day to midnight and then sets 09:00:00.000 on the
        // new date, so a daylight-saving change keeps the wall-clock hour.
        c.add(Calendar.DAY_OF_MONTH, (offsetMs / msInDay).toInt())
        val rem = offsetMs % msInDay
        c.set(Calendar.HOUR_OF_DAY, (rem / msInHour).toInt())
        c.set(Calendar.MINUTE, (rem / 60_000L % 60L).toInt())
        c.set(Calendar.SECOND, (rem / 1_000L % 60L).toInt())
        c.set(Calendar.MILLISECOND, (rem % 1_000L).toInt())
        return c.timeInMillis
    }

    private var firstLaunchTimeMs: Long = 0L
    private var weakContext: WeakReference<Context>? = null
    private var pendingEnabled: Boolean? = null

    @SuppressLint("CommitPrefEdits")
    fun setRemindsEnabled(enabled: Boolean) {
        // Until reschedule has run once, or after that context is gone, the value waits for it.
        if (weakContext?.get() == null) pendingEnabled = enabled
        weakContext?.get()?.let {
            (it.getSharedPreferences("reminds", Context.MODE_PRIVATE))?.let {
                val editor = it.edit()
                editor.putBoolean("enabled", enabled)
                editor.commit()
            }
            reschedule(it)
        }
    }

}
