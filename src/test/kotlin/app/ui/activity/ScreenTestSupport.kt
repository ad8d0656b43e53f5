package app.ui.activity

import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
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
