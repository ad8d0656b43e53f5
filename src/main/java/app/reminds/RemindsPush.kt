/*
 * Builds the notification for one remindsList entry by overriding configuration inherited from
 * Push. The title and text come from the entry's string resources, the notification ID and channel
 * are fixed, and one custom layout is used for every layout slot.
 */
package app.reminds

import android.app.NotificationManager
import android.content.Context
import android.widget.RemoteViews
import app.R
import com.p.alleria.push.Push

class RemindsPush(context: Context, remindIndex: Int): Push() {
    init {
        // An out-of-range index leaves every inherited setting unchanged.
        val remindPushData = remindsList.getOrNull(remindIndex)
        if (remindPushData != null) {
            val title = context.getString(remindPushData.titleRes)
            val text = context.getString(remindPushData.textRes)
            pushConfig = pushConfig.copy(
                notificationID = 30031,
                title = title,
                text = text,
                iconRes = R.drawable.app_icon_fg_monochrome
            )
            channelConfig = channelConfig.copy(channelID = "voice.changer.auto.tune.editor.recorder", channelName = "Reminds", channelImportance = NotificationManager.IMPORTANCE_DEFAULT)
            isCustomLayout = true
            customLayout = customLayout.copy(
                customLayoutRes = R.layout.reminds_push,
                customLayoutAndroid12Res = R.layout.reminds_push,
                customLayoutAndroid12BigRes = R.layout.reminds_push
            )
            // The callbacks read the title and text from this instance when the views are filled,
            // so both layouts show the values set above.
            val push = this
            onLayoutCustomisation = { context: Context, remoteViews: RemoteViews ->
                remoteViews.setTextViewText(R.id.title, push.pushConfig.title)
                remoteViews.setTextViewText(R.id.subtitle, push.pushConfig.text)
                remoteViews.setTextViewText(R.id.buttonText, context.getString(R.string.reminds_push_button))
            }
            // The big Android 12 layout is filled the same way, with the button label taken from
            // reminds_push_button.
            on12BigLayoutCustomisation = { context: Context, remoteViews: RemoteViews ->
                remoteViews.setTextViewText(R.id.title, push.pushConfig.title)
                remoteViews.setTextViewText(R.id.subtitle, push.pushConfig.text)
                remoteViews.setTextViewText(R.id.buttonText, context.getString(R.string.reminds_push_button))
            }
        }
    }
}
