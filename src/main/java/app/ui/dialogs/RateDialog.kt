/*
 * Shows a rating dialog whose content is a Rate view built by RateCreator from the remote
 * rate-screen setting, and turns that view's callbacks into app actions. A rating runs onRate,
 * feedback goes to AppUtils.makeFeedback, the store callback opens the Play page, and onEnd
 * dismisses the dialog, with analytics events logged along the way. Optional extras on the Rate
 * set the system bar foreground when the view is created. Both destroy and dismiss release the
 * Rate, and the field is nulled so a second release skips it.
 */
package app.ui.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.AppSessionRate
import com.p.alleria.ui.UiUtils
import com.p.alleria.ui_dialogs.CustomDialog
import shared.AppUtils
import shared.rate.Rate
import shared.rate.RateCreator
import shared.rate.RateListener

class RateDialog(context: Context, toFeedback: Boolean = false) : CustomDialog() {
    var onRate: (() -> Unit)? = null
    var rate: Rate? = null

    init {
        @Suppress("LocalVariableName")
        val rc_rateScreenView = AppSessionRate.rcRateScreenView.get()

        // create new rate
        val rate = RateCreator.create(context, rc_rateScreenView)
        // Only onEnd closes the dialog; onRate just forwards to the caller's onRate hook and
        // leaves the dialog open.
        rate.setListener(object : RateListener {
            override fun onRate(rate: Int?) {
                this@RateDialog.onRate?.invoke()
            }

            override fun onFeedback(feedbackText: String, integer: Int?) {
                // A score is appended when present, e.g. text "Great" with 4 becomes
                // "Great\n\nRate: 4\n".
                if (integer != null) {
                    AppUtils.makeFeedback(context, feedbackText + "\n\nRate: $integer\n")
                } else {
                    AppUtils.makeFeedback(context, feedbackText + "\n")
                }
            }

            override fun onToStore() {
                AppUtils.openGooglePlayPage(context)
                AppUtils.event("rate_google_play_opened")
            }

            override fun onEnd() {
                tryDismiss()
            }
        })
        // Kept in the field so onCreateView can read its extras and release can free it later.
        this.rate = rate
        // toFeedback is passed to start, which picks the Rate's opening state before its view is
        // placed in the dialog.
        rate.start(toFeedback)
        AppUtils.event("rate_shown")
        setContent(rate.view)
    }

    override fun onCreateView(
        dialogFragment: DialogFragment,
        context: Context,
        savedInstanceState: Bundle?
    ): View? {
        // Each key is applied only when present, so a Rate without extras leaves the bars
        // unchanged.
        val extras = rate?.extras
        if (window != null && extras != null) {
            if (extras.containsKey("navBarLightFG")) {
                UiUtils.setNavBarLightFG(window!!, extras.getBoolean("navBarLightFG"))
            }
            if (extras.containsKey("statusBarLightFG")) {
                UiUtils.setStatusBarLightFG(window!!, extras.getBoolean("statusBarLightFG"))
            }
        }
        return super.onCreateView(dialogFragment, context, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()

        release()
    }

    override fun onDismiss() {
        super.onDismiss()
        release()
        AppUtils.event("rate_close")
    }

    /**
     * Safe to call twice, from onDismiss and onDestroy: after the first call rate is null and the
     * second does little.
     */
    private fun release() {
        rootView?.removeAllViews()
        rate?.release()
        rate = null
    }
}
