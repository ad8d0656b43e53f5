/*
 * Shows a full-screen paywall for a time-limited discount on the first product, with a live
 * countdown to the discount's end. Construction wires the buttons, starts the discount through
 * OnboardPaywall, reads its end time and schedules a one-second Timer whose ticks are posted to
 * the UI thread. setPaywallData supplies the customised texts and products. Those texts are
 * applied only while the view is showing, so show() applies them again. When the countdown reaches
 * zero, or the owning lifecycle is destroyed, release() drops the data and listener and cancels
 * the timer.
 */
package app.ui.paywall

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.R
import app.databinding.Paywall7Binding

import com.p.alleria.remoteconfig.RemoteConfig
import com.p.alleria.ui.invisible
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import com.p.alleria.ui.visible
import com.p.alleria.ui.UiUtils

import java.util.Timer
import java.util.TimerTask

import shared.AppUtils
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.paywall.PaywallData
import shared.onboard_paywall.paywall.PaywallProductData
import shared.onboard_paywall.paywall.PaywallView
import shared.onboard_paywall.paywall.PaywallViewListener

class PaywallDiscount4View(context: Context) : FrameLayout(context), PaywallView, DefaultLifecycleObserver {
    val binding: Paywall7Binding = Paywall7Binding.inflate(LayoutInflater.from(context), this, true)
    private var paywallData: PaywallData? = null
    private var viewListener: PaywallViewListener? = null
    private var enableCloseButton = true
    private var showing = false
    private var enableProgress = false

    var timer: Timer? = null
    var discountEndTime: Long = 0


    init {
        val activity = context as? Activity
        // If the context is not a live Activity, none of the listeners, the timer or the lifecycle
        // observer is set up.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {

            binding.buttonContinue.onClick {
                viewListener?.onBuyClicked(activity, 0)
            }

            binding.buttonClose.onClick {
                viewListener?.onClose()
            }

            binding.linkTextView.setOnLinkClickAction {
                AppUtils.googlePlaySubs(context)
            }

            timer?.cancel()
            timer = Timer().also {
                it.schedule(object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the timer's own thread, so post moves each view update
                        // onto the UI thread.
                        post { updateTimerView() }
                    }
                }, 1000, 1000)
            }

            // The discount is started before its end time is read, so discountEndTime reflects the
            // started discount.
            OnboardPaywall.startDiscount(context)
            discountEndTime = OnboardPaywall.getDiscountEndTime(context)
            // The first timer tick comes only after one second, so the countdown text is filled
            // here straight away.
            updateTimerView()

            binding.buttonClose.setVisible(enableCloseButton)

            updateViewsFromCustomisation()
            updateProductViewsFromData()

            (context as? LifecycleOwner)?.lifecycle?.addObserver(this)

            invisible()
        }
    }


    override fun enableProgressBar(enable: Boolean) {
        enableProgress = enable
    }

    override fun enableCloseButton(enable: Boolean) {
        enableCloseButton = enable
        binding.buttonClose.setVisible(enableCloseButton)
    }


    override fun setViewListener(viewListener: PaywallViewListener?) {
        this.viewListener = viewListener
    }

    override fun setPaywallData(paywallData: PaywallData) {
        this.paywallData = paywallData
        updateViewsFromCustomisation()
        updateProductViewsFromData()
    }

    override fun show() {
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        activity.setNavBarLightFG(false)
        activity.setStatusBarLightFG(false)
        // showing must be true before updateViewsFromCustomisation at the end of show(), which
        // returns early otherwise.
        showing = true
        visible()
        viewListener?.onShow()
        updateCloseView()

        // After 300 ms this logs the spinner event if the products are still loading, or otherwise
        // the default-price event if remote config was not fetched successfully.
        postDelayed({
            if (isLoading)
                AppUtils.event("paywall_spinner_shown")
            else if (!RemoteConfig.isFetchedSuccess())
                AppUtils.event("default_price_shown")
        }, 300)

        updateViewsFromCustomisation()
    }

    override fun hide() {
        showing = false
        invisible()
    }

    fun updateCloseView() {
        val customisation = paywallData?.viewCustomisation
        customisation?.closeCrossTransparency?.let {
            // The transparency is read as a percentage, so 40 gives an alpha of 0.4.
            binding.buttonClose.alpha = (it.toInt()) / 100f
        }
        val finalAlpha = binding.buttonClose.alpha
        binding.buttonClose.alpha = 0f
        binding.buttonClose.clearAnimation()
        // The button fades from 0 to its target alpha over closeCrossTime seconds, or 10 s (10000
        // ms) if none is given.
        binding.buttonClose.animate().alpha(finalAlpha).setDuration((customisation?.closeCrossTime ?: 10) * 1000L)
    }

    fun updateTimerView() {
        // Both times are truncated to whole seconds before subtracting: an end of 10 500 ms at 9
        // 900 ms gives 10 - 9 = 1 second left.
        val t = (discountEndTime / 1000 - System.currentTimeMillis() / 1000).toInt()
        if (t <= 0) {
            // At zero or below, the listener is told to close before release() clears it.
            viewListener?.onClose()
            release()
        } else {
            binding.timeText.text = UiUtils.getTimeHourMinSecText(t)
        }
    }

    // Initialized after the init block, so it is always true once construction finishes
    var isLoading = true

    fun resetViewsToDefault()
    {
        binding.percentText.text = context.getString(R.string.minus_n_percents)
        binding.buttonContinueText.text = context.getString(R.string.buy_with_discount_percent)
    }


    fun updateViewsFromCustomisation() {
        if (!showing) return

        val customisation = paywallData?.viewCustomisation
        customisation?.buttonText?.let {
            binding.buttonContinueText.text = it
        }

        // The reset restores the '#' templates so the percent replacement below works on every
        // call, but it also overwrites buttonContinueText, so buttonText is applied again after
        // it.
        resetViewsToDefault()
        customisation?.titles?.getOrNull(0)?.let {
            binding.title.text = it
        }
        customisation?.features?.getOrNull(0)?.let {
            binding.feature1.text = it
        }
        customisation?.features?.getOrNull(1)?.let {
            binding.feature2.text = it
        }
        customisation?.features?.getOrNull(2)?.let {
            binding.feature3.text = it
        }
        customisation?.buttonText?.let {
            binding.buttonContinueText.text = it
        }
        customisation?.smallText?.let {
            binding.linkTextView.text = it
            binding.linkTextView.updateSpans()
        }



        paywallData?.productsData?.getOrNull(0)?.apply {
            discountPercent?.let {
                // Each '#' in the template becomes the first product's discount; for example, 30
                // puts "30" where '#' was.
                binding.percentText.text = binding.percentText.text.toString().replace("#", it.toString())
                binding.buttonContinueText.text = binding.buttonContinueText.text.toString().replace("#", it.toString())
            }
        }
    }

    fun updateProductViewsFromData() {
        val items = paywallData?.productsData

        isLoading = true
        // The spinner stays up unless the first product exists and is a discount.
        if (items != null && items.isNotEmpty() && items.getOrNull(0)?.isDiscount == true) {
            isLoading = false
            updateProductView(items[0])
        }

        updateProductsVariantsView()
    }

    fun updateProductsVariantsView() {
        binding.loading.setVisible(isLoading)
        binding.loaded.setVisible(!isLoading)
    }

    fun updateProductView(productConfig: PaywallProductData) {
        // A non-discount product leaves the period and price texts unchanged.
        if (!productConfig.isDiscount)
            return

        productConfig.periodText?.let {
            binding.periodText.text = it
        }
        binding.priceText.text = productConfig.price
        binding.priceOldText.text = productConfig.priceOld
        // The OR keeps the existing paint flags and adds strike-through to the old price.
        binding.priceOldText.paintFlags = binding.priceOldText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }


    /**
     * The index is ignored, because only the first product is ever shown; this only refreshes the
     * loading and loaded visibility.
     */
    override fun selectProduct(product: Int) {
        updateProductsVariantsView()
    }

    /**
     * It is safe to call more than once, because each step is null-tolerant; later listener calls
     * become no-ops.
     */
    override fun release() {
        paywallData = null
        viewListener = null
        timer?.cancel()
        timer = null
    }

    /**
     * Destroying the hosting lifecycle stops the countdown timer through release().
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    override fun getView(): PaywallDiscount4View = this
}
