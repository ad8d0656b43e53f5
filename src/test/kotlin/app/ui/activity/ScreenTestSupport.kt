package app.ui.activity

import android.content.Context
import android.os.Looper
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

/** A WAV entry in MediaStore under Music/[folder] with a small file behind it; returns the file's path. */
fun mediaAudio(context: Context, name: String, folder: String, isMusic: Boolean? = null): String {
    val uri = Audio.toMediaUri(context, name, folder, mimeType = "audio/x-wav", isMusic = isMusic)!!
    val file = File(Audio.queryByUri(context, uri)!!.path)
    file.parentFile!!.mkdirs()
    file.writeBytes(ByteArray(64))
    return file.path
}
