/*
 * Hosts a six-page onboarding flow in a FrameLayout and drives it through a Pager whose pages are
 * built during construction. Navigation goes through setPage, which checks the two paywall pages
 * (4 and 5) against premium status, remote paywall data and the showPaywalls callback, and ends
 * the flow when they are not allowed. Assigning onboardData refreshes every page's config and the
 * close button. release() tears down the data, pager, pages, listener and lifecycle observer, in
 * that order.
 */
package app.ui.onboard.onboard1

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.AppRC
import app.databinding.Onboard1Binding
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

class Onboard1View(context: Context) :
    FrameLayout(context),
    OnboardView,
    DefaultLifecycleObserver {

    val binding = Onboard1Binding.inflate(LayoutInflater.from(context), this, true)

    // backing value, so release() can clear it without refreshing the views
    private var onboardDataValue: OnboardData? = null

    /**
     * The setter stores the value and then refreshes all registered pages and the close button.
     */
    override var onboardData: OnboardData?
        get() = onboardDataValue
        set(value) {
            onboardDataValue = value
            updateViewsFromCustomisation()
        }

    /**
     * Stays -1 until the posted first setPage runs, and changes only when the pager accepts the
     * move.
     */
    var currentPage = -1
    private var listener: OnboardViewListener? = null
    private var showingPaywallLayoutId = -1

    private val onboardPages = mutableListOf<OnboardPage>()
    var pager: Pager? = null
        private set

    init {
        // Pager, pages and close handler exist only for a live Activity; otherwise pager stays
        // null.
        if (context is Activity && !context.isFinishing && !context.isDestroyed) {
            context.setNavBarLightFG(true)
            context.setStatusBarLightFG(true)

            pager = Pager().apply {
                setAnimator(
                    SmoothPagerAnimator().apply {
                        setTranslationXY(false)
                        setHideDurationMs(200)
                        setShowDurationMs(700)
                        setShowDelayMs(150)
                        setInputBlockDurationMs(200)
                    }
                )
                addListener(object : PagerListener {

                    override fun onToPage(page: Int) {
                        // If this fires inside tryToPage, currentPage is not yet updated, so the
                        // check is posted to run afterwards.
                        post { updateCloseVisible() }
                    }

                    override fun onEnd() {
                        end()
                    }
                })
            }

            // List order fixes the page indices: 0 accept, 1 to 3 content, 4 paywall, 5 discount
            // paywall. Each page starts gone and is added to both the pager and the container.
            listOf(
                PagerPageWrapper(context) {
                    addOnboardPage(Page0Accept(context))
                },
                PagerPageWrapper(context) {
                    addOnboardPage(Page1(context))
                },
                PagerPageWrapper(context) {
                    addOnboardPage(Page2(context))
                },
                PagerPageWrapper(context) {
                    addOnboardPage(Page3(context))
                },
                PagerPageWrapper(context) {
                    addOnboardPage(Page4Paywall(context, 0))
                },
                PagerPageWrapper(context) {
                    addOnboardPage(Page4Paywall(context, 1, false))
                },
            ).forEach {
                (it as View).gone()
                pager?.addPage(it)
                binding.pages.addView(it)
            }

            // Page 4 goes to the discount page, page 5 ends, and any other page jumps to 4, which
            // itself ends the flow when paywalls are not allowed.
            binding.buttonClose.onClick {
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

            if (context is LifecycleOwner) {
                context.lifecycle.addObserver(this)
            }

            // Posted so it runs after the caller has had a chance to set onboardData and the
            // listener. With paywallsOnly it opens page 4 and skips onShow; termsOrder 0 starts on
            // the accept page, anything else starts on page 1.
            post {
                if (onboardData?.paywallsOnly == true) {
                    setPage(4, true)
                } else {
                    setPage(
                        if (onboardData?.termsOrder == 0) 0 else 1,
                        true
                    )

                    listener?.onShow()
                }
            }
        }
    }

    override fun setListener(listener: OnboardViewListener?) {
        this.listener = listener
    }

    override fun setPage(page: Int, ignoreCurrentTransition: Boolean) {
        // Repeating the current page does nothing, so it never restarts a transition.
        if (currentPage == page) return

        var paywallId: Int?

        // make sure paywalls are enabled
        if (page == 4) {
            paywallId = OnboardPaywall.getPaywallData("onboard")?.id

            // For example, a premium user or a missing paywall id (null or 0) ends the flow
            // instead of showing page 4.
            if (Premium.isPremium()
                || onboardData?.showPaywalls?.invoke() != true
                || paywallId == null
                || paywallId == 0
            ) {
                end()
                return
            }
        }

        // make sure the discount paywall is enabled
        if (page == 5) {
            paywallId = OnboardPaywall.getPaywallData("onboard_discount")?.id

            if (Premium.isPremium()
                || !OnboardPaywall.getPaywallDiscountEnabled()
                || onboardData?.showPaywalls?.invoke() != true
                || paywallId == null
                || paywallId == 0
            ) {
                end()
                return
            }
        }

        // go to page
        if (pager?.tryToPage(page, ignoreCurrentTransition) != false) {
            currentPage = page
        }
    }

    /**
     * Only OnboardPage views are wired to this view, configured and registered for later
     * refreshes; any other view is returned untouched.
     */
    private inline fun <reified T : Any> addOnboardPage(view: T): T {
        if (view is OnboardPage) {
            view.setOnboardView(this)
            view.updateViewsFromConfig()
            onboardPages.add(view)
        }

        return view
    }

    fun updateViewsFromCustomisation() {
        val viewCustomisation = onboardData?.viewCustomisation

        onboardPages.forEach {
            it.updateViewsFromConfig()
        }

        updateCloseVisible()

        viewCustomisation?.closeCrossTransparency?.let {
            // The value is a percentage, so 40 gives an alpha of 0.4.
            binding.buttonClose.alpha = it / 100f
        }
    }

    override fun setShowingPaywallLayoutId(layoutId: Int?) {
        showingPaywallLayoutId = layoutId ?: -1
        updateCloseVisible()
    }

    fun updateCloseVisible() {
        val viewCustomisation = onboardData?.viewCustomisation

        // Visible only on pages 1 to 3 or before the first page (-1), when the remote flag is on
        // and closeVisible is not explicitly false; null customisation counts as visible.
        binding.buttonClose.setVisible(
            currentPage != 0
                    && currentPage <= 5
                    && currentPage != 4
                    && currentPage != 5
                    && AppRC.rcOnboardCross.get()
                    && viewCustomisation?.closeVisible != false
        )
    }

    override fun next(ignoreCurrentTransition: Boolean) = setPage(currentPage + 1, ignoreCurrentTransition)

    override fun prev(ignoreCurrentTransition: Boolean) = setPage(currentPage - 1, ignoreCurrentTransition)

    /**
     * The close button is refreshed before the listener is notified; after release the listener is
     * null and nobody is told.
     */
    override fun end() {
        updateCloseVisible()
        listener?.onEnd()
    }

    /**
     * The data is released before its backing field is cleared, which bypasses the setter so no
     * view refresh runs.
     */
    override fun release() {
        onboardData?.release()
        onboardDataValue = null

        pager?.release(true)

        onboardPages.clear()

        listener = null

        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
    }


    override val view get() = this
}
