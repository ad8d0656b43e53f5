/*
 * Runs the onboarding screen. On creation it reads the onboard model and two paywall models from
 * the Adapty session and starts their fetch loops. It then builds an OnboardCreator whose views
 * become the content view, and starts two PaywallConfigLoaders that write fresh configs into
 * paywall slots 0 and 1 of the onboard config. The listener logs onboarding and paywall shows at
 * most once each. Both the onboarding's own end and a purchase go through end(), which records
 * onboarding as done and moves to ActivityMain. onDestroy clears the purchase callback, releases
 * the creator and the first loader, and stops the fetch loops.
 */
package app.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import app.App
import app.AppSessionAdapty
import app.OnboardAndPaywall

import com.adapty.Adapty
import com.p.alleria.ui.activityFadeInOut
import com.p.alleria.ui.fadeIn
import com.p.alleria.ui.setFullscreen
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui_edgetoedge.ActivityEdgeToEdge

import shared.AppUtils
import shared.adapty.models.OnboardAdaptyModel
import shared.adapty.models.PaywallAdaptyModel
import shared.ads.Ads
import shared.onboard.OnboardCreator
import shared.onboard.OnboardListener
import shared.paywall.PaywallConfigLoader

class ActivityOnboard : ActivityEdgeToEdge() {
    var onboardCreator: OnboardCreator? = null
    var paywallConfigLoader: PaywallConfigLoader? = null
    var paywallDiscountConfigFetcher: PaywallConfigLoader? = null
    var onboardAdaptyModel: OnboardAdaptyModel? = null
    var paywallAdaptyModel: PaywallAdaptyModel? = null
    var paywallDiscountAdaptyModel: PaywallAdaptyModel? = null
    /**
     * These flags limit each paywall page to one Adapty show log per activity instance, even if
     * the page is shown again.
     */
    var onPaywall1ShowLogged = false
    var onPaywall2ShowLogged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.session.addHolder(this)
        // трэк активити для AppSession
        App.session.inst?.inActivity(this)
        
        // ── Статус бар и nav bar ──
        setNavBarLightFG(this, false)
        setStatusBarLightFG(this, false)
        
        // ── Получение объектов Adapty ──
        onboardAdaptyModel = AppSessionAdapty.inst()?.onboard
        paywallAdaptyModel = AppSessionAdapty.inst()?.paywallOnboard
        paywallDiscountAdaptyModel = AppSessionAdapty.inst()?.paywallDiscount
        
        // ── Запуск автоматической загрузки ──
        onboardAdaptyModel?.startFetchLoop()
        paywallAdaptyModel?.startFetchLoop()
        paywallDiscountAdaptyModel?.startFetchLoop()
        
        // ── Создание OnboardCreator ──
        onboardCreator?.release()
        // Any earlier creator is released first. Each new onboard view gets the shared listener
        // and replaces the whole content view through setOnboardView.
        onboardCreator = OnboardCreator(this).apply {
            setOnNewOnboard { onboardView ->
                onboardView.setListener(onboardListener)
                setOnboardView(onboardView.view)
            }
            // ── Установка начальной конфигурации ──
            config = OnboardAndPaywall.createOnboardConfigFromAdapty(this@ActivityOnboard, onboardAdaptyModel)
        }
        
        // ── Настройка PaywallConfigLoader для paywall 1 ──
        paywallConfigLoader?.release()
        paywallConfigLoader = PaywallConfigLoader {
            OnboardAndPaywall.createPaywallConfigFromAdapty(this@ActivityOnboard, paywallAdaptyModel)
        }.apply {
            setOnNewConfig { paywallConfig ->
                onboardCreator?.config?.paywallConfigs?.set(0, paywallConfig)
                onboardCreator?.config = onboardCreator?.config
            }
            start()
        }
        
        // ── Настройка PaywallConfigLoader для paywall 2 (скидка) ──
        paywallDiscountConfigFetcher?.release()
        paywallDiscountConfigFetcher = PaywallConfigLoader {
            OnboardAndPaywall.createPaywallConfigFromAdapty(this@ActivityOnboard, paywallDiscountAdaptyModel)
        }.apply {
            setOnNewConfig { paywallConfig ->
                onboardCreator?.config?.paywallConfigs?.set(1, paywallConfig)
                onboardCreator?.config = onboardCreator?.config
            }
            start()
        }
        
        // ── Установка обработчика покупки ──
        OnboardAndPaywall.setOnPurchased {
            end()
        }
    }

    fun setOnboardView(view: View) {
        // Передаем View из shared модуля в setContentView
        setContentView(view)
    }

    val onboardListener = object : OnboardListener {
        override fun onEnd() {
            end()
        }

        override fun onShowed(onboardId: Int) {
            // The flag lives on OnboardAndPaywall, not on this activity. While it stays set, a
            // recreated activity does not send onboard_shown or the Adapty onboarding log again.
            if (!OnboardAndPaywall.onboardShowed) {
                OnboardAndPaywall.onboardShowed = true
                AppUtils.event("onboard_shown")
                Adapty.logShowOnboarding(
                    "onboarding_$onboardId",
                    "first_screen",
                    1
                )
            }
        }

        override fun onPaywallShowed(paywallPageId: Int) {
            // Page 0 logs to paywallOnboard and page 1 to paywallDiscount, matching the two
            // loaders' slots. Any other page id logs nothing.
            if (paywallPageId == 0 && !onPaywall1ShowLogged) {
                onPaywall1ShowLogged = true
                AppSessionAdapty.inst()?.paywallOnboard?.logShow()
            }
            if (paywallPageId == 1 && !onPaywall2ShowLogged) {
                onPaywall2ShowLogged = true
                AppSessionAdapty.inst()?.paywallDiscount?.logShow()
            }
        }
    }

    fun end() {
        // This returns early when the activity is already finishing. That covers end() being
        // reached twice, for example from a purchase and from onEnd.
        if (isDestroyed || isFinishing) return
        
        Ads.tryShowRepeatable(this, true) {
            // The state is checked again because the activity may have finished or been destroyed
            // while the ad was up.
            if (isDestroyed || isFinishing) return@tryShowRepeatable
            
            // commit() writes synchronously, so isDone is stored before finishAffinity closes the
            // task's activities.
            getSharedPreferences("onboarding", 0).edit()
                .putBoolean("isDone", true)
                .commit()
            startActivity(Intent(this, ActivityMain::class.java), fadeIn(this))
            // finishAffinity also closes activities below this one in the task, so Back from
            // ActivityMain cannot return to onboarding.
            finishAffinity()
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Fullscreen is applied again each time the window regains focus.
            setFullscreen(this, true)
        }
    }

    override fun finish() {
        super.finish()
        // The fade transition is set after super.finish() so it applies to this activity's exit.
        activityFadeInOut(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This removes the holder that onCreate added.
        App.session.removeHolder(this)
        OnboardAndPaywall.setOnPurchased(null)
        onboardCreator?.release()
        onboardCreator = null
        paywallConfigLoader?.release()
        paywallConfigLoader = null
        onboardAdaptyModel?.stopFetchLoop()
        paywallAdaptyModel?.stopFetchLoop()
        paywallDiscountAdaptyModel?.stopFetchLoop()
    }
}
