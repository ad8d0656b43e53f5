package app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.android.vending.billing.InAppBillingService
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the program as the host would, with the AI stand-in server (stubs/server) and the billing
 * stand-in (stubs/billing) on this machine:
 * the manifest's application, then its launcher activity, then each activity the app starts in turn.
 * Lets the main looper and timers run, prints each screen's visible texts and saves a screenshot of it
 * under target/screenshots. Run by `./build.sh -Prun test`.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RunApp {
    @Test
    fun run() {
        AiServer.start()
        InAppBillingService.install()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("no MAIN/LAUNCHER activity in the manifest")
        println("application: ${app.javaClass.name}")
        var n = 0
        while (intent != null && n < MAX_SCREENS) {
            val name = intent.component!!.className
            @Suppress("UNCHECKED_CAST")
            val controller = Robolectric.buildActivity(Class.forName(name) as Class<out Activity>, intent).setup()
            val activity = controller.get()
            settle()
            n++
            println("screen $n: $name")
            println("  visible texts: " + texts(activity.window.decorView))
            save(activity, "%02d-%s".format(n, name.substringAfterLast('.')))
            if (activity.isFinishing) {
                controller.pause().stop().destroy()
                settle()
            }
            intent = shadowOf(activity).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        }
    }

    private fun settle() =
        repeat(SETTLE_STEPS) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); Thread.sleep(50) }

    private fun save(activity: Activity, name: String) {
        val v = activity.window.decorView
        if (v.width <= 0 || v.height <= 0) return println("  (not laid out)")
        val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
        v.draw(Canvas(bmp))
        val f = File("target/screenshots/$name.png")
        f.parentFile!!.mkdirs()
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  screenshot: ${f.absolutePath}")
    }

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown && v.text.isNotEmpty()) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    companion object {
        const val MAX_SCREENS = 8
        const val SETTLE_STEPS = 20
    }
}
