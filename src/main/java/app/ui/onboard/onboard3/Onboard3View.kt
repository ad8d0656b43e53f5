/*
 * Hosts a six-page onboarding flow driven by a Pager: indices 0–3 are content pages, 4 is the
 * paywall and 5 the discount paywall. Each page is built through a factory lambda inside a
 * PagerPageWrapper, and pages that implement OnboardPage are registered so they can reach this
 * view and refresh from the configuration. setPage is the single gate for moving between pages:
 * for 4 and 5 it checks premium status and the paywall configuration, and it ends the flow when
 * those checks fail. The close button, the pager listener and the pages themselves all go through
 * setPage or end, which notifies the OnboardViewListener.
 */
package app.ui.onboard.onboard3

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.AppRC
import app.databinding.Onboard3Binding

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

class Onboard3View(context: Context) : FrameLayout(context), OnboardView, DefaultLifecycleObserver {

    /**
     * Backing field; assigning through onboardData re-applies the customisation to every
     * registered page and to the close button.
     */
    private var onboardDataValue: OnboardData? = null

    override var onboardData: OnboardData?
        get() = onboardDataValue
        set(value) {
            onboardDataValue = value
            updateViewsFromCustomisation()
        }

    private var viewListener: OnboardViewListener? = null

    override fun setListener(viewListener: OnboardViewListener?) {
        this.viewListener = viewListener
    }

    val binding = Onboard3Binding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays at -1 until a page is accepted, and changes only after the pager accepts a transition.
     */
    var currentPage = -1

    private val onboardPages = mutableListOf<OnboardPage>()
    /**
     * If the receiver implements OnboardPage, this wires it to this host, applies the config and
     * keeps it for later refreshes. It returns the receiver unchanged, so it fits inside a wrapper
     * lambda.
     */
    private fun <T> T.addOnboardPage() : T {
        (this as? OnboardPage)?.let {
            it.setOnboardView(this@Onboard3View)
            it.updateViewsFromConfig()
            onboardPages.add(it)
        }
        return this
    }

    fun updateViewsFromCustomisation() {
        val onboardViewCustomisation = this.onboardData?.viewCustomisation
        for (page in onboardPages) {
            page.updateViewsFromConfig()
        }
        updateCloseVisible()
        onboardViewCustomisation?.closeCrossTransparency?.let {
            // The transparency is a percentage, so a value of 50 gives alpha 0.5.
            binding.buttonClose.alpha = it / 100.0f
        }
    }

    var pager: Pager? = null
        private set

    /**
     * The whole setup is skipped when the context is not an Activity or the activity is finishing;
     * pager then stays null and no pages are added.
     */
    init {
        (context as? Activity)?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) {
                return@let
            }

            setNavBarLightFG(activity, true)
            setStatusBarLightFG(activity, true)

            pager = Pager()

            pager?.setAnimator(SmoothPagerAnimator().apply {
                setTranslationXY(false)

                setHideDurationMs(200)
                setShowDurationMs(700)
                setShowDelayMs(150)
                setInputBlockDurationMs(200)
            })

            pager?.addListener(object : PagerListener {
                override fun onToPage(page: Int) {
                    this@Onboard3View.post {
                        updateCloseVisible()
                    }
                }
                override fun onEnd() {
                    this@Onboard3View.end()
                }
            })

            // The list order fixes the page indices 0–5 that setPage, the close button and
            // updateCloseVisible use. Page 5 builds its discount paywall only when it is first
            // shown.
            for (wrapper in mutableListOf(
                PagerPageWrapper(context) { Page0Accept(context).addOnboardPage() },
                PagerPageWrapper(context) { Page1(context).addOnboardPage() },
                PagerPageWrapper(context) { Page2(context).addOnboardPage() },
                PagerPageWrapper(context) { Page3(context).addOnboardPage() },
                PagerPageWrapper(context) { Page4Paywall(context, 0).addOnboardPage() },
                PagerPageWrapper(context) { Page4Paywall(context, 1, false).addOnboardPage() }
            )) {
                val view: View = wrapper

                // Every wrapper starts gone; the pager makes the current page visible.
                gone(view)
                pager?.addPage(wrapper)
                binding.pages.addView(view)
            }

            binding.buttonClose.onClick {
                // From a content page the close button jumps to the paywall (4), from 4 it goes to
                // the discount paywall (5), and from 5 it ends the flow.
                when (pager?.currentPage) {
                    4 -> {
                        setPage(5)
                    }
                    5 -> {
                        end()
                    }
                    else -> {
                        setPage(4)
                    }
                }
            }

            updateViewsFromCustomisation()

            (context as? LifecycleOwner)?.lifecycle?.addObserver(this)

            // Deferred until after construction, so onboardData and the listener set by the
            // creator are already in place. A termsOrder of 0 starts on the accept page (0); any
            // other value starts on page 1.
            post {
                if (this@Onboard3View.onboardData?.paywallsOnly == true) {
                    setPage(4, true)
                } else {
                    setPage(if (this@Onboard3View.onboardData?.termsOrder == 0) 0 else 1, true)
                    viewListener?.onShow()
                }
            }
        }
    }

    private var showingPaywallLayoutId = -1

    override fun setShowingPaywallLayoutId(layoutId: Int?) {
        showingPaywallLayoutId = layoutId ?: -1
        updateCloseVisible()
    }

    fun updateCloseVisible() {
        val onboardViewCustomisation = this.onboardData?.viewCustomisation
        setVisible(
            binding.buttonClose,
            currentPage != 0 && currentPage <= 5 && currentPage != 4 && currentPage != 5
                    && AppRC.rcOnboardCross.get()
                    && onboardViewCustomisation?.closeVisible != false
        )
    }

    override fun setPage(page: Int, ignoreCurrentTransition: Boolean) {
        // Asking for the page already shown does nothing.
        if (currentPage != page) {
            // paywall pages are shown only to non-premium users with a configured paywall
            val validCondition = when (page) {
                // The paywall needs a non-premium user, showPaywalls returning true and a
                // configured "onboard" paywall with a non-zero id.
                4 -> {
                    val paywallData = OnboardPaywall.getPaywallData("onboard")
                    !Premium.isPremium()
                            && onboardData?.showPaywalls?.invoke() == true
                            && paywallData?.id != null && paywallData.id != 0
                }
                // Same checks as page 4 against the discount placement, plus the global discount
                // flag.
                5 -> {
                    val paywallData = OnboardPaywall.getPaywallData("onboard_discount")
                    !Premium.isPremium() && OnboardPaywall.paywallDiscountEnabled
                            && onboardData?.showPaywalls?.invoke() == true
                            && paywallData?.id != null && paywallData.id != 0
                }
                else -> true
            }

            // A failed check ends the whole flow rather than skipping ahead; for example, a
            // premium user calling next() from page 3 ends onboarding.
            if (!validCondition) {
                end()
            } else {
                // Only an explicit false from tryToPage rejects the move; a null pager still
                // updates currentPage.
                if (pager?.tryToPage(page, ignoreCurrentTransition) != false)
                    currentPage = page
            }
        }
    }

    override fun next(ignoreCurrentTransition: Boolean) {
        // From page 5 this asks for page 6, which passes the else branch, so the outcome depends
        // on the pager.
        setPage(currentPage + 1, ignoreCurrentTransition)
    }

    override fun prev(ignoreCurrentTransition: Boolean) {
        setPage(currentPage - 1, ignoreCurrentTransition)
    }

    override fun end() {
        // Reached from the pager's onEnd, from close on page 5 and from failed paywall checks.
        updateCloseVisible()
        viewListener?.onEnd()
    }

    override fun release() {
        // Releases the data and the pager with its pages, then drops the listeners so nothing
        // calls back into a released view.
        onboardDataValue?.release()
        onboardDataValue = null
        pager?.release(true)
        onboardPages.clear()
        viewListener = null
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
    }

    override val view: Onboard3View get() = this
}
