/*
 * Builds one Android notification from settings held on a Push instance and posts it. Callers set
 * pushConfig, channelConfig, customLayout and the optional hooks, and then buildNew recreates the
 * channel and builds either a custom RemoteViews layout or a plain layout, storing the result in
 * notification. tryNotif then posts that result under pushConfig.notificationID. The
 * NotificationManager is looked up lazily and cached until release clears it. The content
 * PendingIntent is customPendingIntent, set by setSingleTaskActivityPendingIntent, or else the
 * app's launch intent.
 */
package com.p.alleria.push

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

open class Push {
    var pushConfig = PushConfig()
    var channelConfig = ChannelConfig()
    var customLayout = CustomLayout()
    var isCustomLayout = false
    /**
     * When null, each build stamps the notification with the current time from
     * System.currentTimeMillis.
     */
    var customWhenMillis: Long? = null
    /**
     * When null, buildNew makes a fresh launch intent through getLaunchPendingIntent on each
     * build.
     */
    var customPendingIntent: PendingIntent? = null

    /**
     * Only buildNew sets this. It is null after a failed build or when no manager was found, and
     * tryNotif then posts nothing.
     */
    var notification: Notification? = null
        private set

    /**
     * Runs before the channel is registered, so changes made here reach the system.
     */
    var onChannelCustomisation: ((ctx: Context, channel: NotificationChannel) -> Unit)? = null
    var onLayoutCustomisation: ((ctx: Context, layout: RemoteViews) -> Unit)? = null
    /**
     * Called only on Android 12 and later, and only when customLayoutAndroid12BigRes is set.
     */
    var on12BigLayoutCustomisation: ((ctx: Context, layout: RemoteViews) -> Unit)? = null
    /**
     * Runs after the base settings on whichever builder path is taken. If it throws, the catch
     * drops that builder.
     */
    var onBuilderCustomisation: ((ctx: Context, nBuilder: NotificationCompat.Builder) -> Unit)? =
        null

    var manager: NotificationManager? = null
        private set

    /**
     * The first manager found is cached, so later contexts are ignored until release. The as? cast
     * yields null instead of throwing.
     */
    fun getManager(context: Context): NotificationManager? {
        if (manager == null) manager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        return manager
    }

    /**
     * Makes the next getManager call look up the service again.
     */
    fun release() {
        manager = null
    }

    fun buildNew(context: Context): Notification? {
        // Cleared first so that a failed build leaves null rather than the previous notification.
        notification = null
        val nM = getManager(context)
        // Without a manager nothing is built, and the method returns null.
        nM?.let {
            val intentToThisApp = customPendingIntent
                ?: getLaunchPendingIntent(context)
            // Runs on every build, so channelConfig changes take effect on the next notification.
            createNotificationChannel(
                context,
                channelConfig.channelID,
                channelConfig.channelName
            )
            var nBuilder: NotificationCompat.Builder? = null
            // Stays true while a requested custom layout could not be built
            var shouldGoSimple = isCustomLayout
            if (isCustomLayout) {
                val remoteViews = getRemoteViews(context)
                val remoteViews12Big = getRemoteViews12Big(context)
                // When remoteViews is null because no layout is set or inflation failed, the try
                // is skipped and shouldGoSimple stays true.
                if (remoteViews != null) try {
                    nBuilder = NotificationCompat.Builder(context, channelConfig.channelID)
                        .setDefaults(0)
                        .setContentIntent(intentToThisApp)
                        .setSmallIcon(pushConfig.iconRes)
                        .setContentTitle(pushConfig.title)
                        .setContentText(pushConfig.text)
                        .setAutoCancel(pushConfig.autoCancel)
                        .setOngoing(pushConfig.isOngoing)
                        .setWhen(customWhenMillis ?: System.currentTimeMillis())

                    if (pushConfig.isImmediateForeground) nBuilder?.setForegroundServiceBehavior(
                        NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
                    )
                    // On Android 12 and later the collapsed view and an optional expanded view are
                    // set separately. Older versions get the single view through setContent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        nBuilder?.setCustomContentView(remoteViews)
                        if (remoteViews12Big != null) nBuilder?.setCustomBigContentView(
                            remoteViews12Big
                        )
                    } else nBuilder?.setContent(remoteViews)
                    onBuilderCustomisation?.invoke(context, nBuilder!!)
                    shouldGoSimple = false
                } catch (e: Exception) {
                    Log.e("Push", "buildNew " + e.stackTraceToString())
                    nBuilder = null
                    shouldGoSimple = true
                }
            }
            // Trace: custom requested and failed with fallback false leaves nBuilder null, so
            // notification is null. With fallback true this plain builder is used instead, and
            // without a custom layout it is the only path.
            if (!isCustomLayout || (customLayout.fallbackToSimpleLayoutWhenError && shouldGoSimple)) {
                try {
                    nBuilder = NotificationCompat.Builder(context, channelConfig.channelID)
                        .setDefaults(0)
                        .setContentIntent(intentToThisApp)
                        .setSmallIcon(pushConfig.iconRes)
                        .setContentTitle(pushConfig.title)
                        .setContentText(pushConfig.text)
                        .setAutoCancel(pushConfig.autoCancel)
                        .setOngoing(pushConfig.isOngoing)
                        .setWhen(customWhenMillis ?: System.currentTimeMillis())
                    if (pushConfig.isImmediateForeground) nBuilder?.setForegroundServiceBehavior(
                        NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE
                    )
                    onBuilderCustomisation?.invoke(context, nBuilder!!)
                } catch (e: Exception) {
                    Log.e("Push", "buildNew " + e.stackTraceToString())
                    nBuilder = null
                }
            }
            notification = nBuilder?.build()
        }
        return notification
    }

    @Suppress("DEPRECATION")
    private fun createNotificationChannel(
        context: Context,
        channelID: String,
        channelName: String
    ): NotificationChannel? {
        // Below Android O channels do not exist, so no channel is made and null is returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nChannel = NotificationChannel(
                channelID,
                channelName,
                when (channelConfig.channelImportance) {
                    // Known importance constants map to themselves, and any other value, such as
                    // 42, becomes IMPORTANCE_DEFAULT.
                    NotificationManager.IMPORTANCE_UNSPECIFIED -> { NotificationManager.IMPORTANCE_UNSPECIFIED }
                    NotificationManager.IMPORTANCE_NONE -> { NotificationManager.IMPORTANCE_NONE }
                    NotificationManager.IMPORTANCE_MIN -> { NotificationManager.IMPORTANCE_MIN }
                    NotificationManager.IMPORTANCE_LOW -> { NotificationManager.IMPORTANCE_LOW }
                    NotificationManager.IMPORTANCE_DEFAULT -> { NotificationManager.IMPORTANCE_DEFAULT }
                    NotificationManager.IMPORTANCE_HIGH -> { NotificationManager.IMPORTANCE_HIGH }
                    NotificationManager.IMPORTANCE_MAX -> { NotificationManager.IMPORTANCE_MAX }
                    else -> NotificationManager.IMPORTANCE_DEFAULT
                }
            )
            nChannel.enableVibration(channelConfig.vibration)
            // With the default list [0, 500], vibration starts at once and lasts 500 ms.
            nChannel.vibrationPattern = channelConfig.vibrationPattern.toLongArray()
            onChannelCustomisation?.invoke(context, nChannel)

            val nM = getManager(context)
            // Deleting first lets new importance or vibration settings replace those the system
            // keeps for an existing channel with this ID. Errors from delete or create are
            // ignored, so channel problems do not stop the build.
            try {
                nM?.deleteNotificationChannel(channelID)
            } catch (e: Exception) {
                // ignored
            }
            try {
                nM?.createNotificationChannel(nChannel)
            } catch (e: Exception) {
                // ignored
            }
            nChannel
        } else null
    }

    private fun getRemoteViews(context: Context): RemoteViews? {
        // On Android 12 and later customLayoutAndroid12Res is preferred over customLayoutRes.
        // Older versions use only customLayoutRes, and a null resource gives null.
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) customLayout.customLayoutAndroid12Res
            ?: customLayout.customLayoutRes else customLayout.customLayoutRes)
            ?.let {
                try {
                    val result = RemoteViews(context.packageName, it)
                    // Exceptions from the hook are caught as well, so a failing customisation
                    // makes the custom layout count as unavailable.
                    onLayoutCustomisation?.invoke(context, result)
                    result
                } catch (e: Exception) {
                    Log.e("Push", "getRemoteViews " + e.stackTraceToString())
                    null
                }
            }
    }

    private fun getRemoteViews12Big(context: Context): RemoteViews? {
        // The expanded layout is built only on Android 12 and later. Otherwise null is returned
        // and no big view is set.
        return (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) customLayout.customLayoutAndroid12BigRes else null)
            ?.let {
                try {
                    val result = RemoteViews(context.packageName, it)
                    on12BigLayoutCustomisation?.invoke(context, result)
                    result
                } catch (e: Exception) {
                    Log.e("Push", "getRemoteViews " + e.stackTraceToString())
                    null
                }
            }
    }

    //region SetPendingIntent
    fun getLaunchPendingIntent(context: Context): PendingIntent {
        // Request code 0 with FLAG_UPDATE_CURRENT means later calls with a matching intent update
        // this PendingIntent rather than adding a new one.
        return PendingIntent.getActivity(
            context,
            0,
            context.packageManager.getLaunchIntentForPackage(context.packageName),
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Stores an explicit intent for activity T in customPendingIntent, which the next buildNew
     * uses. T must be reified to reach T::class.java.
     */
    inline fun <reified T : Activity> setSingleTaskActivityPendingIntent(
        context: Context,
        isLauncher: Boolean = false,
        clearTop: Boolean = true,
        singleTop: Boolean = true,
        noinline intentCustomisation: ((intent: Intent) -> Unit)? = null,
        noinline pendingIntentCustomisation: ((intent: PendingIntent) -> Unit)? = null
    ) {
        val intent = Intent(context, T::class.java)
        // ACTION_MAIN plus CATEGORY_LAUNCHER makes the intent match the app's launcher entry.
        if (isLauncher) {
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // With SINGLE_TOP and CLEAR_TOP together, an existing T in the task has the activities
        // above it cleared and gets the intent through onNewIntent.
        if (singleTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        if (clearTop)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Runs before the PendingIntent is created, so extras or flags added here are captured in
        // it.
        intentCustomisation?.invoke(intent)
        customPendingIntent =
            PendingIntent.getActivity(
                context, 0,
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        // Receives the PendingIntent just stored, after it was created.
        pendingIntentCustomisation?.invoke(customPendingIntent!!)
    }

//endregion

    //region Прочее
    fun tryCancel(context: Context) {
        // Uses the current notificationID. If the ID changed after posting, the earlier
        // notification stays.
        getManager(context)?.cancel(pushConfig.notificationID)
    }

    /**
     * With buildNew false, the last built notification is posted again as it is.
     */
    fun tryNotif(context: Context, buildNew: Boolean = true) {
        if (buildNew) this.buildNew(context)
        notification?.let { getManager(context)?.notify(pushConfig.notificationID, it) }
    }

    fun tryNotifAndRelease(context: Context, buildNew: Boolean = true) {
        tryNotif(context, buildNew)
        // Drops the cached manager after posting, so the next call looks it up again.
        release()
    }

    //endregion
    data class ChannelConfig(
        val channelID: String = "push_channel",
        val channelName: String = "Push channel",
        val channelImportance: Int = NotificationManager.IMPORTANCE_HIGH,
        val vibration: Boolean = true,
        val vibrationPattern: List<Long> = listOf(0, 500)
    )

    /**
     * The default notificationID is 1, so instances sharing the ID replace each other's posted
     * notification.
     */
    data class PushConfig(
        val notificationID: Int = 1,
        val title: String = "Title",
        val text: String = "Subtitle",
        val iconRes: Int = R.drawable.ic_launcher_foreground,
        val isImmediateForeground: Boolean = false,
        val autoCancel: Boolean = false,
        val isOngoing: Boolean = false
    )

    /**
     * When fallbackToSimpleLayoutWhenError is false, a failed custom layout gives no notification
     * at all.
     */
    data class CustomLayout(
        val customLayoutRes: Int? = null,
        val customLayoutAndroid12Res: Int? = null,
        val customLayoutAndroid12BigRes: Int? = null,
        val fallbackToSimpleLayoutWhenError: Boolean = false
    )
}
