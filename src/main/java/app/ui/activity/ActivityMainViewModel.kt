/*
 * Drives the main screen by holding a StateFlow of MainScreenState for the UI to read and turning
 * each MainScreenEvent into navigation, paywall, rating, sharing, theme or tutorial actions, most
 * of which log an analytics event. The activity must call init first: it stores the activity only
 * as a weak reference, so events that arrive before init, or after the activity is collected, do
 * nothing. Premium, banned-currency and premium-blocking flags reach the state from the IAP price
 * LiveData and from a Premium listener. A first-run tutorial steps tutorialState through 1 to 6
 * with matching text and saves its completion in shared preferences.
 */
package app.ui.activity

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import app.App
import app.AppIap
import app.R
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import shared.SharedRate
import shared.ads.Ads
import shared.iap.Iap
import shared.paywalls.Paywalls
import shared.premium.Premium
import shared.premium.PremiumListener
import shared.utils.NIGHT_AUTO
import shared.utils.NIGHT_OFF
import shared.utils.NIGHT_ON
import shared.utils.event
import shared.utils.shareApp
import shared.utils.privacy
import shared.utils.setDayNightThemeState

/**
 * An AndroidViewModel, so it outlives activity recreation and keeps the Application for string and
 * preference lookups without holding an activity.
 */
class ActivityMainViewModel(val app: Application) : AndroidViewModel(app) {
    companion object {
        private const val USER_PREFS = "user_prefs"
        private const val KEY_THEME_CHANGED = "theme_changed"
        private const val CHANGE_THEME_DARK = "change_theme_dark"
        private const val CHANGE_THEME_DAY = "change_theme_Day"
        private const val CHANGE_THEME_SYSTEM = "change_theme_System"
    }

    /**
     * Makes the listener registration, the first state load and the tutorial check in init run
     * once per ViewModel, even when a recreated activity calls init again.
     */
    var inited = false
    private val mutableState = MutableStateFlow(
        MainScreenState()
    )
    val state: StateFlow<MainScreenState> = mutableState.asStateFlow()

    /**
     * Empty until init runs, and weak so this longer-lived object never keeps a destroyed activity
     * alive. Every event branch that needs the activity reads it through get()?.let, so a cleared
     * reference drops the event silently.
     */
    var weakActivity: WeakReference<ActivityMain> = WeakReference(null)

    /**
     * Every branch runs on the caller's thread and returns at once. The only state change made
     * here is the tutorial step; the rest acts on the activity or logs.
     */
    fun handleEvent(event: MainScreenEvent) {


        when (event) {
            is MainScreenEvent.Back -> {
                weakActivity.get()?.let {
                    it.finish()
                }
            }

            is MainScreenEvent.ToLibrary -> {

                // The screen opens and is logged only from inside the lambda given to
                // Ads.tryShowRepeatable, so both depend on when, or whether, that call invokes it.
                // The Record, Studio, Settings, Effects and AI branches follow the same pattern.
                weakActivity.get()?.let { activity ->
                    Ads.tryShowRepeatable(activity) {
                        ActivityLibrary.show(activity)
                        event("audio_open")
                    }
                }
            }

            is MainScreenEvent.ToRecord -> {

                weakActivity.get()?.let { activity ->
                    Ads.tryShowRepeatable(activity) {
                        ActivityRecord.show(activity)
                        event("record_open")
                    }
                }
            }

            is MainScreenEvent.ToMyStudio -> {

                weakActivity.get()?.let { activity ->
                    Ads.tryShowRepeatable(activity) {
                        ActivityMyStudio.show(activity)
                        event("studio_open")
                    }
                }
            }

            is MainScreenEvent.ToSettings -> {

                weakActivity.get()?.let { activity ->
                    Ads.tryShowRepeatable(activity) {
                        ActivitySettings.show(activity)
                        event("settings_open")
                    }
                }
            }

            is MainScreenEvent.ToEffectsScreen -> {
                weakActivity.get()?.let { activity ->
                    Ads.tryShowRepeatable(activity) {
                        ActivityEffects.show(activity, "main", null)
                        event("effects_open")
                    }
                }
            }

            is MainScreenEvent.ToTTS -> {
                // Text-to-speech is gated by the premium-blocking flag, not by an ad. When it is
                // blocked, the paywall opens with the "block" source and the click is logged with
                // block_sub = "tts".
                weakActivity.get()?.let { activity ->
                    if (App.isPremiumFunctionBlocked()) {
                        Paywalls.adapter.showPaywall(activity, "block")
                        val b = Bundle().apply {
                            putString("block_sub", "tts")
                        }
                        event("block_sub_click", b)
                    } else {
                        val context: Context = activity
                        val intent = Intent(context, ActivityTextToSpeech::class.java)
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent, null)
                        event("text_open")
                    }
                }
            }

            is MainScreenEvent.CrownPressed -> {
                // The crown and menu remove-ads entries both open the default paywall and differ
                // only in the event they log.
                weakActivity.get()?.let {
                    Paywalls.adapter.showPaywall(it)
                    event("top_sub_click")
                }
            }

            is MainScreenEvent.ToAIVoices -> {
                weakActivity.get()?.let { activity ->
                    Ads.tryShowRepeatable(activity) {
                        val context: Context = activity
                        val intent = Intent(context, ActivityAiEffects::class.java)
                        if (context !is Activity) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        context.startActivity(intent, null)
                        event("ai_effects_open")
                    }
                }
            }

            is MainScreenEvent.MenuRemoveAdsPressed -> {
                weakActivity.get()?.let {
                    Paywalls.adapter.showPaywall(it)
                    event("hamb_sub_click")
                }
            }

            is MainScreenEvent.MenuRatePressed -> {
                weakActivity.get()?.let {
                    SharedRate.tryShowRateRightNow(it)
                    event("hamb_rate_app_click")
                }
            }

            is MainScreenEvent.MenuSharePressed -> {
                weakActivity.get()?.let {
                    shareApp(it)
                }
            }

            is MainScreenEvent.MenuPrivacyPressed -> {
                weakActivity.get()?.let {
                    privacy(it)
                }
            }
            is MainScreenEvent.MenuThemePressed -> {
                // Opening the theme menu only logs the event. The theme changes later, when
                // MenuThemeSelected arrives.
                event(KEY_THEME_CHANGED)
            }

            is MainScreenEvent.MenuThemeSelected -> {
                // The menu sends 1 = dark, 2 = light, as the theme state counts them; any other
                // value passes 0 (logged as system).
                weakActivity.get()?.let { activity ->
                    when(event.theme) {
                        1 -> {
                            setDayNightThemeState(activity, NIGHT_ON, false)
                            event(CHANGE_THEME_DARK)
                        }
                        2 -> {
                            setDayNightThemeState(activity, NIGHT_OFF, false)
                            event(CHANGE_THEME_DAY)
                        }
                        else -> {
                            setDayNightThemeState(activity, NIGHT_AUTO, false)
                            event(CHANGE_THEME_SYSTEM)
                        }
                    }
                }
            }

            is MainScreenEvent.TutorialNextPressed -> tutorialNextState()

        }

    }

    /**
     * Stores the new activity on every call, so events always target the latest instance.
     */
    fun init(activityMain: ActivityMain) {
        weakActivity = WeakReference(activityMain)

        // This sits outside the inited guard because the observer is bound to this activity's
        // lifecycle. Each recreated activity must observe again, and each price-currency change
        // refreshes the two flags that depend on it.
        Iap.inst().lastPriceCurrencyCodeLiveData.observe(activityMain) {
            mutableState.update {
                it.copy(
                    isBannedCurrency = AppIap.isBannedCurrency(),
                    isPremiumFunctionBlocked = App.isPremiumFunctionBlocked()
                )
            }
        }

        // Everything in this block would pile up duplicates if repeated, so it runs only for the
        // first activity.
        if (!inited) {
            inited = true

            // Each premium change rewrites isPremium from the callback and recomputes the two
            // derived flags, since they can change with premium status.
            Premium.addListener(object : PremiumListener {
                override fun onPremiumChanged(
                    isPremiumNow: Boolean,
                    isPremiumNowForTime: Boolean
                ) {
                    super.onPremiumChanged(isPremiumNow, isPremiumNowForTime)
                    mutableState.update {
                        it.copy(
                            isPremium = isPremiumNow,
                            isBannedCurrency = AppIap.isBannedCurrency(),
                            isPremiumFunctionBlocked = App.isPremiumFunctionBlocked()
                        )
                    }
                }
            })

            // Loads the current values right away so the first frame does not show the defaults
            // from MainScreenState() until the listener or LiveData fires.
            mutableState.update {
                it.copy(
                    isPremium = Premium.isPremium(),
                    isBannedCurrency = AppIap.isBannedCurrency(),
                    isPremiumFunctionBlocked = App.isPremiumFunctionBlocked()
                )
            }

            // The flag defaults to false, so a fresh install, or one with cleared data, starts the
            // tutorial.
            if (!app.getSharedPreferences("tutorial", Context.MODE_PRIVATE)
                    .getBoolean("isTutorial1Done", false)
            ) {
                tutorial()
            }
        }
    }


    /**
     * Moves to step 1 of tutorial 1. The state must be updated before updateTutorialText, because
     * that method reads state.value to choose the text.
     */
    fun tutorial() {
        mutableState.update {
            it.copy(
                tutorial = 1, tutorialState = 1
            )
        }
        updateTutorialText()
    }


    /**
     * Hides the tutorial by setting tutorial to 0 but leaves tutorialState and tutorialText as
     * they were.
     */
    fun tutorialDone() {
        mutableState.update {
            it.copy(
                tutorial = 0
            )
        }
        // commit writes synchronously, so the flag is on disk before this returns, and later
        // launches skip the tutorial.
        app.getSharedPreferences("tutorial", Context.MODE_PRIVATE).edit()
            .putBoolean("isTutorial1Done", true).commit()
    }

    /**
     * Each press moves forward one step and refreshes the text. For example, step 3 becomes 4 with
     * tutorial1_text4, and a press at step 6 calls tutorialDone instead of moving to step 7.
     */
    fun tutorialNextState() {
        // The first tutorial ends after its sixth step.
        if (state.value.tutorial == 1 && state.value.tutorialState == 6) {
            tutorialDone()
            return
        }

        mutableState.update {
            it.copy(
                tutorialState = it.tutorialState + 1
            )
        }
        updateTutorialText()
    }

    /**
     * Maps tutorial 1's steps 1 to 6 onto their six strings.
     */
    fun updateTutorialText() {
        var text = ""
        // The text stays empty when no tutorial is active or the step is outside 1 to 6.
        if (state.value.tutorial == 1) {
            when (state.value.tutorialState) {
                1 -> text = app.getString(R.string.tutorial1_text1)
                2 -> text = app.getString(R.string.tutorial1_text2)
                3 -> text = app.getString(R.string.tutorial1_text3)
                4 -> text = app.getString(R.string.tutorial1_text4)
                5 -> text = app.getString(R.string.tutorial1_text5)
                6 -> text = app.getString(R.string.tutorial1_text6)
            }
        }
        // Always writes the text, even when it is empty, so text from an earlier step never
        // lingers.
        mutableState.update {
            it.copy(
                tutorialText = text
            )
        }
    }
}
