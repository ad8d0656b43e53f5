/*
 * Runs a six-page onboarding screen. setConfig stores the config, applies its orientation and
 * inflates the layout only once. Inflation builds a Pager with a smooth animator and adds each
 * page's view to both the pager and the layout. A pager listener ends the flow instead of entering
 * a paywall page that is turned off or has no config. end notifies the listener before release
 * clears it.
 */
package app.ui.onboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.AppSessionRC
import app.databinding.Onboard3Binding
import app.ui.onboard.onboard3.Page0Accept
import app.ui.onboard.onboard3.Page1
import app.ui.onboard.onboard3.Page2
import app.ui.onboard.onboard3.Page3
import app.ui.onboard.onboard3.Page4Paywall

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

@SuppressLint("ViewConstructor")
class Onboard3
    (context: Context)
    : FrameLayout(context),
    Onboard
{
    private var config : OnboardConfig? = null
    private var inflated = false
    private var listener : OnboardListener? = null
    lateinit var binding : Onboard3Binding
    var pager : Pager? = null
    var pages : MutableList<OnboardPage> = mutableListOf()


    fun getConfig(): OnboardConfig? = config

    override fun setListener(listener : OnboardListener?) { this.listener = listener }

    override fun setConfig(config: OnboardConfig?) {
        this.config = config

        // Orientation defaults to "vert" when there is no config. updateViewsFromConfig returns
        // early until inflated is true, and tryInflate calls it again itself.
        setOrientationAndRun(config?.getOrientation() ?: "vert") { tryInflate() }
        updateViewsFromConfig()
    }

    fun tryInflate() {
        // Repeat setConfig calls only push the new config to the existing pages and do not rebuild
        // the views.
        if (inflated) return

        // Without a live Activity, inflated stays false, so a later setConfig tries again.
        val activity = context as? Activity ?: return

        if (activity.isFinishing || activity.isDestroyed) return

        binding = Onboard3Binding.inflate(LayoutInflater.from(context), this, true)

        inflated = true

        listener?.onShowed(3)

        activity.setNavBarLightFG(false)
        activity.setStatusBarLightFG(false)

        pager = Pager()
        val smoothAnimator = SmoothPagerAnimator()
        smoothAnimator.setTranslationXY(false)
        smoothAnimator.setHideForce(0.5f)
        smoothAnimator.setHideDurationMs(200)
        smoothAnimator.setShowDurationMs(700)
        smoothAnimator.setShowDelayMs(150)
        smoothAnimator.setInputBlockDurationMs(200)
        pager!!.setAnimator(smoothAnimator)
        pager?.addListener(object : PagerListener {
            // Paywall pages end the onboarding when they are disabled or not configured
            override fun onToPagePre(page: Int) {
                // Page indices follow the pages list: page 4 uses paywall config slot 0 and page 5
                // uses slot 1. Page 5 also needs the discount flag on and a slot-1 id other than
                // 0.
                if (page==4 && (config?.getShowPaywall() != true || config?.getPaywallConfigs()?.getOrNull(0) == null)) {
                    end()
                } else if (page == 5 && !AppSessionRC.rcPaywallDiscount.get()) {
                    end()
                } else if (page == 5 && config?.getPaywallConfigs()?.getOrNull(1) == null) {
                    end()
                } else if (page == 5 && (
                            config?.getShowPaywall() != true
                                    || config?.getPaywallConfigs()?.getOrNull(1)?.getId() == 0
                        )
                ) {
                    end()
                }
            }

            override fun onToPage(page: Int) {
                // The close button is hidden on the accept page and on both paywall pages.
                binding.buttonClose.visibility = if (page == 0 || page == 4 || page == 5) GONE else VISIBLE
            }

            override fun onEnd() {
                end()
            }
        })
        pages = mutableListOf<OnboardPage>().apply {
            add(Page0Accept(context))
            add(Page1(context))
            add(Page2(context))
            add(Page3(context))
            add(Page4Paywall(context).apply {
                setEnableCloseButton(true)
            })
            add(Page4Paywall(context).apply {
                // The second paywall reads config id 1, and the first keeps its default.
                setPaywallConfigId(1)
                setEnableCloseButton(true)
            })
        }
        // Each page gets this Onboard so it can call next, prev, end and onPaywallShowed. The same
        // view instance goes into the pager and into the container.
        for (p in pages) {
            p.setOnboard(this)
            pager?.addPage(p.getView())
            binding.pages.addView(p.getView())
        }
        // On pages 1 to 3, close jumps to page 4. On page 4 it moves to 5, and on page 5 it ends
        // the flow. The pre-page check may end the flow instead of moving.
        binding.buttonClose.onClick {
            if (pager!=null && pager?.getCurrentPage() == 5) {
                end()
            } else {
                if (pager!=null && pager?.getCurrentPage() == 4) pager?.toPage(5)
                else pager?.toPage(4)
            }
        }

        updateViewsFromConfig()

        // The pager is prepared only after all pages are added, and then it opens on the first
        // page.
        pager?.prepare()
        pager?.toPage(0)
    }

    override fun onPaywallShowed(paywallPageId: Int) {
        listener?.onPaywallShowed(paywallPageId)
    }

    fun updateViewsFromConfig(){
        if(!inflated) return
        for (p in pages) {
            p.setConfig(config)
        }
    }

    override fun next() {
        super.next()
        pager?.nextPage()
    }

    override fun prev() {
        super.prev()
        pager?.prevPage()
    }

    override fun end() {
        super.end()

        // onEnd must come before release, because release sets listener to null.
        listener?.onEnd()

        release()
    }

    override fun release() {
        pager?.release()
        for (p in pages) {
            p.release()
        }
        // After this, updateViewsFromConfig finds no pages. inflated stays true, so tryInflate
        // will not rebuild.
        pages.clear()
        listener = null
    }

    override fun getView(): Onboard3 = this
}
