/*
 * Implements a discount paywall that counts down to a discount end time, shows the first product's
 * prices and fills its texts from the paywall customisation data. When the context is a live
 * Activity, the init block wires the buy, close and link clicks, starts a one-second Timer and
 * registers with the host lifecycle. setPaywallData drives both updateViewsFromCustomisation and
 * updateProductViewsFromData, but text customisation only applies once show has set showing.
 * release, reached from onDestroy or when the countdown runs out, cancels the timer and drops the
 * data and listener.
 */
package app.ui.paywall

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.R
import app.databinding.Paywall6Binding

import com.p.alleria.remoteconfig.RemoteConfig
import com.p.alleria.ui.invisible
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import com.p.alleria.ui.UiUtils
import com.p.alleria.ui.visible

import java.util.Timer
import java.util.TimerTask

import shared.AppUtils
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.paywall.PaywallData
import shared.onboard_paywall.paywall.PaywallProductData
import shared.onboard_paywall.paywall.PaywallView
import shared.onboard_paywall.paywall.PaywallViewListener

class PaywallDiscount3View(context: Context) : FrameLayout(context), PaywallView, DefaultLifecycleObserver {
    val binding = Paywall6Binding.inflate(LayoutInflater.from(context), this, true)

    private var viewListener: PaywallViewListener? = null
    private var enableCloseButton = true
    private var enableProgress = false
    private var paywallData: PaywallData? = null
    /**
     * Gates updateViewsFromCustomisation: it stays false until show, so texts from setPaywallData
     * before show are not applied until show calls the update again.
     */
    private var showing = false

    override fun enableProgressBar(enable: Boolean) {
        this.enableProgress = enable
    }

    override fun enableCloseButton(enable: Boolean) {
        enableCloseButton = enable
        binding.buttonClose.setVisible(enableCloseButton)
    }

    override fun setViewListener(viewListener: PaywallViewListener?) {
        this.viewListener = viewListener
    }

    override fun setPaywallData(paywallData: PaywallData?) {
        this.paywallData = paywallData
        updateViewsFromCustomisation()
        updateProductViewsFromData()
    }

    /**
     * These three are declared before the init block, so they are already initialised when init
     * assigns and reads them.
     */
    var timer: Timer? = null
    var discountEndTime = 0L
    var isLoading: Boolean = false

    init {
        val activity = (context as? Activity)
        // A finishing, destroyed or non-Activity context gets no click handlers, no timer and no
        // lifecycle observer.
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
            timer = Timer()
            // The first tick comes after 1000 ms and then every 1000 ms. TimerTask runs on the
            // Timer's background thread, so the view update is posted to the main looper.
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post {
                        updateTimerView()
                    }
                }
            }, 1000, 1000)
            // The discount is started before its end time is read, so discountEndTime reflects the
            // started discount.
            OnboardPaywall.startDiscount(context)
            discountEndTime = OnboardPaywall.getDiscountEndTime(context)
            updateTimerView()

            binding.buttonClose.setVisible(enableCloseButton)
            updateViewsFromCustomisation()
            updateProductViewsFromData()
            (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
            // The view stays invisible until show is called.
            invisible()
        }

        isLoading = true
    }

    override fun show() {
        val activity = (context as? Activity)
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.setNavBarLightFG(false)
            activity.setStatusBarLightFG(false)
            showing = true
            visible()
            viewListener?.onShow()

            updateCloseView()
            // After 300 ms, a still-loading paywall logs the spinner event. Otherwise, if the
            // remote config fetch has not succeeded, it logs the default-price event.
            postDelayed({
                if (isLoading) {
                    AppUtils.event("paywall_spinner_shown")
                } else if (!RemoteConfig.isFetchedSuccess()) {
                    AppUtils.event("default_price_shown")

                }
            }, 300)
            updateViewsFromCustomisation()
        }
    }

    override fun getView(): PaywallDiscount3View = this

    override fun hide() {
        showing = false
        invisible()
    }

    /**
     * A transparency of 40 gives an alpha of 0.4. The button is then set to 0 and fades back to
     * that alpha over closeCrossTime seconds, with a default of 10 s, or 10000 ms.
     */
    fun updateCloseView() {
        val viewCustomisation = paywallData?.viewCustomisation
        viewCustomisation?.closeCrossTransparency?.also {
            binding.buttonClose.alpha = it.toFloat() / 100f
        }
        val oldAlphaClose = binding.buttonClose.alpha
        binding.buttonClose.alpha = 0f
        binding.buttonClose.clearAnimation()
        binding.buttonClose.animate()
            .alpha(oldAlphaClose)
            .setDuration((viewCustomisation?.closeCrossTime ?: 10) * 1000L)
    }

    fun updateTimerView() {
        // Both times are truncated to whole seconds before subtracting. An end time of
        // 1_000_005_500 ms and a current time of 1_000_000_200 ms give 1_000_005 − 1_000_000 = 5
        // s.
        val currentTimeSec = discountEndTime.div(1000) - System.currentTimeMillis().div(1000)
        val currentTimeSecInt = currentTimeSec.toInt()
        // At zero or below, the listener is told to close and release cancels the timer, so no
        // further ticks arrive.
        if (currentTimeSecInt <= 0) {
            viewListener?.onClose()
            release()
        } else {
            binding.timeText.text = UiUtils.getTimeHourMinSecText(currentTimeSecInt)
        }
    }

    /**
     * Restores the resource texts that the discount step below edits by replacing "#".
     */
    fun resetViewsToDefault() {
        binding.title2.setText(context.getString(R.string.discount_N))
        binding.percentText.setText(context.getString(R.string.minus_n_percents))
        binding.buttonContinueText.setText(context.getString(R.string.buy_with_discount_percent))
    }

    fun updateViewsFromCustomisation() {
        if (!showing) return
        val viewCustomisation = paywallData?.viewCustomisation
        viewCustomisation?.buttonText?.also { binding.buttonContinueText.text = it }

        // The reset runs on every update so that the "#" replacement works on the resource text,
        // not on text already filled with a number.
        resetViewsToDefault()

        viewCustomisation?.titles?.getOrNull(0)?.also { binding.title1.text = it }
        viewCustomisation?.titles?.getOrNull(1)?.also { binding.title2.text = it }
        viewCustomisation?.features?.getOrNull(0)?.also { binding.feature1.text = it }
        viewCustomisation?.features?.getOrNull(1)?.also { binding.feature2.text = it }
        viewCustomisation?.features?.getOrNull(2)?.also { binding.feature3.text = it }
        viewCustomisation?.buttonText?.also { binding.buttonContinueText.text = it }
        viewCustomisation?.smallText?.also {
            binding.linkTextView.text = it
            binding.linkTextView.updateSpans()
        }

        // Only the first product's discountPercent is used. With 30, every "#" in the percent and
        // button texts becomes "30". In title2, "#" is replaced by the n_percents string with its
        // own "#" set to 30.
        paywallData?.productsData?.getOrNull(0)?.discountPercent?.also { discount ->
            binding.title2.setText(binding.title2.text.toString().replace("#", context.getString(R.string.n_percents).replace("#", discount.toString())))
            binding.percentText.setText(binding.percentText.text.toString().replace("#", discount.toString()))
            binding.buttonContinueText.setText(binding.buttonContinueText.text.toString().replace("#", discount.toString()))
        }
    }

    fun updateProductViewsFromData() {
        val productsData = paywallData?.productsData
        isLoading = true
        // The loaded views are shown only if the first product exists and is marked as a discount.
        // An empty, null or non-discount list keeps the spinner.
        if (productsData != null && productsData.isNotEmpty() && productsData[0].isDiscount) {
            isLoading = false
            updateProductView(productsData[0])
        }

        updateProductsVariantsView()
    }

    fun updateProductsVariantsView() {
        this.binding.loading.setVisible(isLoading)
        binding.loaded.setVisible(!isLoading)
    }

    fun updateProductView(productConfig: PaywallProductData) {
        // Non-discount products leave the price views untouched.
        if (!productConfig.isDiscount) return
        productConfig.periodText?.also { binding.periodText.text = it }
        productConfig.price.also { binding.priceText.text = it }
        productConfig.priceOld.also { binding.priceOldText.text = it }
        // The strike-through flag is added to the other paint flags on the old price text.
        binding.priceOldText.paintFlags = binding.priceOldText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * The index is ignored: only the loading and loaded visibility is refreshed.
     */
    override fun selectProduct(product: Int) {
        updateProductsVariantsView()
    }

    /**
     * Reached from both the countdown and onDestroy. A second call finds the timer already null
     * and does nothing more to it.
     */
    override fun release() {
        paywallData = null
        viewListener = null
        timer?.cancel()
        timer = null
    }

    /**
     * This runs because init added the view as an observer of the host's lifecycle.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }
}
