/*
 * Runs the onboarding screen shown before the main activity and decides when to leave it. onCreate
 * gets an Onboard from the retained view model, sets the orientation and content, and then
 * registers for paywall events. Purchase or close events go through tryNext, an optional terms
 * consent step and an optional ad. They end in next(), which marks onboarding done and opens
 * ActivityMain.
 */
package app.ui.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.viewModels

import app.App
import app.AppRC

import com.p.alleria.ui.activityFadeInOut
import com.p.alleria.ui.fadeIn
import com.p.alleria.ui.setFullscreen
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setOrientationAndRunAfterRecreate
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge

import shared.AppUtils
import shared.UmpConsent
import shared.ads.Ads
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.OnboardPaywallListener
import shared.onboard_paywall.onboard.OnboardListener

class ActivityOnboard : ActivityEdgeToEdge(), OnboardListener,
    OnboardPaywallListener {
    private val viewModel: ActivityOnboardViewModel by viewModels()
    /**
     * Set on the first run of next(), so later calls from the ad callback, onStart or paywall
     * events do nothing.
     */
    private var nextCalled = false
    /**
     * Set by the ad's completion callback and checked in onStart, so the flow can continue once
     * this activity is visible again.
     */
    var adCompleted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.session.addHolder(this)

        setNavBarLightFG(false)
        setStatusBarLightFG(false)

        val type = intent.extras?.getString("type")
        // With no onboard data, the screen is skipped and next() opens the main activity at once.
        val onboard = viewModel.tryInit(type) ?: return next()

        // Orientation falls back to "h" when the onboard data gives none.
        setOrientationAndRunAfterRecreate(onboard.onboardData?.orientation ?: "h") {
            updateFullscreen()
            onboard.listener = this
            setContentView(onboard.start(this))
            OnboardPaywall.addListener(this)
            // Ads are started only from inside the consent callback.
            UmpConsent(this).tryConsent { Ads.beginAdapter(this) }
        }
    }

    // Shows the onboarding ad when enabled remotely, otherwise moves on directly.
    private fun ActivityOnboard.tryNextAd() {
        if (AppRC.rcOnboardAd.get())
            Ads.tryShowRepeatable(
                this,
                true,
                {
                    adCompleted = true
                }
            ) { next() }
        else
            next()
    }

    override fun onShow() {}
    fun tryNext() {
        // When the remote terms flag is false, terms consent is asked first, and only a true
        // result continues; null or false stops the flow here.
        if (!AppRC.rcShowOnbTerms.get())
            AppUtils.tryTermsConsent(this) {
                if (it == true) tryNextAd()
            }
        else
            tryNextAd()
    }

    internal fun next() {
        if (
            !isDestroyed && !isFinishing && !nextCalled
        ) {
            nextCalled = true
            // commit() writes the done flag synchronously, before the new activity starts and this
            // task is finished.
            getSharedPreferences(
                "onboarding", MODE_PRIVATE
            ).edit().putBoolean(
                "isDone", true
            ).commit()
            startActivity(
                Intent(this, ActivityMain::class.java), fadeIn()
            )
            // finishAffinity also finishes the activities below this one in the task, so back does
            // not return to onboarding.
            finishAffinity()
        }
    }

    override fun onStart() {
        super.onStart()
        if (adCompleted) next()
    }

    override fun onPurchased() {
        tryNext()
    }

    override fun onClose() {
        tryNext()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) updateFullscreen()
    }

    private fun updateFullscreen() {
        // Fullscreen is only switched on in landscape; in portrait the bars stay as set in
        // onCreate.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) setFullscreen(
            true
        )
    }

    override fun finish() {
        super.finish()
        activityFadeInOut()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the session and paywall listener registrations made in onCreate.
        App.session.removeHolder(this)
        OnboardPaywall.removeListener(this)
    }
}
