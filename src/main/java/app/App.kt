/*
 * Sets up the application process: it picks a WebView data directory for secondary processes,
 * clears a per-run rating flag, and fills the shared library's global slots with a session
 * factory, app parameters, an app callback object and a consent listener. The companion helpers
 * read the session that this factory later creates, so they return null or default results until a
 * session exists. The callback object and consent listener only act when the shared library calls
 * them.
 */
package app

import android.app.Application
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import app.ui.activity.ActivityEffects
import app.ui.activity.ActivityFileSaved
import app.ui.activity.ActivityLibrary
import app.ui.activity.ActivityMain
import app.ui.activity.ActivityMyStudio
import app.ui.activity.ActivityRecord
import app.ui.activity.ActivityRecordSettings
import app.ui.activity.ActivitySaveEffect
import app.ui.activity.ActivitySettings
import app.ui.activity.ActivityTextToSpeech
import android.app.Activity
import android.content.Context
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.GDPR
import com.facebook.ads.AdSettings
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.HiltAndroidApp
import shared.SharedApp
import shared.SharedAppInterface
import shared.SharedAppParams
import shared.consent.UmpConsent
import shared.consent.UmpConsentListener
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import shared.session.SessionContextCreator
import shared.splash.ActivitySplash
import shared.utils.firebaseEvent
import shared.viewsUi.fadeIn
import android.content.Intent

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    companion object {

        /**
         * Each guard that applies lets the feature through, so the result is true only when the
         * user is not premium, the currency is not banned and the remote flag is on; e.g. a
         * non-premium user with an allowed currency and the flag off gets false.
         */
        fun isPremiumFunctionBlocked(): Boolean {
            if (Premium.isPremium()) return false
            if (AppIap.isBannedCurrency()) return false
            if (!AppRC.rcFunctionSub.get()) return false
            return true
        }

        fun sessionInst(): AppSession? {
            // The safe cast gives null both when no session instance exists and when it is not an
            // AppSession.
            return SharedApp.session.inst as? AppSession
        }

        private fun isAllowedActivity(activity: Activity): Boolean {
            // The `is` checks also accept subclasses of the twelve listed activity types, and any
            // other activity gets false.
            if (activity is ActivityMain) return true
            if (activity is ActivitySettings) return true
            if (activity is ActivityEffects) return true
            if (activity is ActivitySaveEffect) return true
            if (activity is ActivityFileSaved) return true
            if (activity is ActivityMyStudio) return true
            if (activity is ActivityLibrary) return true
            if (activity is ActivityRecord) return true
            if (activity is ActivityTextToSpeech) return true
            if (activity is ActivityRecordSettings) return true
            if (activity is ActivityPaywall) return true
            if (activity is ActivitySplash) return true

            return false
        }

    }

    override fun onCreate() {
        super.onCreate()

        // Secondary processes need their own WebView data directory
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName: String = Application.getProcessName()
            // The main process is named after the package by default, so only other processes get
            // a suffix, which keeps their WebView directories apart.
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }

        // The flag is reset to false on every process start, so it only covers the current run;
        // apply() writes asynchronously.
        getSharedPreferences("SINGLE_APP_RATE", Activity.MODE_PRIVATE).edit().run {
            putBoolean("RATED_THIS_SESSION", false)
            apply()
        }

        // The factory builds an AppSession from the argument it is given, which is the type
        // sessionInst() casts to.
        SharedApp.session = SessionContextCreator { AppSession(it) }

        val param2Subtitle = getString(R.string.onboarding2_subtitle1)
        // Intervals are in milliseconds: 5000 between interstitials and 2000 between app-open ads.
        SharedApp.appParams = SharedAppParams(
            intervalInterstitialBetweenMs = 5_000L,
            intervalAppOpenBetweenMs = 2_000L,
            termsUrl = "https://vendor.example/new-voice-changer/subscription/",
            privacyUrl = "https://vendor.example/new-voice-changer/privacy-policy/",
            appName = "Voice Changer New",
            appPackageBundle = "voice.changer.auto.tune.editor.recorder",
            appVersionName = "1.34.3",
            appVersionCode = 343,
            feedbackEmail = "support@vendor.example",

            onboarding1Subtitle = param2Subtitle
        )

        SharedApp.appInterface = object : SharedAppInterface() {
            override val isDebug: Boolean get() = false

            override val isBannedCurrency: Boolean get() = AppIap.isBannedCurrency()

            override val firebaseAnalytics: FirebaseAnalytics?
                get() {
                    // This stays null until a session has been created.
                    return sessionInst()?.firebaseAnalytics
                }

            override fun withOnboardShowReady(onReady: () -> Unit) {
                // If AppIap.inst is null, onReady is never invoked.
                AppIap.inst?.withRemoteAndProductsFor("onboard", onReady)
            }

            override fun onAnalyticsEvent(name: String, params: Bundle?) {
                firebaseEvent(name, params)
            }

            override fun showMainActivity(context: Context, extras: Bundle?) {
                val opt = context.fadeIn()
                val intent = Intent(context, ActivityMain::class.java)
                extras?.let { intent.putExtras(extras) }
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // makes Android throw, so the flag is added only in that case.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent, opt)
            }
        }

        UmpConsent.listener = object : UmpConsentListener {
            override fun onConsentAccepted() {
                // Accepting consent grants behavioral GDPR use and CCPA opt-in for Chartboost, and
                // clears the Facebook data-processing options with an empty array.
                Chartboost.addDataUseConsent(this@App, GDPR(GDPR.GDPR_CONSENT.BEHAVIORAL))
                Chartboost.addDataUseConsent(this@App, CCPA(CCPA.CCPA_CONSENT.OPT_IN_SALE))
                AdSettings.setDataProcessingOptions(arrayOf())
            }

            override fun onConsentSkipped() {
                // Skipping consent gives the opposite settings: non-behavioral GDPR, CCPA opt-out,
                // and a single data-processing option for Facebook.
                Chartboost.addDataUseConsent(this@App, GDPR(GDPR.GDPR_CONSENT.NON_BEHAVIORAL))
                Chartboost.addDataUseConsent(this@App, CCPA(CCPA.CCPA_CONSENT.OPT_OUT_SALE))
                AdSettings.setDataProcessingOptions(arrayOf("LDU"))
            }
        }
    }

}
