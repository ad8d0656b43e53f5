/*
 * Hosts the app's home screen: a side drawer, six feature buttons, a theme picker and entry points
 * to the paywall. onCreate wires all click handlers, sets global storage logging callbacks and
 * decides between a first-run tutorial and a delayed native ad load. It may also open a second
 * paywall once per install. onStart and onStop keep the foreground flag that gates the rate-prompt
 * callback. A paywall listener, registered in onCreate and removed in onDestroy, together with
 * onResume, keeps the crown and remove-ads buttons in step with the current paywall id.
 */
package app.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.view.GravityCompat
import app.App
import app.AppSessionAdapty
import app.AppSessionRC
import app.R
import app.databinding.ActivityMainBinding
import app.ui.dialogs.DialogSelectValue
import com.adapty.models.AdaptyPaywall
import com.p.alleria.premium.Premium
import com.p.alleria.storage.Storage
import com.p.alleria.ui.fadeIn
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setVisible
import com.p.alleria.ui.UiUtils
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge
import shared.AppUtils
import shared.adapty.AdaptyModelListener
import shared.adapty.AdaptyProduct
import shared.ads.Ads

class ActivityMain : ActivityEdgeToEdge() {
    lateinit var binding: ActivityMainBinding
    /**
     * Set true in onStart and false in onStop; the rate callback installed in onStart checks it so
     * a prompt is only retried while the screen is visible.
     */
    var isForeground = false
    var isShowing = false
    /**
     * Registered on the inside paywall in onCreate and unregistered in onDestroy; a newly fetched
     * paywall model re-evaluates whether the paywall buttons should show.
     */
    val adaptyModelListener = object : AdaptyModelListener {
        override fun onProductsFetched(products: List<AdaptyProduct>) {
            super.onProductsFetched(products)
        }

        override fun onModelFetched(adaptyModel: AdaptyPaywall) {
            super.onModelFetched(adaptyModel)
            updateAdaptyId0Views()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity with the session before anything else; onDestroy removes it
        // again, so the two calls must stay paired.
        App.session.addHolder(this)
        App.session.inst?.inActivity(this)
        App.session.inst?.rate?.tryBegin(this)
        AppSessionAdapty.inst()?.paywallInside?.addListener(adaptyModelListener)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // side menu
        binding.buttonSideMenu.setOnClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.START)
            AppUtils.event("hamburger_open")
        }

        binding.sideMenuBg.setOnClickListener {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }

        // paywall
        binding.crown.onClick {
            startActivity(Intent(this, ActivityPaywall::class.java), fadeIn())
            AppUtils.event("top_sub_click")
        }
        binding.removeAds.onClick {
            startActivity(Intent(this, ActivityPaywall::class.java), fadeIn())
            AppUtils.event("hamb_sub_click")
        }

        binding.rate.onClick {
            App.session.inst?.rate?.showRateImmediate(this)
            AppUtils.event("hamb_rate_app_click")
        }
        binding.share.onClick {
            AppUtils.shareApp(this)
        }
        binding.privacy.onClick {
            AppUtils.showPrivacyPolicy(this)
        }

        // theme state: 1 = dark, 2 = light, otherwise system
        binding.theme.onClick {
            // The dialog lists system, light, dark at indexes 0, 1, 2, while the stored state uses
            // 1 for dark and 2 for light, so values are swapped both ways: stored 1 (dark)
            // preselects index 2, and choosing index 1 (light) stores 2.
            DialogSelectValue(this).apply {
                title = getString(R.string.app_theme)
                values = listOf(
                    getString(R.string.app_theme_system),
                    getString(R.string.app_theme_light),
                    getString(R.string.app_theme_dark)
                )
                val state = UiUtils.getDayNightThemeState(this@ActivityMain)
                selectValue(
                    when (state) {
                        1 -> 2
                        2 -> 1
                        else -> 0
                    }
                )
                onApplyAction = {
                    when (selected) {
                        2 -> UiUtils.setDayNightThemeState(
                            this@ActivityMain,
                            1
                        )

                        1 -> UiUtils.setDayNightThemeState(
                            this@ActivityMain,
                            2
                        )

                        else -> UiUtils.setDayNightThemeState(
                            this@ActivityMain,
                            0
                        )
                    }
                    tryDismiss()
                    recreate()
                }
                tryShow(this@ActivityMain)
            }
            AppUtils.event("hamb_Dark_theme_click")
        }
        // Uses the same stored-state codes as the dialog, so any value other than 1 or 2, such as
        // 0, reads as the system theme.
        binding.currentThemeText.text = when (UiUtils.getDayNightThemeState(this)) {
            1 -> getString(R.string.app_theme_dark)
            2 -> getString(R.string.app_theme_light)
            else -> getString(R.string.app_theme_system)
        }
        binding.version.text = "v1.6.26"

        // buttons
        binding.buttonLibrary.setOnClickListener {
            // Navigation and the analytics event are handed to Ads.tryShowRepeatable as a
            // callback, so they run only when that call invokes it; the same pattern repeats for
            // the next four buttons.
            Ads.tryShowRepeatable(this) {
                ActivityLibrary.show(this)
                AppUtils.event("audio_open")
            }
        }
        binding.buttonRecord.setOnClickListener {
            Ads.tryShowRepeatable(this) {
                ActivityRecord.show(this)
                AppUtils.event("record_open")
            }
        }
        binding.buttonMyStudio.setOnClickListener {
            Ads.tryShowRepeatable(this) {
                ActivityMyStudio.show(this)
                AppUtils.event("studio_open")
            }
        }
        binding.buttonSettings.setOnClickListener {
            Ads.tryShowRepeatable(this) {
                ActivitySettings.show(this)
                AppUtils.event("settings_open")
            }
        }
        binding.buttonEffectsCatalog.setOnClickListener {
            Ads.tryShowRepeatable(this) {
                ActivityEffects.show(this, "main", null)
                AppUtils.event("effects_open")
            }
        }
        binding.buttonTextToSpeech.setOnClickListener {
            // Users who are neither premium nor allowed the text-to-speech trial get the paywall
            // with type "block" instead; onStart uses the same condition to show the blur and
            // crown overlay on this button.
            if (!Premium.isPremium() && !App.isTryPremiumFeatureTTSAvailable(this)) {
                val options = fadeIn()
                startActivity(Intent(this, ActivityPaywall::class.java).apply {
                    putExtras(Bundle().apply {
                        putString("type", "block")
                    })
                }, options)
                AppUtils.event("block_sub_click", Bundle().apply {
                    putString("block_sub", "tts")
                })
            } else {
                startActivity(Intent(this, ActivityTextToSpeech::class.java), null)
                AppUtils.event("text_open")
            }
        }

        // storage
        Storage.onExceptionAction = {
            Log.e("Storage", it.stackTraceToString())
        }
        Storage.onLog = { tag, msg ->
            Log.e(tag, msg)
        }

        // first launch
        val launchPreferences = getSharedPreferences("first", Context.MODE_PRIVATE)

        // commit writes synchronously, so the flag is on disk before the one-time first_main event
        // is sent.
        if (!launchPreferences.getBoolean("first_main", false)) {
            launchPreferences.edit().putBoolean("first_main", true).commit()
            AppUtils.event("first_main")
        }

        // tutorial
        val tutorialPreferences = getSharedPreferences("tutorial", Context.MODE_PRIVATE)
        // While the tutorial runs, the native ad load waits for onTutorialEnd; assigning it after
        // tutorial() still works because the tutorial only finishes on later taps. Otherwise the
        // load is posted 200 ms later on the main thread.
        if (!tutorialPreferences.getBoolean("isTutorial1Done", false)) {
            tutorial()
            onTutorialEnd = {
                binding.adNativeLayout.tryLoad()
            }
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                binding.adNativeLayout.tryLoad()
            }, 200)
        }

        // second paywall
        if (!Premium.isPremium()) {
            // Five nested checks must all pass: not premium, the remote flag on, a second paywall
            // id other than 0, a session number of 2 or more, and a stored launched flag that is
            // exactly false. On session 1, or when the paywall session object is null, nothing
            // opens.
            if (AppSessionRC.rcIsSecondPaywall.get()) {
                if ((AppSessionAdapty.inst()?.paywallSecond?.id ?: 0) != 0) {
                    if ((App.session.inst?.sessionNumber ?: 0) >= 2) {
                        if (AppSessionAdapty.inst()?.isSecondLaunched == false) {
                            val extras = Bundle().apply {
                                putString("type", "second")
                            }
                            val options = fadeIn()
                            startActivity(Intent(this, ActivityPaywall::class.java).apply {
                                putExtras(extras)
                            }, options)
                            // Marks the second paywall as launched so later sessions skip it.
                            AppSessionAdapty.inst()?.setSecondLaunched(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides both paywall buttons only when the inside paywall id is exactly 0; a missing session,
     * paywall or id leaves them visible.
     */
    fun updateAdaptyId0Views() {
        val id = AppSessionAdapty.inst()?.paywallInside?.id?.value
        binding.removeAds.setVisible(id == null || id != 0)
        binding.crown.setVisible(id == null || id != 0)
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on every resume, since the paywall id can change while another screen is on
        // top.
        updateAdaptyId0Views()
    }

    override fun onStart() {
        super.onStart()

        isShowing = true
        isForeground = true

        // Tries a rate prompt right away, then installs a callback that retries later, but only
        // while this screen is in the foreground and not destroyed or finishing.
        App.session.inst?.rate?.tryShowRate(this)
        App.session.inst?.rate?.onRateTimeDone = {
            if (isForeground) {
                if (!isDestroyed && !isFinishing) {
                    App.session.inst?.rate?.tryShowRate(this)
                }
            }
        }

        if (!Premium.isPremium() && !App.isTryPremiumFeatureTTSAvailable(this)) {
            binding.buttonTextToSpeechBlur.visibility = View.VISIBLE
            binding.buttonTextToSpeechCrown.visibility = View.VISIBLE
            // clipToOutline makes the blur overlay follow the button's rounded outline.
            binding.buttonTextToSpeechBlur.clipToOutline = true
        } else {
            binding.buttonTextToSpeechBlur.visibility = View.GONE
            binding.buttonTextToSpeechCrown.visibility = View.GONE
        }
    }

    override fun onStop() {
        super.onStop()

        isShowing = false
        isForeground = false
    }

    /**
     * Tutorial steps run from 1 to 6, one per feature button; any higher value ends the tutorial.
     */
    var tutorialState = 1
    var onTutorialEnd: (() -> Unit)? = null
    /**
     * Shows the shade and tap area, then restarts from step 1; each tap on the tap area advances
     * one step.
     */
    fun tutorial() {
        binding.shadeBackground.visibility = View.VISIBLE
        binding.clickableTutorialNext.visibility = View.VISIBLE
        binding.tutorialTextContainer.visibility = View.VISIBLE
        binding.clickableTutorialNext.setOnClickListener {
            tutorialState++
            tutorialState()
        }
        tutorialState = 1
        tutorialState()
    }

    fun tutorialState() {
        // Dims all six buttons first, then brightens only the current step's button, so exactly
        // one stands out; after step 6 the next tap makes the state 7 and finishes.
        binding.buttonLibrary.alpha = 0.3f
        binding.buttonRecord.alpha = 0.3f
        binding.buttonMyStudio.alpha = 0.3f
        binding.buttonSettings.alpha = 0.3f
        binding.buttonEffectsCatalog.alpha = 0.3f
        binding.buttonTextToSpeech.alpha = 0.3f
        if (tutorialState == 1) {
            binding.buttonLibrary.alpha = 1.0f
            binding.tutorialText.text = getString(R.string.tutorial1_text1)
        } else if (tutorialState == 2) {
            binding.buttonRecord.alpha = 1.0f
            binding.tutorialText.text = getString(R.string.tutorial1_text2)
        } else if (tutorialState == 3) {
            binding.buttonMyStudio.alpha = 1.0f
            binding.tutorialText.text = getString(R.string.tutorial1_text3)
        } else if (tutorialState == 4) {
            binding.buttonSettings.alpha = 1.0f
            binding.tutorialText.text = getString(R.string.tutorial1_text4)
        } else if (tutorialState == 5) {
            binding.buttonEffectsCatalog.alpha = 1.0f
            binding.tutorialText.text = getString(R.string.tutorial1_text5)
        } else if (tutorialState == 6) {
            binding.buttonTextToSpeech.alpha = 1.0f
            binding.tutorialText.text = getString(R.string.tutorial1_text6)
        } else {
            tutorialDone()
        }
    }

    /**
     * Hides the tutorial views, which also stops further taps from advancing the state, restores
     * full opacity, stores the done flag synchronously and then runs onTutorialEnd, which loads
     * the native ad in onCreate's case.
     */
    fun tutorialDone() {
        binding.shadeBackground.visibility = View.GONE
        binding.clickableTutorialNext.visibility = View.GONE
        binding.tutorialTextContainer.visibility = View.GONE
        binding.buttonLibrary.alpha = 1.0f
        binding.buttonRecord.alpha = 1.0f
        binding.buttonMyStudio.alpha = 1.0f
        binding.buttonSettings.alpha = 1.0f
        binding.buttonEffectsCatalog.alpha = 1.0f
        binding.buttonTextToSpeech.alpha = 1.0f
        val tutorialPreferences = getSharedPreferences("tutorial", Context.MODE_PRIVATE)
        tutorialPreferences.edit().putBoolean("isTutorial1Done", true).commit()
        onTutorialEnd?.invoke()
    }

    override fun onDestroy() {
        super.onDestroy()
        App.session.removeHolder(this)
        // Mirrors the registration in onCreate so the paywall no longer calls back into this
        // destroyed activity.
        AppSessionAdapty.inst()?.paywallInside?.removeListener(adaptyModelListener)
    }

    companion object {
        /**
         * The bundle is passed as startActivity options rather than as intent extras; the default
         * null starts the screen with no options.
         */
        fun show(
            context: Context,
            bundle: Bundle? = null,
        ) {
            context.startActivity(Intent(context, ActivityMain::class.java), bundle)
        }
    }
}
