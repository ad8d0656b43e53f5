/*
 * Opens Android share sheets for the app's store link, for plain text or for a content Uri. Each
 * builds an ACTION_SEND intent and wraps it in a chooser. shareApp reads the name, package and
 * description from SharedApp.appParams. shareText and shareUri add FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity. A failed launch shows a short toast instead of throwing.
 */
package shared.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AndroidRuntimeException
import android.widget.Toast
import androidx.core.app.ShareCompat
import com.seldenex.shared.R
import shared.SharedApp

fun shareApp(context: Context) {
    shareApp(context, SharedApp.appParams.appName, SharedApp.appParams.appPackageBundle)
}

fun shareApp(context: Context, appName: String, appPackageBundle: String = context.packageName) {
    val shareAppDescText = SharedApp.appParams.shareAppDescText
    try {
        var text =
            "\n\nhttps://play.google.com/store/apps/details?id=$appPackageBundle" + "\n\n"
        // With a description, the text becomes a newline, the description, two newlines, the store
        // link and two newlines.
        shareAppDescText?.let { text = "\n" + it + text }
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, appName)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(
            Intent.createChooser(
                intent,
                context.getString(R.string.share)
            )
        )
    } catch (e: Exception) {
        Toast.makeText(
            context,
            e.localizedMessage ?: e.message.toString(), Toast.LENGTH_SHORT
        ).show()
    }
}

fun shareText(
    context: Context,
    subject: String,
    text: String,
    chooserTitle: String? = null,
) {
    try {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_TEXT, text)
        // Starting an activity from a non-Activity context needs a new task, so the flag goes on
        // both the inner intent and the chooser that is actually started.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        val intentChooser = Intent.createChooser(
            intent,
            chooserTitle ?: "Share "
        )
        if (context !is Activity) {
            intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intentChooser)
    } catch (e: Exception) {
        Toast.makeText(context, e.localizedMessage ?: e.message.toString(), Toast.LENGTH_SHORT)
            .show()
    }
}

fun shareUri(
    context: Context,
    uri: Uri,
    message: String? = null,
    chooserTitle: String? = null,
) {
    try {
        val shareIntent = ShareCompat.IntentBuilder(context)
            .setType("*/*")
            .addStream(uri)
            .intent
        // Lets the chosen receiver read the content behind the Uri.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        if (context !is Activity) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        message?.let {
            shareIntent.putExtra(Intent.EXTRA_TEXT, it)
        }
        val shareIntentChooser = Intent.createChooser(shareIntent, chooserTitle ?: "Share file")
        if (context !is Activity) {
            shareIntentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(shareIntentChooser)
    } catch (e: AndroidRuntimeException) {
        Toast.makeText(
            context,
            e.localizedMessage ?: e.message.toString(),
            Toast.LENGTH_SHORT
        ).show()
    }
}
