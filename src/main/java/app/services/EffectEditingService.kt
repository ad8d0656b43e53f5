/*
 * Runs a foreground service that shows a media-style notification for the effect editor, with a
 * track title, a play/pause button and a quit button. Callers use the companion helpers, which
 * send intents with start, stop or update actions to onStartCommand. The companion's started,
 * isPlaying and trackName fields are state shared between callers and the service instance. Each
 * start or update rebuilds the notification from the current isPlaying and trackName values. The
 * notification buttons send broadcasts whose actions EffectEditingReceiver matches.
 */
package app.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.app.NotificationCompat
import app.R
import app.ui.activity.ActivityEffects

class EffectEditingService : Service() {
    companion object {
        val ACTION_START_SERVICE = "com.p.alleria.voicechanger.EffectEditingService.ACTION_START_SERVICE"
        val ACTION_STOP_SERVICE = "com.p.alleria.voicechanger.EffectEditingService.ACTION_STOP_SERVICE"
        val ACTION_UPDATE_NOTIF = "com.p.alleria.voicechanger.EffectEditingService.ACTION_UPDATE_NOTIF"
        /**
         * Toggle and quit are sent as broadcasts from the notification, not as service commands,
         * so onStartCommand never acts on them.
         */
        val ACTION_TOGGLE = "com.p.alleria.voicechanger.EffectEditingService.ACTION_TOGGLE"
        val ACTION_QUIT = "com.p.alleria.voicechanger.EffectEditingService.ACTION_QUIT"

        /**
         * startForeground and updateNotification share this id, so an update replaces the
         * foreground notification instead of adding a second one.
         */
        private const val NOTIFICATION_ID = 55155
        /**
         * Set only after startForeground succeeds, and cleared by onStop and onDestroy; the
         * helpers check it to skip intents the service would not act on.
         */
        var started = false
        /**
         * Read only when the notification is built: true shows the pause icon, false shows the
         * play icon.
         */
        private var isPlaying = false
        var trackName = ""
        /**
         * The title is stored before the start intent is sent, so createNotification can read it.
         * A call while already started returns first and keeps the old title.
         */
        fun tryStart(context: Context,trackName : String = "") {
            if (started) return
            this.trackName = trackName

            context.startService(Intent(context.applicationContext, EffectEditingService::class.java).apply {
                action = ACTION_START_SERVICE
            })
        }

        fun tryStop(context: Context) {
            if (!started) return

            context.startService(Intent(context.applicationContext, EffectEditingService::class.java).apply {
                action = ACTION_STOP_SERVICE
            })
        }

        /**
         * The flag changes even when the service is not running, so a later start shows the right
         * icon; only a running service is asked to redraw.
         */
        fun play(context: Context) {
            isPlaying = true
            if (!started) return

            context.startService(Intent(context.applicationContext, EffectEditingService::class.java).apply {
                action = ACTION_UPDATE_NOTIF
            })
        }

        fun pause(context: Context) {
            isPlaying = false
            if (!started) return

            context.startService(Intent(context.applicationContext, EffectEditingService::class.java).apply {
                action = ACTION_UPDATE_NOTIF
            })
        }
    }



    /**
     * Builds a fresh notification each time. On O and above it registers the channel first;
     * creating a channel that already exists does not make a duplicate.
     */
    private fun createNotification(): Notification {
        val pendingIntent = PendingIntent.getActivity(this, 0,
            Intent(this, ActivityEffects::class.java),
            PendingIntent.FLAG_IMMUTABLE)

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        var notificationBuilder : NotificationCompat.Builder

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = NotificationCompat.Builder(this, "effect_editor_notif_channel")

            val channel = NotificationChannel("effect_editor_notif_channel",
                "Effect editor Foreground",
                NotificationManager.IMPORTANCE_LOW)
            channel.description = "Notification of effect editor foreground service"
            notificationManager.createNotificationChannel(channel)
        }else{
            // Versions before O have no channels, so this builder takes no channel id.
            notificationBuilder = NotificationCompat.Builder(this)
        }

        val notifView = RemoteViews(packageName, R.layout.notification_effect_editor)

        notifView.setImageViewResource(R.id.buttonToggle,
            if(isPlaying)
                R.drawable.ic_notif_pause
            else
                R.drawable.ic_notif_play
        )
        notifView.setTextViewText(R.id.trackTitle, trackName)
        // Both broadcasts use request code 0, but their actions differ, so they stay two separate
        // pending intents. setPackage limits delivery to this app.
        notifView.setOnClickPendingIntent(R.id.buttonToggle,PendingIntent.getBroadcast(this, 0,
                Intent(ACTION_TOGGLE).setPackage(packageName), PendingIntent.FLAG_IMMUTABLE))
        notifView.setOnClickPendingIntent(R.id.buttonQuit,PendingIntent.getBroadcast(this, 0,
            Intent(ACTION_QUIT).setPackage(packageName), PendingIntent.FLAG_IMMUTABLE))

        // setSound(null) keeps each rebuilt notification silent, and FOREGROUND_SERVICE_IMMEDIATE
        // asks the system to show it without a delay.
        return notificationBuilder
            .setContentIntent(pendingIntent)
            .setContent(notifView)
            .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
            .setSmallIcon(R.drawable.ic_notif_icon)
            .setSound(null)

            .build()
    }


    private fun onStart() {
        if (started) return

        started = true
    }

    private fun onStop() {
        if (!started) return

        started = false
        // started is cleared before stopSelf, so play and pause stop sending update intents as
        // soon as the stop is handled.
        stopSelf()
    }

    private fun updateNotification() {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(
            NOTIFICATION_ID,
            createNotification()
        )
    }

    override fun onBind(p0: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        // This also resets the flag when the system destroys the service without a stop action, so
        // tryStart can launch it again.
        started = false
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system passes a null intent when it restarts a sticky service; no action is handled
        // then.
        if (intent == null) return START_STICKY


        // The started check drops a duplicate start intent that was already queued.
        if (intent.action == ACTION_START_SERVICE && !started) {
            try {
                // From Q onward the media playback type is passed with the notification; older
                // versions use the two-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(
                        NOTIFICATION_ID,
                        createNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                    )
                }else{
                    startForeground(
                        NOTIFICATION_ID,
                        createNotification()
                    )
                }
                // This runs only if startForeground did not throw.
                onStart()
            }catch (e : Exception) {
                // After a failure, started stays false, so a later tryStart can retry; the stack
                // trace is shown in a toast.
                Toast.makeText(this,e.stackTraceToString(),Toast.LENGTH_LONG).show()
            }
        }

        if (intent.action == ACTION_STOP_SERVICE) {
            onStop()
        }

        // Update intents are ignored until a foreground start has succeeded.
        if (started && intent.action == ACTION_UPDATE_NOTIF) {
            updateNotification()
        }

        return START_STICKY
    }
}
