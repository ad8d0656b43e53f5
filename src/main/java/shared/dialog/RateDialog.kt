package shared.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.AppRate
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui_dialogs.CustomDialog
import shared.AppUtils
import shared.rate.Rate
import shared.rate.RateListener
import shared.rate.RateViewCreator

class RateDialog(
    context: Context,
    val toFeedback: Boolean = false,
) : CustomDialog() {

    var onRate: (() -> Unit)? = null

    /**
     * Nullable because release() clears it; it is not null until the dialog is dismissed or
     * destroyed.
     */
    var rate: Rate? = RateViewCreator.create(
        context = context,
        rateVersion = AppRate.rcRateScreenView.get()
    )

    init {
        rate!!.addListener(object : RateListener {
            override fun onShow() {

            }

            override fun onFeedback(feedbackText: String, integer: Int?) {
                if (integer != null)
                    // For example, text "Slow" with rating 4 gives "Slow\n\nRate: 4\n".
                    AppUtils.makeFeedback(context, "$feedbackText\n\nRate: $integer\n")
                else
                    AppUtils.makeFeedback(context, "$feedbackText\n")
            }

            override fun onRate(rate: Int?) {
                onRate?.invoke()
            }

            override fun onToStore() {
                AppUtils.openGooglePlayPage(context)
                AppUtils.event("rate_google_play_opened")
            }

            // Declining counts like rating, so onRate fires either way.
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

    override fun onCreateView(
        dialogFragment: DialogFragment,
        context: Context,
        savedInstanceState: Bundle?
    ): View? {
        val extras = rate?.getExtras()
        // Bar colours change only for keys the rate view supplies; otherwise the window keeps its
        // defaults.
        if (getWindow() != null && extras != null) {
            if (extras.containsKey("navBarLightFG"))
                getWindow()?.setNavBarLightFG(extras.getBoolean("navBarLightFG"))
            if (extras.containsKey("statusBarLightFG"))
                getWindow()?.setStatusBarLightFG(extras.getBoolean("statusBarLightFG"))
        }
        return super.onCreateView(dialogFragment, context, savedInstanceState)
    }

    override fun tryShow(activity: Activity, tag: String) {
        // Content must be set before the dialog is shown.
        start()
        super.tryShow(activity, tag)
    }

    override fun onDestroy() {
        super.onDestroy()
        // release() can run from both onDismiss and onDestroy; after the first run rate is null
        // and the second run does nothing.
        release()
    }

    override fun onDismiss() {
        super.onDismiss()
        release()
        AppUtils.event("rate_close")
    }

    private fun start() {
        AppUtils.event("rate_shown")
        // Needs rate to be set: calling this after release() throws.
        rate!!.start(toFeedback)
        setContent(rate!!.getView())
    }

    private fun release() {
        // The views are detached before the rate object is released.
        getRootView()?.removeAllViews()
        rate?.release()
        rate = null
    }

    fun addListener(rateListener: RateListener) {
        rate?.addListener(rateListener)
    }

}
