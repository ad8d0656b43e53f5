/*
 * An onboarding pager page that holds a paywall view in its container. The paywall is created
 * either at construction or on first show, depending on preloadPaywall. The pager reports
 * animation states, and animStateUpdated reduces them to a shown/hidden flag. It calls onShow or
 * onHide only when that flag changes. onShow attaches and shows the paywall, while onHide empties
 * the container. Closing the paywall advances onboarding through the OnboardView given by
 * setOnboardView, and release drops these references.
 */
package app.ui.onboard.onboard3

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.Onboard3Page4Binding
import com.p.alleria.ui_pager.AnimState
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerPage
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView
import shared.onboard_paywall.paywall.Paywall
import shared.onboard_paywall.paywall.PaywallListener

class Page4Paywall(
    context: Context,
    val paywallPageId: Int = 0,
    val preloadPaywall: Boolean = true,
) : FrameLayout(context), PagerPage, OnboardPage {
    val binding: Onboard3Page4Binding =
        Onboard3Page4Binding.inflate(LayoutInflater.from(context), this, true)

    override var pager: Pager? = null
    private var onboardView: OnboardView? = null

    private var paywall: Paywall? = null

    private val paywallListener = object : PaywallListener {
        override fun onClose() {
            // Advances onboarding when the paywall closes; nothing happens if no OnboardView was
            // set or after release cleared it.
            onboardView?.next()

        }

        override fun onShow() {

        }

        override fun onShowNewPaywallLayout(paywallId: Int?) {
            super.onShowNewPaywallLayout(paywallId)
            onboardView?.setShowingPaywallLayoutId(paywallId)
        }
    }

    init {
        if (preloadPaywall) {
            loadPaywall()
            // loadPaywall must run first because it assigns the paywall field that the non-null
            // assertion depends on.
            setPaywallView(paywall!!.getView(context))
            paywall?.loadPaywallView(context)
        }
    }

    var showed = false

    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    override fun animStateUpdated(newAnimState: AnimState) {
        // Both showing and showed count as visible, so a move from showing to showed leaves the
        // flag true and triggers nothing.
        val show = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        if (showed != show) {
            showed = show
            if (show) {
                onShow()
            } else {
                onHide()
            }
        }
    }

    fun onShow() {
        // Without preloading, every show calls loadPaywall again and replaces the paywall field,
        // because onHide removed the previous view.
        if (!preloadPaywall) {
            loadPaywall()
            setPaywallView(paywall!!.getView(getContext()))
        }
        paywall?.loadPaywallViewLoopUntilSuccess(getContext())
        paywall?.show()
    }

    fun onHide() {
        setPaywallView(null)
    }


    private fun setPaywallView(paywallView: View?) {
        binding.paywallContainer.removeAllViews()
        if(paywallView != null) {
            binding.paywallContainer.addView(paywallView)
        }
    }

    private fun loadPaywall() {
        // A paywallPageId of 0 selects the "onboard" paywall, and any other value selects
        // "onboard_discount".
        if (paywallPageId == 0) {
            this.paywall = Paywall("onboard")
        } else {
            this.paywall = Paywall("onboard_discount")
        }

        this.paywall!!.enableProgressBar(true)
        this.paywall?.addListener(paywallListener)
    }





    override fun getView(): Page4Paywall {
        return this
    }

    override fun release() {
        paywall?.release()
        onboardView = null
        pager = null
    }
}
