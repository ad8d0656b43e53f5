/*
 * Hosts a horizontal onboarding flow of six pages in a Pager: an accept page, three content pages,
 * and two paywall pages. setConfig fixes the orientation and then inflates once, but only for a
 * live Activity. It builds the pager, its animator and the pages, and hands the config to every
 * page. A pager listener hides the close button on some pages and ends the flow instead of
 * entering a paywall that shouldn't show. end notifies the listener before release drops the pages
 * and the listener.
 */
package app.ui.onboard

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.AppSessionRC
import app.databinding.Onboard1Binding
import app.ui.onboard.onboard1.Page0Accept
import app.ui.onboard.onboard1.Page1
import app.ui.onboard.onboard1.Page2
import app.ui.onboard.onboard1.Page3
import app.ui.onboard.onboard1.Page4Paywall
import com.p.alleria.premium.Premium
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

class Onboard1(context: Context) : FrameLayout(context), Onboard {
    lateinit var binding: Onboard1Binding
    var pager: Pager? = null
    var config: OnboardConfig? = null
        private set
    /**
     * This guard makes inflation happen once and keeps updateViewsFromConfig from touching pages
     * before they exist.
     */
    private var inflated = false
    var pages: MutableList<OnboardPage> = mutableListOf()
    private var listener: OnboardListener? = null
    override fun getView(): Onboard1 {
        return this
    }

    override fun setListener(listener: OnboardListener?) {
        this.listener = listener
    }

    override fun setConfig(config: OnboardConfig?) {
        this.config = config
        // tryInflate ends with its own updateViewsFromConfig call, so the config reaches the pages
        // whenever inflation happens. The call after it covers a view that is already inflated.
        setOrientationAndRun("hor") {
            tryInflate()
        }
        updateViewsFromConfig()
    }

    fun tryInflate() {
        if (inflated) return
        // A context that isn't a live Activity inflates nothing and leaves inflated false, so a
        // later setConfig can try again.
        val activity = context as? Activity
        if (activity != null) {
            if (!activity.isFinishing && !activity.isDestroyed) {
                val binding =
                    Onboard1Binding.inflate(LayoutInflater.from(context), this, true)
                this.binding = binding
                inflated = true

                this.listener?.onShowed(1)

                activity.setNavBarLightFG(true)
                activity.setStatusBarLightFG(true)

                // pager
                val pager = Pager()
                this.pager = pager

                // animator
                val animator = SmoothPagerAnimator().apply {
                    setTranslationXY(false)
                    setHideForce(0.5f)
                    setHideDurationMs(200L)
                    setShowDurationMs(700L)
                    setShowDelayMs(150L)
                    setInputBlockDurationMs(200L)
                }
                pager.setAnimator(animator)

                pager.addListener(object :
                    PagerListener {
                    override fun onToPage(page: Int) {
                        // Hidden on the accept page and on both paywall pages, which turn on their
                        // own close buttons.
                        binding.buttonClose.visibility =
                            if (page == 0 || page == 4 || page == 5) View.GONE else View.VISIBLE
                    }

                    override fun onToPagePre(page: Int) {
                        // Entering page 4 ends the flow when showPaywall isn't true (null counts
                        // as false), the user is premium, or there is no first paywall config. It
                        // also calls end when that config's id is 0, e.g. paywallConfigs = [id 0].
                        if (page == 4) {
                            if (!(this@Onboard1.config?.showPaywall == true)) {
                                end()
                                return
                            }

                            if (Premium.isPremium()) {
                                end()
                                return
                            }

                            val paywallConfig =
                                this@Onboard1.config?.paywallConfigs?.getOrNull(0) ?: run {
                                    end()
                                    return
                                }

                            if (paywallConfig.id == 0) end()
                        }

                        // Page 5 uses the same checks against the second config entry, and first
                        // needs the remote discount flag.
                        if (page == 5) {
                            if (!AppSessionRC.rcPaywallDiscount.get()) {
                                end()
                                return
                            }

                            if (!(this@Onboard1.config?.showPaywall == true)) {
                                end()
                                return
                            }

                            if (Premium.isPremium()) {
                                end()
                                return
                            }

                            val paywallConfig =
                                this@Onboard1.config?.paywallConfigs?.getOrNull(1) ?: run {
                                    end()
                                    return
                                }

                            if (paywallConfig.id == 0) end()
                        }
                    }


                    override fun onEnd() {
                        end()
                    }
                })

                // views
                val pages = mutableListOf<OnboardPage>(
                    Page0Accept(context),
                    Page1(context),
                    Page2(context),
                    Page3(context),
                    Page4Paywall(context).apply {
                        setEnableCloseButton(true)
                    },
                    Page4Paywall(context).apply {
                        // The second paywall reads config entry 1; the first keeps the page's
                        // default.
                        setPaywallConfigId(1)
                        setEnableCloseButton(true)
                    })
                this.pages = pages
                // The list order sets the pager indices 0 to 5 that the listener and close button
                // test. Each page gets a back-reference so it can call next, prev, end or
                // onPaywallShowed.
                pages.forEach {
                    it.onboard = this@Onboard1
                    pager.addPage(it.view)
                    binding.pages.addView(it.view)
                }

                // close button
                binding.buttonClose.onClick {
                    // From pages 1 to 3 a tap jumps to the first paywall, from page 4 to the
                    // discount page, and from page 5 it ends the flow.
                    if (pager.currentPage == 5) {
                        end()
                    } else if (pager.currentPage == 4) {
                        pager.toPage(5)
                    } else {
                        pager.toPage(4)
                    }
                }

                // views
                updateViewsFromConfig()

                // prepare runs after every page is added and before the first page is shown.
                pager.prepare()
                pager.toPage(0)
            }
        }
    }

    override fun onPaywallShowed(paywallPageId: Int) {
        listener?.onPaywallShowed(paywallPageId)
    }

    fun updateViewsFromConfig() {
        if (!inflated) return
        pages.forEach {
            it.config = config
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
        // The listener must be told before release, because release sets it to null.
        super.end()
        this.listener?.onEnd()
        release()
    }

    override fun release() {
        pager?.release()
        pages.forEach {
            it.release()
        }
        // inflated stays true after release, so tryInflate won't rebuild. updateViewsFromConfig
        // then finds no pages to update.
        pages.clear()
        listener = null
    }
}
