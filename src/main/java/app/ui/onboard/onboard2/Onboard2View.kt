/*
 * Runs a six-page onboarding in a Pager and decides whether each requested page may be shown or
 * the flow ends. init works only for a live Activity: it builds the pager and its animator,
 * registers pages through factory lambdas, wires the close button and posts the first setPage.
 * setPage lets pages 4 and 5, the two Page4Paywall pages, through only when paywall conditions
 * hold; a refused page calls end(), which notifies the listener. Changes to onboardData, the page
 * or the shown paywall layout refresh the close button through updateCloseVisible. release tears
 * down data, pager, pages, listener and lifecycle observer.
 */
package app.ui.onboard.onboard2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.AppRC
import app.databinding.Onboard2Binding
import com.p.alleria.premium.Premium
import com.p.alleria.ui.gone
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerListener
import com.p.alleria.ui_pager.PagerPageWrapper
import com.p.alleria.ui_pager.SmoothPagerAnimator
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.onboard.OnboardData
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView
import shared.onboard_paywall.onboard.OnboardViewListener

class Onboard2View (context: Context): FrameLayout(context), OnboardView, DefaultLifecycleObserver {

    val binding = Onboard2Binding.inflate(LayoutInflater.from(context), this, true)

    /**
     * -1 means no page yet, so the first setPage(0) or setPage(1) is not skipped by the equality
     * check.
     */
    var currentPage = -1
    private var viewListener: OnboardViewListener? = null
    private val onboardPages = mutableListOf<OnboardPage>()
    var pager: Pager? = null
        private set

    private var showingPaywallLayoutId = -1
    private var _onboardData: OnboardData? = null
    /**
     * Setting data re-applies config to every registered page and to the close button.
     */
    override var onboardData: OnboardData?
        get() = _onboardData
        set(value) {
            _onboardData = value
            updateViewsFromCustomisation()
        }

    override fun setListener(viewListener: OnboardViewListener?) {
        this.viewListener = viewListener
    }

    /**
     * currentPage changes only when tryToPage does not return false; a null pager gives null,
     * which also counts as accepted.
     */
    override fun setPage(page: Int, ignoreCurrentTransition: Boolean){
        if(currentPage == page) return
        var okay = true

        // Page 4 needs a non-premium user, showPaywalls() returning true and onboard paywall data
        // with a non-null, non-zero id.
        if(page == 4){
            val paywallData = OnboardPaywall.getPaywallData("onboard")
            if(!Premium.isPremium &&
                onboardData?.showPaywalls?.invoke() == true && paywallData?.id != null && paywallData.id != 0){

            }else okay = false
        }

        // Page 5 needs the same checks for the discount paywall plus paywallDiscountEnabled.
        if(page == 5){
            val paywallDiscountData = OnboardPaywall.getPaywallData("onboard_discount")
            if(!Premium.isPremium && OnboardPaywall.paywallDiscountEnabled &&
                onboardData?.showPaywalls?.invoke() == true && paywallDiscountData?.id != null && paywallDiscountData.id != 0){
            }else okay = false
        }

        // For example, next() from page 3 for a premium user asks for page 4, fails the check and
        // ends the onboarding.
        if(!okay){end()
        }else if(pager?.tryToPage(page, ignoreCurrentTransition) != false) currentPage = page
    }

    /**
     * Generic so each factory lambda returns its concrete page; only OnboardPage instances get the
     * back-reference, a config pass and registration.
     */
    private fun <T> addOnboardPage(page: T): T{
        (page as? OnboardPage)?.apply {setOnboardView(this@Onboard2View);updateViewsFromConfig();onboardPages += this}
        return page
    }

    fun updateViewsFromCustomisation() {
        val viewCustomisation = onboardData?.viewCustomisation
        onboardPages.forEach { it.updateViewsFromConfig() }
        updateCloseVisible()
        // The value is a percentage: 40 gives alpha 0.4.
        viewCustomisation?.closeCrossTransparency?.toInt()?.let{ binding.buttonClose.alpha = it.toFloat() / 100 }
    }

    override fun setShowingPaywallLayoutId(id: Int?) {showingPaywallLayoutId = id ?: -1;updateCloseVisible()}
    fun updateCloseVisible() {
        val viewCustomisation = onboardData?.viewCustomisation
        // True for currentPage -1, 1, 2 and 3 when the remote flag is on; a closeVisible of null
        // in the customisation still allows the cross.
        val closeVisible = currentPage != 0 && currentPage <= 5 && currentPage != 4 && currentPage != 5  && AppRC.rcOnboardCross.get()
        val okay = closeVisible && (viewCustomisation?.closeVisible != false)
        binding.buttonClose.setVisible(okay)
    }

    /**
     * Both go through setPage, so the paywall checks and end() apply to them too.
     */
    override fun next(ignoreCurrentTransition: Boolean){setPage(currentPage + 1 ,ignoreCurrentTransition)}
    override fun prev(ignoreCurrentTransition: Boolean){setPage(currentPage - 1 ,ignoreCurrentTransition)}
    override fun end(){updateCloseVisible();viewListener?.onEnd()}

    /**
     * Data is released before the pager, and the observer is removed so lifecycle callbacks stop
     * reaching a released view.
     */
    override fun release() {onboardData?.release();_onboardData = null
        pager?.release(true)
        onboardPages.clear()
        viewListener = null
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this@Onboard2View)
    }

    init {
        (context as? Activity)?.apply {if(!isFinishing && !isDestroyed) {

            setNavBarLightFG(context, false)
            setStatusBarLightFG(context, false)
            pager = Pager().apply {
                animator = SmoothPagerAnimator().apply {
                    // Durations are in milliseconds: a 200 ms hide, then a 700 ms show after a 150
                    // ms delay.
                    translationXY = false;hideDurationMs = 200;showDurationMs = 700;showDelayMs = 150; inputBlockDurationMs = 200}
                addListener(object: PagerListener {
                    override fun onEnd() {end()}
                    // Posted so the check runs after setPage has stored the new currentPage.
                    override fun onToPage(page: Int) {post {updateCloseVisible()}}
                })
            }
            // List position is the page index used everywhere else: 4 is the preloaded onboard
            // paywall and 5 the discount paywall loaded on show.
            listOf(
                PagerPageWrapper(context){ addOnboardPage(Page0Accept(context)) },
                PagerPageWrapper(context){ addOnboardPage(Page1(context)) },
                PagerPageWrapper(context){ addOnboardPage(Page2(context)) },
                PagerPageWrapper(context){ addOnboardPage(Page3(context)) },
                PagerPageWrapper(context){ addOnboardPage(Page4Paywall(context, 0)) },
                PagerPageWrapper(context){ addOnboardPage(Page4Paywall(context, 1, false)) },
            ).forEach { view ->
                val pageView = view as View
                // Each page starts gone and is added to both the pager and the container.
                gone(pageView)
                pager?.addPage(view)
                binding.pages.addView(pageView)
            }

            binding.buttonClose.onClick {
                val buttonCloseCurrentPage = pager?.currentPage
                // The cross goes from pages before 4 to page 4, from 4 to 5, and ends the flow on
                // 5; refused pages end it too.
                if(buttonCloseCurrentPage == 5) end()
                else if(buttonCloseCurrentPage == 4) setPage(5)
                else setPage(4)
            }

            updateViewsFromCustomisation()
            (context as? LifecycleOwner)?.lifecycle?.addObserver(this@Onboard2View)

            // Posted so that onboardData and the listener, assigned after construction, are set
            // before the first page is chosen.
            post {
                // Paywall-only mode jumps to page 4 and does not call the listener's onShow.
                if(onboardData?.paywallsOnly == true){setPage(4, ignoreCurrentTransition = true)
                }else {
                    // termsOrder 0 starts on the terms page 0; any other value or missing data
                    // starts on page 1.
                    val startTermsPage = onboardData?.termsOrder == 0
                    setPage(if(startTermsPage) 0 else 1, ignoreCurrentTransition = true)
                    viewListener?.onShow()
                }
            }
        }}
    }

}
