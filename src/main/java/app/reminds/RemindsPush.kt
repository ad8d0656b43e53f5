package app.reminds

import android.app.NotificationManager
import android.content.Context
import android.widget.RemoteViews
import app.R
import com.p.alleria.push.Push

/**
 * Builds the notification for remindsList[remindIndex]. An out-of-range index leaves the default
 * config untouched.
 */
class RemindsPush(context: Context, remindIndex: Int): Push() {
    init {
        val remindPushData = remindsList.getOrNull(remindIndex)
        if (remindPushData != null) {
            val title = context.getString(remindPushData.titleRes)
            val text = context.getString(remindPushData.textRes)
            // All reminds share id 30031 and the channel below.
            pushConfig = pushConfig.copy(
                id = 30031,
                title = title,
                text = text,
                monochromeDrawableResId = R.drawable.app_icon_fg_monochrome
            )
            channelConfig = channelConfig.copy(id = "voice.changer.auto.tune.editor.recorder", name = "Reminds", importance = NotificationManager.IMPORTANCE_DEFAULT)
            setCustomLayout(true)
            // One layout serves the collapsed, image and expanded states.
            setCustomLayout(getCustomLayout().copy(
                collapsed = R.layout.reminds_push,
                collapsedImage = R.layout.reminds_push,
                expanded = R.layout.reminds_push,
                collapsedImageOnly = true
            ))
            val push = this
            // Title and text are read from pushConfig when the views are filled. Each lambda's
            // context parameter shadows the constructor's.
            setOnLayoutCustomisation { context: Context, remoteViews: RemoteViews ->
                remoteViews.setTextViewText(R.id.title, push.pushConfig.title)
                remoteViews.setTextViewText(R.id.subtitle, push.pushConfig.text)
                remoteViews.setTextViewText(R.id.buttonText, context.getString(R.string.reminds_push_button))
            }
            setOn12BigLayoutCustomisation { context: Context, remoteViews: RemoteViews ->
                remoteViews.setTextViewText(R.id.title, push.pushConfig.title)
                remoteViews.setTextViewText(R.id.subtitle, push.pushConfig.text)
                remoteViews.setTextViewText(R.id.buttonText, context.getString(R.string.reminds_push_button))
            }
        }
    }
}
