package app.ui.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import shared.storage.audio.Audio

/** Lets the main looper and the background work run until [until] holds (7.5 s at most). */
fun settle(until: () -> Boolean) {
    repeat(150) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (runCatching(until).getOrDefault(false)) return
        Thread.sleep(20)
    }
    error("timed out")
}

/** Waits for the next activity that the program starts on the application (10 s at most) and takes it. */
fun nextStarted(): Intent {
    val app = ApplicationProvider.getApplicationContext<Application>()
    repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        shadowOf(app).nextStartedActivity?.let { return it }
        Thread.sleep(50)
    }
    error("nothing started")
}

/** A finger tap at the middle of [view] where its window shows it: whatever lies on top there gets it. */
fun tap(view: View) {
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        view.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** A WAV entry in MediaStore under Music/[folder] with a small file behind it; returns the file's path. */
fun mediaAudio(context: Context, name: String, folder: String, isMusic: Boolean? = null): String {
    val uri = Audio.toMediaUri(context, name, folder, mimeType = "audio/x-wav", isMusic = isMusic)!!
    val file = File(Audio.queryByUri(context, uri)!!.path)
    file.parentFile!!.mkdirs()
    file.writeBytes(ByteArray(64))
    return file.path
}
