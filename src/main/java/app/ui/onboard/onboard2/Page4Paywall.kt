/*
 * A pager page that hosts a paywall view inside its container and links the paywall's events back
 * to the onboarding host. The paywall is built at construction when preloadPaywall is true;
 * otherwise it is built when the page first becomes visible. animStateUpdated turns pager
 * animation states into onShow and onHide calls. A paywall close asks the host to advance with
 * next(), and release frees the paywall and drops the host and pager references.
 */
package app.ui.onboard.onboard2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import app.databinding.Onboard2Page4Binding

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
    val preloadPaywall: Boolean = true
) : FrameLayout(context), PagerPage, OnboardPage {

    val binding = Onboard2Page4Binding.inflate(LayoutInflater.from(context), this, true)

    private var paywall: Paywall? = null

    /**
     * Forwards a paywall close to the host as a step forward, and reports the shown layout id so
     * the host can track which paywall layout is on screen.
     */
    private val paywallListener: PaywallListener = object : PaywallListener {
        override fun onShow() {
        }

        override fun onClose() {
            onboardView?.next()
        }

        override fun onShowNewPaywallLayout(paywallId: Int?) {
            super.onShowNewPaywallLayout(paywallId)
            onboardView?.setShowingPaywallLayoutId(paywallId)
        }
    }

    init {
        if (preloadPaywall) {
            loadPaywall()

            paywall?.let {
                setPaywallView(it.getView(context))
            }
            paywall?.loadPaywallView(context)
        }
    }

    override fun onAttachedToPager() {
        super.onAttachedToPager()
    }

    override fun onDetachedFromPager() {
        super.onDetachedFromPager()
    }

    var showed = false

    override var pager: Pager? = null

    override fun updateViewsFromConfig() = super.updateViewsFromConfig()

    private var onboardView: OnboardView? = null
    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    /**
     * A paywallPageId of 0 selects the "onboard" placement, and any other value selects
     * "onboard_discount"; for example, the page built with id 1 loads the discount paywall.
     */
    private fun loadPaywall() {
        this.paywall = Paywall(
            if (paywallPageId == 0) "onboard" else "onboard_discount"
        )
        this.paywall?.enableProgressBar(true)
        this.paywall?.addListener(paywallListener)
    }

    /**
     * Without preload, the paywall and its view are created and attached only here. Either way,
     * the view is loaded with retries and then shown.
     */
    fun onShow() {
        if (!preloadPaywall) {
            loadPaywall()

            paywall?.let {
                setPaywallView(it.getView(context))
            }
        }

        paywall?.loadPaywallViewLoopUntilSuccess(context)

        paywall?.show()
    }

    fun onHide() {
        // Only detaches the view from the container; the paywall object stays alive until release.
        setPaywallView(null)
    }

    private fun setPaywallView(view: View?) {
        // Clearing first keeps at most one paywall view in the container.
        binding.paywallContainer.removeAllViews()
        view?.let {
            binding.paywallContainer.addView(it)
        }
    }

    override fun animStateUpdated(newAnimState: AnimState) {
        // Both showing and showed count as visible. For example, showed=false followed by showing
        // triggers onShow once; a later showed changes nothing, and a hide state then triggers
        // onHide.
        val newShow = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        if (showed != newShow) {
            showed = newShow
            if (newShow)  onShow() else onHide()
        }
    }

    override fun release() {
        paywall?.release()
        onboardView = null
        pager = null
    }

    override val view: Page4Paywall get() = this
}
