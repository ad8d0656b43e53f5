package app.services

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import app.AppTestRunner
import app.R
import app.ui.activity.ActivityEffects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class EffectEditingServiceTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private fun toggleIcon() =
        (app.getSystemService(NotificationManager::class.java).let { shadowOf(it).getNotification(55155) }
            .contentView.apply(app, FrameLayout(app)).findViewById<ImageView>(R.id.buttonToggle)!!)
            .let { shadowOf(it.drawable).createdFromResId }

    @Test
    fun notificationButtonsBroadcastToTheReceiverAndStopEndsTheService() {
        val service = Robolectric.buildService(EffectEditingService::class.java,
            Intent(app, EffectEditingService::class.java).setAction(EffectEditingService.ACTION_START_SERVICE)).create().startCommand(0, 1).get()
        assertTrue(EffectEditingService.started)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(ActivityEffects::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        val got = mutableListOf<String>()
        val receiver = EffectEditingReceiver().apply { onToggle = { got += "toggle" }; onQuit = { got += "quit" } }
        app.registerReceiver(receiver, IntentFilter(EffectEditingService.ACTION_TOGGLE).apply { addAction(EffectEditingService.ACTION_QUIT) },
            Context.RECEIVER_NOT_EXPORTED)
        val view = notification.contentView.apply(app, FrameLayout(app))
        view.findViewById<ImageView>(R.id.buttonToggle)!!.performClick()
        view.findViewById<ImageView>(R.id.buttonQuit)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("toggle", "quit"), got)
        app.unregisterReceiver(receiver)

        EffectEditingService.play(app)
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 2)
        assertEquals(R.drawable.ic_notif_pause, toggleIcon())
        EffectEditingService.pause(app)
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 3)
        assertEquals(R.drawable.ic_notif_play, toggleIcon())

        EffectEditingService.tryStop(app)
        service.onStartCommand(shadowOf(app).nextStartedService, 0, 4)
        assertFalse(EffectEditingService.started)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
