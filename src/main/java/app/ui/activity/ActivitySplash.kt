/*
 * Runs the app's splash screen. onCreate applies the theme, bar colours and layout, then shows or
 * hides the logo animation as the inherited custom splash state emits. splashCodeFlow works in a
 * fixed order: the isBannedCurrency shortcut, then consent, then the ad adapter start, then either
 * onboarding or a splash ad, and finally the main screen. The view model's skipping timer runs
 * from just after consent until that branch ends. Its skip flag decides whether an error still
 * leads to the main screen.
 */
package app.ui.activity

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.seldenex.shared.databinding.SplashBinding
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import shared.SharedApp
import shared.SharedApp.appInterface
import shared.SharedRC
import shared.ads.Ads
import shared.ads.AdsAdapter
import shared.ads.tryBeginSplashSuspend
import shared.ads.tryShowRepeatableSuspend
import shared.ads.tryShowSplashSuspend
import shared.consent.UmpConsent
import shared.paywalls.Paywalls
import shared.paywalls.showPaywallSuspend
import shared.splash.SplashAnimator
import shared.utils.applyDayNightTheme
import shared.utils.event
import shared.viewsUi.gone
import shared.viewsUi.setNavBarLightFGAuto
import shared.viewsUi.setStatusBarLightFGAuto

class ActivitySplash : shared.splash.ActivitySplash() {

    lateinit var binding: SplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDayNightTheme()
        setNavBarLightFGAuto()
        setStatusBarLightFGAuto()
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        lifecycleScope.launch {
            // Null emissions are ignored. True starts the logo animation and false hides the logo.
            customSplashState.collect {
                it?.let { on ->
                    if (on) {
                        oldSplashAnimator.startAnimation(binding.logo)
                    } else binding.logo.gone()
                }
            }
        }
    }

    override suspend fun splashCodeFlow(
        weakActivity: WeakReference<shared.splash.ActivitySplash>,
        showOnboard: Boolean
    ) {
        try {
            // When isBannedCurrency is set, consent and ads are skipped entirely. Onboarding still
            // runs if requested, and then the main screen opens.
            if (appInterface.isBannedCurrency) {
                if (appInterface.isDebug) Log.e("Splash", "isBannedCurrency")
                if (showOnboard) {
                    onboard(weakActivity)
                    yield()
                }
                weakActivity.get()?.toMain()
                return
            }
            // get()!! throws if the activity has been collected, and that exception lands in the
            // catch below.
            val consent = UmpConsent(weakActivity.get()!!).tryConsentSuspend(
                SharedApp.appParams.umpSkipMs,
                { customSplashAnim() },
                { event("UMP_was_late") }
            )
            // Each yield() throws if the coroutine was cancelled, so the flow stops between its
            // long suspending steps.
            yield()

            viewModel.startSkippingTimer()
            if (appInterface.isDebug) Log.e("Splash", "UMP complete! status $consent")
            // Analytics collection follows the consent result.
            appInterface.firebaseAnalytics?.setAnalyticsCollectionEnabled(consent.canRequestAds)

            customSplashAnim()
            // Without ad consent, confirm stays null, so adapter and status are null. The
            // repeatable ad is then skipped and the splash-ad check sees null rather than true.
            var confirm: Pair<AdsAdapter, Boolean>? =
                if (consent.canRequestAds) Ads.beginAdapterSuspend(weakActivity.get()!!) else null
            yield()

            val adapter = confirm?.first
            val status = confirm?.second
            if (appInterface.isDebug) Log.e("Splash", "AdsAdapter complete! status $status")

            // Both conditions must hold. For example, status false or the type "no_ads" skips the
            // repeatable ad.
            if (status == true && SharedRC.rcAdmobAdsType.get() != "no_ads") {
                adapter?.tryBeginRepeatable(weakActivity.get()!!)
            }
            if (showOnboard) {
                // The timer stops before onboarding begins, so onboarding runs outside it.
                viewModel.stopSkippingTimer()
                onboard(weakActivity)
            } else { //splash ad is not shown when onboarding runs
                if (appInterface.isDebug) Log.e("Splash", "start splash ad")
                if (adapter?.tryBeginSplashSuspend(weakActivity.get()!!) == true) {
                    if (appInterface.isDebug) Log.e("Splash", "tryShowSplash")
                    adapter.tryShowSplashSuspend(weakActivity.get()!!)
                    yield()
                }
                if (appInterface.isDebug) Log.e("Splash", "splash ad done")
            }
            // On the onboarding path the timer was already stopped above.
            viewModel.stopSkippingTimer()
            weakActivity.get()?.toMain()
        } catch (e: Exception) {
            // After a failure, skipToMainActivity chooses between opening the main screen anyway
            // and cancelling through the view model.
            if (viewModel.skipToMainActivity) {
                weakActivity.get()?.toMain()
            } else {
                if (appInterface.isDebug) Log.e("Splash", "splash error \n${e.stackTraceToString()}")
                viewModel.cancel()
            }
        }
    }

    /**
     * Logs the first start, then waits for readiness. After that it shows the onboard and
     * onboard_paywall paywalls in that order, offers the repeatable ad if the activity still
     * exists, and reports completion to the view model.
     */
    private suspend fun onboard(weakActivity: WeakReference<shared.splash.ActivitySplash>) {
        event("first_start")
        if (appInterface.isDebug) Log.e("Splash", "start onboard")
        // waits until onboarding and the repeatable ad are ready, at most 2 s
        suspendCoroutine { g ->
            var resumed = false
            // The view model's scope, as the flow outlives an activity recreated by a turn of the screen.
            viewModel.viewModelScope.launch {
                delay(2000)
                Log.e("Splash", "withOnboardShowReady skip")
                // The two-second timeout and the readiness callback race. The first one sets
                // resumed, and the flag stops the continuation from being resumed twice, which
                // would throw.
                if (!resumed) {
                    resumed = true
                    g.resume(Unit)
                }
            }
            // Readiness needs two callbacks in turn: onboarding ready first, then the repeatable
            // ad ready.
            appInterface.withOnboardShowReady {
                if (appInterface.isDebug) Log.e("Splash", "withOnboardShowReady")
                Ads.adsAdapter.withRepeatableReady(true) {
                    if (appInterface.isDebug) Log.e("Splash", "withRepeatableReady")
                    if (!resumed) {
                        resumed = true
                        g.resume(Unit)
                    }
                }
            }
        }
        // Unlike the null-checked ad call below, these throw if the activity is gone.
        Paywalls.adapter.showPaywallSuspend(weakActivity.get()!!, "onboard")
        Paywalls.adapter.showPaywallSuspend(weakActivity.get()!!, "onboard_paywall")
        weakActivity.get()?.let { Ads.adsAdapter.tryShowRepeatableSuspend(it, true) }
        if (appInterface.isDebug) Log.e("Splash", "onboarding done")
        viewModel.onboardingDone()
    }

    ////----- OLD SPLASH ANIM HELPER -----////

    val oldSplashAnimator: SplashAnimator by lazy {
        // Created on first use, when the state collector in onCreate first receives true.
        SplashAnimator()
    }

}
