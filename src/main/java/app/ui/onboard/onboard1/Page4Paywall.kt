/*
 * Hosts a Paywall inside this pager page and moves the onboarding on when that paywall closes.
 * With preloadPaywall the Paywall is built and its view attached at construction; otherwise a new
 * one is built each time the page is shown. animStateUpdated turns pager animation states into
 * onShow and onHide, which attach the view and show the paywall, or empty the container. Through
 * paywallListener, the close event and the id of the shown layout go back to the OnboardView set
 * by setOnboardView.
 */
package app.ui.onboard.onboard1

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.Onboard1Page4Binding
import com.p.alleria.ui_pager.AnimState
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerPage
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView
import shared.onboard_paywall.paywall.Paywall
import shared.onboard_paywall.paywall.PaywallListener

class Page4Paywall(context: Context, val paywallPageId: Int = 0, val preloadPaywall: Boolean = true): FrameLayout(context), PagerPage, OnboardPage {

    val binding = Onboard1Page4Binding.inflate(LayoutInflater.from(context), this, true)
    override var pager: Pager? = null
    private var onboardView: OnboardView? = null
    private val paywallListener = object: PaywallListener{

        override fun onShow() {
        }
        // Closing the paywall calls OnboardView.next(), which in Onboard2View moves to currentPage
        // + 1 through its page checks.
        override fun onClose() {onboardView?.next()}
        override fun onShowNewPaywallLayout(paywallId: Int?) {
            super.onShowNewPaywallLayout(paywallId)
            // A null id is passed on as is; Onboard2View stores it as -1.
            onboardView?.setShowingPaywallLayoutId(paywallId)
        }

    }

    private var paywall: Paywall? = null
    init {
        if(preloadPaywall) {
            // The !! cannot fail here because loadPaywall has just assigned paywall.
            loadPaywall();setPaywallView(paywall!!.getView(context));paywall?.loadPaywallView(context)
        }
    }

    override fun onAttachedToPager() {
        super.onAttachedToPager()
    }

    override fun onDetachedFromPager() {
        super.onDetachedFromPager()
    }

    override fun updateViewsFromConfig() {
        super.updateViewsFromConfig()
    }

    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    override fun getView() = this

    // paywallPageId 0 shows the regular onboard paywall, any other id the discount one
    private fun loadPaywall(){
        paywall = if(paywallPageId == 0)
            Paywall("onboard")
        else
            Paywall("onboard_discount")
        paywall?.enableProgressBar(true)
        paywall?.addListener(paywallListener)
    }

    /**
     * Starts false, so the first showing or showed state triggers onShow.
     */
    var showed = false
    override fun animStateUpdated(newAnimState: AnimState) {
        val animStateShowed = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        if(showed == animStateShowed) return
        showed = animStateShowed
        if(animStateShowed) onShow()
        else onHide()
    }

    fun onShow(){
        // Without preload, each showing builds a fresh Paywall and attaches its view before
        // loading it.
        if(!preloadPaywall) {
            loadPaywall()
            setPaywallView(paywall!!.getView(context))
        }
        paywall?.loadPaywallViewLoopUntilSuccess(context)

        paywall?.show()
    }
    fun onHide(){
        setPaywallView(null)
    }

    private fun setPaywallView(view: View?){
        // Clearing first keeps at most one paywall view in the container, and a null view leaves
        // it empty.
        binding.paywallContainer.removeAllViews()
        if(view==null) return
        binding.paywallContainer.addView(view)
    }
    /**
     * Dropping onboardView and pager after releasing the paywall stops a late close callback from
     * reaching the onboarding.
     */
    override fun release(){
        paywall?.release()
        onboardView = null
        pager = null
    }
}
