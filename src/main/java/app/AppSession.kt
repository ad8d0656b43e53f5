/*
 * Coordinates the app-wide session by building and connecting the remote-config, ads, rate and
 * purchase child sessions, owning the effects player, and keeping launch counters in the "session"
 * preferences. Activity callbacks raise those counters once per AppSession instance. The show
 * methods combine the counters with remote-config flags and premium state to decide on the survey,
 * the after-save rate prompt or paywall, and the second paywall.
 */
package app

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import app.domain.player.AudioPlayerEffects
import app.ui.activity.ActivityMain
import app.ui.dialogs.DialogSurvey

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics

import shared.SharedRC
import shared.paywalls.Paywalls
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import shared.rate.RateListener
import shared.session.Session
import shared.splash.ActivitySplash
import shared.translates.Locales
import shared.utils.event

class AppSession(val appContext: Context) : Session() {

    var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Each child session is passed to connectSession as soon as it is built, in the order rc, ads,
     * rate, iap.
     */
    val rc = AppRC(appContext).also { connectSession(it) }
    val ads = AppAds(appContext).also { connectSession(it) }
    val rate = AppRate(appContext).also { connectSession(it) }
    val iap = AppIap(appContext).also { connectSession(it) }
    var player: AudioPlayerEffects? = null

    // Сессии для платежки
    val prefs: SharedPreferences = appContext.getSharedPreferences("session", Context.MODE_PRIVATE)
    var sessionWritten = false
    /**
     * Counters start from the stored value, or 0 if it is absent, and only inActivity raises them.
     */
    var sessionNumber = prefs.getInt("sessionNumber", 0)
    var sessionMainScreenWritten = false
    var sessionMainScreenNumber = prefs.getInt("sessionMainScreenNumber", 0)

    var isSecondLaunched: Boolean = false
    var paywallOrRateAfterSavingShowed = false

    fun applyRussianForCountries() {
        if (Locales.isDefault(appContext)) {
            // Country codes are compared in lowercase, so a locale country of "KZ" becomes "kz"
            // and matches. The switch only happens while Locales reports the default locale.
            val cis = listOf("az", "am", "by", "kz", "kg", "md", "tj", "tm", "uz")
            val currentCountryId = Locales.getCurrentLocale().getCountry().lowercase()
            if (cis.contains(currentCountryId) ) {
                Locales.setCurrentLocale("ru")
            }
        }
    }

    override fun firstInActivity(activity: Activity) {
        firebaseAnalytics = Firebase.analytics
    }

    override fun inActivity(activity: Activity) {
        // Counts one session per AppSession instance: the first activity other than splash or
        // paywall raises the stored count, for example from 4 to 5, with a synchronous commit.
        if (!sessionWritten) {
            if (activity !is ActivitySplash && activity !is ActivityPaywall) {
                sessionWritten = true
                val prefs = activity.getSharedPreferences("session", Context.MODE_PRIVATE)
                sessionNumber = 1 + prefs.getInt("sessionNumber", 0)
                prefs.edit().putInt("sessionNumber", sessionNumber).commit()
            }
        }
        if (!sessionMainScreenWritten) {
            // Main-screen sessions are counted separately, and only once ActivityMain is reached.
            if (activity is ActivityMain) {
                sessionMainScreenWritten = true
                val prefs = activity.getSharedPreferences("session", Context.MODE_PRIVATE)
                sessionMainScreenNumber = 1 + prefs.getInt("sessionMainScreenNumber", 0)
                prefs.edit().putInt("sessionMainScreenNumber", sessionMainScreenNumber).commit()
            }
        }

        // Re-read on every activity so that a flag written by setSecondLaunched is picked up.
        val prefs2 = activity.getSharedPreferences("secondPaywall", Context.MODE_PRIVATE)
        isSecondLaunched = prefs2.getBoolean("isSecondLaunched", false)
    }

    override fun onCreate() {
        Premium.first(appContext)
        RecordSettingsHelper.tryToInit(appContext)

        player = AudioPlayerEffects()
        player!!.init(appContext)

        Locales.init(appContext)
        applyRussianForCountries()
    }

    override fun onDestroy() {
        player?.release()
    }

    fun setSecondLaunched(context: Context) {
        isSecondLaunched = true
        context.getSharedPreferences("secondPaywall", Context.MODE_PRIVATE).edit().putBoolean("isSecondLaunched", true).commit()
    }

    fun tryShowDialogSurvey(activity: Activity) {
        // Shown only when the remote flag is on, premium is active and at least five sessions are
        // counted. The surveyShowed flag is written on dismiss, so after one dismissal the survey
        // never shows again.
        if (AppRC.rcSurvey.get() && Premium.isPremium() && sessionNumber >= 5) {
            val prefs = appContext.getSharedPreferences("session", Context.MODE_PRIVATE)
            if (!prefs.getBoolean("surveyShowed", false)) {
                val dialog = DialogSurvey(activity)
                dialog.setOnDismiss {
                    prefs.edit().putBoolean("surveyShowed", true).commit()
                }
                dialog.tryShow(activity)
            }
        }
    }

    fun tryShowPaywallOrRateAfterSave(activity: AppCompatActivity) {
        Log.e("AppSession", "tryShowPaywallOrRateAfterSave paywallOrRateAfterSavingShowed $paywallOrRateAfterSavingShowed");

        if (!paywallOrRateAfterSavingShowed) {
            // Set before the remote value is checked, so a value other than "rate" or "sub" still
            // uses up this instance's single attempt.
            paywallOrRateAfterSavingShowed = true

            val how = AppRC.rcAfterSaving.get().lowercase()
            if (how == "rate") {
                rate.rateLogic.tryShowRateRightNowIfNotRated(activity, object : RateListener {
                    override fun onShow() {
                        event("rate_saving_shown")
                    }
                    override fun onToStore() {
                        event("rate_saving_google_play_opened")
                    }
                })
            } else if (how == "sub") {
                Paywalls.adapter.showPaywall(activity, "save")
            }

        }
    }

    fun tryShowPaywallSecond(activity: Activity) {
        // Requires no premium, the remote flag, a second-or-later main-screen session and no
        // earlier second paywall. setSecondLaunched then persists the flag, so the paywall shows
        // only once across launches.
        if (
            (!Premium.isPremium() &&
            SharedRC.rcIsSecondPaywall.get() &&
            sessionMainScreenNumber >= 2) &&
            (!isSecondLaunched)
        ) {
            Paywalls.adapter.showPaywall(activity, "second")
            setSecondLaunched(activity)
        }
    }

}
