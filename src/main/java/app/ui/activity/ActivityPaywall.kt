/*
 * Shows a paywall screen. The companion show() functions start this activity with a fade and a
 * "type" extra, adding a discount marker when the discount paywall is active. onCreate gets a
 * Paywall from the view model and finishes at once if there is none. Otherwise it sets the
 * orientation, then attaches listeners, sets the view, loads the paywall and shows it. A purchase
 * or a close finishes the activity, and onDestroy unregisters it from the session and from
 * OnboardPaywall.
 */
package app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.App
import com.p.alleria.ui.activityFadeInOut
import com.p.alleria.ui.fadeIn
import com.p.alleria.ui.setFullscreen
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setOrientationAndRunAfterRecreate
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.OnboardPaywallListener
import shared.onboard_paywall.paywall.PaywallListener

class ActivityPaywall : ActivityEdgeToEdge(), PaywallListener, OnboardPaywallListener {

    companion object {
        fun show(context: Context) {
            // Without a type, only the discount case adds an extra ("discount"), so onCreate reads
            // a null type otherwise.
            if (OnboardPaywall.isDiscountPaywallActiveAndEnabled(context)) {
                val options = context.fadeIn()
                val bundle = Bundle().apply { putString("type", "discount") }
                val intent = Intent(context, ActivityPaywall::class.java).apply { putExtras(bundle) }
                context.startActivity(intent, options)
            } else {
                val options = context.fadeIn()
                context.startActivity(Intent(context, ActivityPaywall::class.java), options)
            }
        }

        fun show(context: Context, type: String) {
            if (OnboardPaywall.isDiscountPaywallActiveAndEnabled(context)) {
                val options = context.fadeIn()
                // For example, type "settings" becomes "settings_discount" when the discount
                // paywall is active.
                val bundle = Bundle().apply { putString("type", type + "_discount") }
                val intent = Intent(context, ActivityPaywall::class.java).apply { putExtras(bundle) }
                context.startActivity(intent, options)
            } else {
                val options = context.fadeIn()
                val bundle = Bundle().apply { putString("type", type) }
                val intent = Intent(context, ActivityPaywall::class.java).apply { putExtras(bundle) }
                context.startActivity(intent, options)
            }
        }
    }

    private val viewModel by viewModels<ActivityPaywallViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.session.addHolder(this)
        setNavBarLightFG(false)
        setStatusBarLightFG(false)

        val type = intent.extras?.getString("type")
        // The view model keeps the Paywall across configuration changes, so the recreate caused by
        // an orientation change reuses it.
        val paywall = viewModel.tryInit(type)

        if (paywall == null) {
            finish()
            return
        }

        // Falls back to "b" when the paywall data gives no orientation.
        val orientation = paywall.paywallData?.orientation ?: "b"

        // All view setup and listener registration waits for this callback, so none of it runs
        // before the orientation is applied.
        setOrientationAndRunAfterRecreate(orientation) {
            updateFullscreen()

            paywall.addListener(this)
            setContentView(paywall.getView(this))

            paywall.loadPaywallView(this)
            paywall.loadPaywallViewLoopUntilSuccess(this)

            paywall.show()

            OnboardPaywall.addListener(this)
        }
    }

    override fun onShow() {
    }

    override fun onPurchased() {
        finish()
    }

    override fun onClose() {
        finish()
    }

    /**
     * Fullscreen is applied again each time the window regains focus, but only in landscape.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            updateFullscreen()
        }
    }

    private fun updateFullscreen() {
        if (resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen(true)
        }
    }

    /**
     * Every exit path, including purchase, close and a missing paywall, goes through here, so each
     * one gets the fade transition.
     */
    override fun finish() {
        super.finish()
        activityFadeInOut()
    }

    /**
     * Undoes the registrations from onCreate; removeListener runs even if the setup callback never
     * added the listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        App.session.removeHolder(this)
        OnboardPaywall.removeListener(this)
    }
}
