/*
 * Wraps a Rate view in a CustomDialog. At construction the Rate comes from the repo, keyed by the
 * remote value in SharedRate. A listener routes its callbacks to email feedback, the store page,
 * the onRate callback and dismissal. tryShow starts the Rate and sets its view before the dialog
 * shows. Dismiss and destroy release the Rate and null the field, after which addListener does
 * nothing.
 */
package shared.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import shared.SharedApp
import shared.SharedRate
import shared.rate.Rate
import shared.rate.RateListener
import shared.rate.RatesViewsRepo
import shared.utils.event
import shared.utils.openUrl
import shared.viewsUi.dialogs.CustomDialog

class RateDialog(
    context: Context,
    repo: RatesViewsRepo,
    val toFeedback: Boolean = false,
) : CustomDialog() {

    var onRate: (() -> Unit)? = null

    var rate: Rate? = repo.getRate(context, SharedRate.rcRateScreenView.get())

    init {
        // The non-null assertion needs repo.getRate to return a Rate, or construction throws.
        rate!!.addListener(object : RateListener {
            override fun onShow() {

            }

            override fun onFeedback(feedbackText: String, integer: Int?) {
                // With text "Bad" and rating 2, the body becomes "Bad\n\nRate: 2\n". Without a
                // rating, only a trailing newline is added.
                if (integer != null)
                    makeFeedback(context, "$feedbackText\n\nRate: $integer\n")
                else
                    makeFeedback(context, "$feedbackText\n")
            }

            override fun onRate(rate: Int?) {
                onRate?.invoke()
            }

            override fun onToStore() {
                openUrl(context, "market://details?id=${context.packageName}", false)
                event("rate_google_play_opened")
            }

            override fun onNo() {
                onRate?.invoke()
            }

            override fun onYes() {

            }

            override fun onEnd() {
                tryDismiss()
            }

        })
    }

    override fun tryShow(activity: Activity, tag: String) {
        // start must come first, so the dialog already holds the Rate view when it is shown.
        start()
        super.tryShow(activity, tag)
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Dismiss and destroy can both reach this. The safe call makes the second release a no-op
        // once rate is null.
        release()
        event("rate_close")
    }

    private fun start() {
        event("rate_shown")
        rate!!.start(toFeedback)
        setContent(rate!!.getView())
    }

    private fun release() {
        rate?.release()
        rate = null
    }

    fun addListener(rateListener: RateListener) {
        rate?.addListener(rateListener)
    }

    private fun makeFeedback(context: Context, text: String) {
        // An unset feedback email leaves the mailto address empty. If no app can handle the
        // intent, the failure is caught and a toast is shown.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (SharedApp.appParams.feedbackEmail ?: "")))
            .putExtra(Intent.EXTRA_SUBJECT, SharedApp.appParams.appName)
            .putExtra(Intent.EXTRA_TEXT, text)
        runCatching { context.startActivity(intent) }
            .onFailure { Toast.makeText(context, "No email app found", Toast.LENGTH_LONG).show() }
    }

}
