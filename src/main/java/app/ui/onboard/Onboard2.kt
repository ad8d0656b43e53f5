/*
 * Hosts a six-page onboarding flow in a FrameLayout. Setting a config triggers an orientation
 * change, after which tryInflate builds the layout, a pager with a smooth animator and the pages,
 * pushes the config to each page and shows page 0. The pager listener hides the close button on
 * the first and both paywall pages, and ends the flow before a paywall page that the config or
 * remote flag cannot support. end notifies the listener, then releases the pager and pages and
 * drops the listener.
 */
package app.ui.onboard

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.AppSessionRC
import app.databinding.Onboard2Binding
import app.ui.onboard.onboard2.Page0Accept
import app.ui.onboard.onboard2.Page1
import app.ui.onboard.onboard2.Page2
import app.ui.onboard.onboard2.Page3
import app.ui.onboard.onboard2.Page4Paywall
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setOrientationAndRun
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerListener
import com.p.alleria.ui_pager.SmoothPagerAnimator
import shared.onboard.Onboard
import shared.onboard.OnboardConfig
import shared.onboard.OnboardListener
import shared.onboard.OnboardPage

class Onboard2(context: Context): FrameLayout(context), Onboard {
    lateinit var binding: Onboard2Binding

    private var config: OnboardConfig? = null
    /**
     * Guards tryInflate, which setConfig can call repeatedly, so views are built only once.
     */
    private var inflated = false
    private var listener: OnboardListener? = null
    var pager: Pager? = null
    var pages = mutableListOf<OnboardPage>()

    override fun setListener(listener: OnboardListener?) {
        this.listener = listener
    }
    override fun getView() = this@Onboard2
    fun getConfig(): OnboardConfig? = config

    fun tryInflate() {
        if(inflated) return
        // A non-Activity context or a finishing activity leaves inflated false, so a later
        // setConfig can retry.
        val activity = context as? Activity ?: return
        if(activity.isFinishing || activity.isDestroyed) return
        binding = Onboard2Binding.inflate(
            LayoutInflater.from(context),
            this, true
        )
        inflated = true
        listener?.onShowed(2)
        activity.setNavBarLightFG(false)
        activity.setStatusBarLightFG(false)
        pager = Pager()
        pager?.apply {
            val ani = SmoothPagerAnimator()
            ani.setTranslationXY(false)
            ani.setHideForce(0.5f)
            ani.setHideDurationMs(200)
            ani.setShowDurationMs(700)
            ani.setShowDelayMs(150)
            ani.setInputBlockDurationMs(200)
            setAnimator(ani)
            addListener(object: PagerListener {
                override fun onToPage(page: Int) {
                    // Page indices follow pageList: 0 is the accept page, 4 and 5 are the paywall
                    // pages, which are created with their own close button enabled.
                    binding.buttonClose.setVisibility(
                        if(page == 0 || page == 4 || page == 5) GONE else VISIBLE
                    )
                }
                // Ends the onboarding when the paywall page about to be shown can't be shown
                override fun onToPagePre(page: Int) {
                    // Example: if showPaywall is true but paywallConfigs is empty, getOrNull(0) is
                    // null, so the flow ends instead of showing page 4.
                    if(page == 4 && (config?.showPaywall != true ||
                        config?.paywallConfigs?.getOrNull(0) == null)) {
                        end()
                        return
                    }
                    // Page 5 needs the remote flag, a second paywall config, showPaywall true and
                    // a second config id other than 0; any failed check ends the flow.
                    if (page == 5 &&
                        !AppSessionRC.rcPaywallDiscount.get()) {
                        end()
                        return
                    }
                    if (page == 5 &&
                        config?.paywallConfigs?.getOrNull(1) == null) {
                        end()
                        return
                    }
                    if (page == 5 && (config?.showPaywall != true ||
                        config?.paywallConfigs?.getOrNull(1) == null)) {
                        end()
                        return
                    }
                    if (page == 5 && (config?.showPaywall != true ||
                        config?.paywallConfigs?.getOrNull(1)?.id == 0))
                        end()
                }
                override fun onEnd() { end() }
            })
            // List order fixes the indices used by the listener and close button; the second
            // paywall reads config index 1.
            val pageList = mutableListOf<OnboardPage>(
                Page0Accept(context),
                Page1(context),
                Page2(context),
                Page3(context),
                Page4Paywall(context).apply {
                    setEnableCloseButton(true)
                },
                Page4Paywall(context).apply {
                    setPaywallConfigId(1)
                    setEnableCloseButton(true)
                }
            )
            pages = pageList
            // Each view is added to the pager and the container in the same order, so pager
            // indices match the pages list.
            for(page in pageList) {
                page.setOnboard(this@Onboard2)
                addPage(page.getView())
                binding.pages.addView(page.getView())
            }
            // The close button moves forward in steps: pages 1 to 3 jump to 4, page 4 jumps to 5,
            // and page 5 ends the flow. Either jump may end the flow through onToPagePre.
            binding.buttonClose.onClick {
                if(pager?.getCurrentPage() == 5) end()
                else if (pager?.getCurrentPage() == 4) pager?.toPage(5)
                else pager?.toPage(4)
            }
        }
        // The config may have arrived before inflation, so it is pushed to the new pages here.
        updateViewsFromConfig()
        pager?.prepare()
        pager?.toPage(0)
    }
    override fun onPaywallShowed(paywallPageId: Int) {
        listener?.onPaywallShowed(paywallPageId)
    }
    override fun setConfig(config: OnboardConfig?) {
        this.config = config
        // Uses "vert" when there is no config or orientation; inflation runs only in the callback.
        setOrientationAndRun(
            config?.orientation ?: "vert"
        ) { tryInflate() }
        // Refreshes the pages when already inflated, and does nothing otherwise.
        updateViewsFromConfig()
    }
    fun updateViewsFromConfig() {
        if(!inflated) return
        for(page in pages) {
            page.setConfig(config)
        }
    }
    override fun next() {
        super<Onboard>.next()
        pager?.nextPage()
    }
    override fun prev() {
        super<Onboard>.prev()
        pager?.prevPage()
    }
    override fun end() {
        super.end()
        // Because release clears the listener, a second end() call sends no second onEnd.
        listener?.onEnd()
        release()
    }
    override fun release() {
        pager?.release()
        for(page in pages) page.release()
        // With the list empty, a later updateViewsFromConfig touches no released page.
        pages.clear()
        listener = null
    }
}
