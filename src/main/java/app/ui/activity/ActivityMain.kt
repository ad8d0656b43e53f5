/*
 * Hosts the main Compose screen: MainScreen renders the view model's state, and its events go back
 * to the view model's handleEvent. Creation applies the stored day/night theme before
 * super.onCreate and registers the activity with the shared session and rating auto-show. It then
 * routes Storage errors to the log, fires a one-time first_main event, tries the survey and
 * paywall dialogs, and reschedules reminders through Perms.withNotif. Unless remote config sets
 * the ads type to "no_ads", it runs consent and then starts ads. Each resume may show a terms form
 * when a remote flag is on.
 */
package app.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.App
import app.AppRC
import app.reminds.Reminds
import kotlinx.coroutines.launch
import shared.SharedApp
import shared.SharedRC
import shared.SharedRate
import shared.ads.Ads
import shared.consent.TermsConsentManager
import shared.consent.UmpConsent
import shared.perms.Perms
import shared.storage.Storage
import shared.utils.applyDayNightTheme
import shared.utils.event
import shared.utils.NIGHT_AUTO
import shared.utils.NIGHT_OFF
import shared.utils.NIGHT_ON
import shared.utils.getDayNightThemeState
import shared.utils.setDayNightThemeState
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge

class ActivityMain : ActivityEdgeToEdge() {

    val viewModel by viewModels<ActivityMainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the theme mode is set before the activity builds its
        // views.
        applyDayNightTheme()
        super.onCreate(savedInstanceState)

        SharedApp.session.addHolderWithLifecycle(this, lifecycle)

        SharedRate.setActivityForAutoShow(this)

        // init runs before setContent, so the first composition reads state after init has
        // finished.
        viewModel.init(this)
        setContent {
            // collectAsState recomposes MainScreen each time the view model emits a new state.
            val state = viewModel.state.collectAsState()
            MainScreen(Modifier, state.value, viewModel::handleEvent)
        }


        Storage.onExceptionAction = {
            Log.e("Storage", it.stackTraceToString())
        }
        Storage.onLog = { tag, str ->
            Log.e(tag, str)
        }


        val firstPref = getSharedPreferences("first", MODE_PRIVATE)
        if (!firstPref.getBoolean("first_main", false)) {
            // commit = true writes synchronously, so the flag is on disk before the event fires
            // and the event is sent once per app data.
            firstPref.edit(commit = true) { putBoolean("first_main", true) }
            event("first_main")
        }

        App.sessionInst()?.tryShowDialogSurvey(this)
        App.sessionInst()?.tryShowPaywallSecond(this)

        Perms.withNotif(this) {
            Reminds.reschedule(this@ActivityMain)
        }

        // Only the exact value "no_ads" skips this block; any other value, including an empty one,
        // starts consent and ads.
        if (SharedRC.rcAdmobAdsType.get() != "no_ads") {
            // The lifecycle scope cancels this work when the activity is destroyed, and the
            // consent step finishes before the ad adapter begins.
            lifecycleScope.launch {
                UmpConsent(this@ActivityMain).tryConsentSuspend()
                val (adsAdapter, canBegin) = Ads.beginAdapterSuspend(
                    this@ActivityMain,
                )
                // The repeatable start runs only when beginAdapterSuspend reports canBegin as
                // true.
                if (canBegin) adsAdapter.tryBeginRepeatable(this@ActivityMain)
            }
        }
    }


    override fun onResume() {
        super.onResume()

        if (SharedRC.rcShowMainTerms.get()) {
            TermsConsentManager.tryShowConsentFormIfRequired(activity = this)
        }

    }


    private val prefs: SharedPreferences by lazy {
        getSharedPreferences(USER_PREFS, MODE_PRIVATE)
    }

    private val userThemeChangeParam: Boolean get() = prefs.getBoolean(KEY_THEME_CHANGED, false)


    private fun setThemeFormRc() {
        // A remote value of 1 maps to NIGHT_ON and 2 to NIGHT_OFF; anything else, such as 0, maps
        // to NIGHT_AUTO.
        val rcTheme = when (AppRC.rcDefaultTheme.get()) {
            1 -> NIGHT_ON
            2 -> NIGHT_OFF
            else -> NIGHT_AUTO
        }
        // Returning early when the mode already matches stops recreate from triggering the same
        // check again and looping.
        if (rcTheme == getDayNightThemeState()) return
        setDayNightThemeState(rcTheme)
        recreate()
    }

    private fun setUserThemeChangeParam() {
        prefs.edit { putBoolean(KEY_THEME_CHANGED, true) }
    }

    companion object {
        private const val USER_PREFS = "user_prefs"
        private const val KEY_THEME_CHANGED = "theme_changed"

        private const val CHANGE_THEME_DAY = "change_theme_Day"
        private const val CHANGE_THEME_DARK = "change_theme_dark"
        private const val CHANGE_THEME_SYSTEM = "change_theme_System"

        fun show(context: Context, bundle: Bundle? = null) {
            // The bundle is passed as start options, not as intent extras.
            context.startActivity(Intent(context, ActivityMain::class.java), bundle)
        }
    }

}
