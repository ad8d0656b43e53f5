/*
 * A discount paywall view that builds its layout only once its host Activity is alive and not
 * closing. It fills titles, features, the discount percent and prices from a PaywallConfig, then
 * runs a one-second countdown to a stored discount end time. setConfig stores the config and
 * reaches tryInflate either directly or after an orientation change. Every view-updating method
 * returns early until inflation has happened. When the countdown reaches zero with a listener set,
 * the listener gets onClose and release cancels the timer and drops the config and listener.
 */
package app.ui.paywall

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.OnboardAndPaywall
import app.R
import app.databinding.Paywall6Binding
import com.p.alleria.ui.UiUtils
import com.p.alleria.ui.activityFadeInOut
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setOrientationAndRun
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import java.util.Timer
import java.util.TimerTask
import shared.AppUtils
import shared.paywall.Paywall
import shared.paywall.PaywallConfig
import shared.paywall.PaywallListener
import shared.paywall.PaywallProductConfig

class Paywall6(context: Context) :
    FrameLayout(context), Paywall {

    private var config: PaywallConfig? = null
    override var enableBackground = true
    override var enableOrientation = true
    override var enableCloseButton = true
    override var enableProgress = false
    private var listener: PaywallListener? = null

    override fun onShow() {
        super.onShow()
    }

    override fun onHide() {
        super.onHide()
    }

    fun getConfig(): PaywallConfig? {
        return config
    }

    override fun setListener(listener: PaywallListener?) {
        this.listener = listener
    }

    /**
     * Guards every use of binding, which is lateinit and only assigned in tryInflate, so reading
     * it earlier would throw.
     */
    private var inflated = false

    /**
     * Returns with no effect if the context is not an Activity or the Activity is finishing or
     * destroyed. The inflated flag makes every later call a no-op, so setConfig may call this
     * repeatedly.
     */
    fun tryInflate() {
        if (inflated) return
        val activity = context as? Activity ?: return
        if (activity.isFinishing) return
        if (activity.isDestroyed) return

        binding = Paywall6Binding.inflate(LayoutInflater.from(context), this, true)
        inflated = true
        listener?.onShow()

        activity.setNavBarLightFG(true)
        activity.setStatusBarLightFG(true)

        binding.buttonContinue.onClick {
            // Index 0 matches the only product this view displays, products[0].
            config?.purchaseAction?.invoke(0)
        }

        binding.buttonClose.onClick {
            listener?.onClose()
        }
        binding.buttonClose.setVisible(enableCloseButton)

        binding.linkTextView.setOnLinkClickAction {
            AppUtils.showGooglePlaySubscriptions(context)
        }

        // apply values
        updateViewsFromConfig()
        updateProductViewsFromConfig()

        // discount timer
        timer?.cancel()
        timer = Timer().also {
            // TimerTask runs on a background thread, first after one second and then every second,
            // so the update is posted to the main looper, where views may be changed.
            it.schedule(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper()).post {
                        // refresh the countdown on the main thread
                        updateTimerView()
                    }
                }
            }, 1000, 1000)
        }
        // The end time is read only after startDiscount has been called. The direct
        // updateTimerView call fills the text at once instead of waiting for the first tick.
        OnboardAndPaywall.startDiscount(context)
        discountEndTime = OnboardAndPaywall.getDiscountEndTime(context)
        updateTimerView()
    }

    var timer: Timer? = null
    var discountEndTime = 0L
    var isLoading = true

    fun updateTimerView() {
        if (!inflated) return
        // Both times are truncated to whole seconds before subtracting; for example, an end of
        // 10500 ms and a now of 7900 ms give 10 - 7 = 3 seconds.
        var time = (discountEndTime / 1000 - System.currentTimeMillis() / 1000).toInt()
        // Because release nulls the listener, onClose fires only on the first expired tick. The
        // displayed time is clamped to zero.
        if (time <= 0) {
            if (listener != null) {
                listener?.onClose()
                release()
            }
            time = 0
        }
        binding.timeText.text = UiUtils.getTimeHourMinSecText(time)
    }

    /**
     * With enableOrientation, the view fades and switches orientation ("vert" if the config gives
     * none) before inflating. The trailing updates do nothing if inflation has not happened yet.
     */
    override fun setConfig(config: PaywallConfig?) {
        this.config = config
        if (enableOrientation) {
            activityFadeInOut()
            setOrientationAndRun(config?.orientation ?: "vert") {
                tryInflate()
            }
        } else {
            tryInflate()
        }
        updateViewsFromConfig()
        updateProductViewsFromConfig()
    }

    /**
     * Restores the "#" templates so each update substitutes into placeholders, not into previously
     * substituted text.
     */
    fun resetViewsToDefault() {
        if (!inflated) return
        binding.title2.text = context.getString(R.string.discount_N)
        binding.percentText.text = context.getString(R.string.minus_n_percents)
        binding.buttonContinueText.text = context.getString(R.string.buy_with_discount_percent)
    }

    fun updateViewsFromConfig() {
        if (!inflated) return
        resetViewsToDefault()

        config?.titles?.getOrNull(0)?.let { binding.title1.text = it }
        config?.titles?.getOrNull(1)?.let { binding.title2.text = it }
        config?.features?.getOrNull(0)?.let { binding.feature1.text = it }
        config?.features?.getOrNull(1)?.let { binding.feature2.text = it }
        config?.features?.getOrNull(2)?.let { binding.feature3.text = it }
        config?.buttonText?.let { binding.buttonContinueText.text = it }
        config?.smallText?.let {
            binding.linkTextView.text = it
            binding.linkTextView.updateLinks()
        }

        // For example, discountPercent 30.0 becomes 30. In title2, "#" is replaced by the
        // n_percents string, whose own "#" became 30. percentText and the button text get the bare
        // 30.
        config?.products?.getOrNull(0)?.discountPercent?.toInt()?.let { v ->
            binding.title2.text =
                binding.title2.text.toString().replace("#", context.getString(R.string.n_percents).replace("#", v.toString()))
            binding.percentText.text =
                binding.percentText.text.toString().replace("#", v.toString())
            binding.buttonContinueText.text =
                binding.buttonContinueText.text.toString().replace("#", v.toString())
        }

        config?.buttonColor?.toInt()?.let {
            binding.buttonContinue.background.setTint(it)
        }
        config?.buttonTextColor?.toInt()?.let {
            binding.buttonContinueText.setTextColor(it)
        }
    }

    fun updateProductViewsFromConfig() {
        if (!inflated) return
        // Loading stays shown unless the first product is flagged as a discount, which is the only
        // case where prices are filled.
        isLoading = true
        config?.products?.let { products ->
            if (products.isNotEmpty()) {
                if (products[0].isDiscount) {
                    isLoading = false
                    updateProductView(products[0])
                }
            }
        }
        updateProductsVariantsView()
    }

    fun updateProductsVariantsView() {
        if (!inflated) return
        binding.loading.setVisible(isLoading)
        binding.loaded.setVisible(!isLoading)
    }

    /**
     * Products not flagged as a discount are ignored. A pattern's "#" is replaced by the price,
     * and without a pattern the raw price is shown.
     */
    fun updateProductView(productConfig: PaywallProductConfig) {
        if (!inflated) return
        if (!productConfig.isDiscount) return
        productConfig.subsPeriodText?.let { binding.periodText.text = it }
        binding.priceText.text =
            productConfig.priceTextPattern?.let { it.replace("#", productConfig.price) }
                ?: productConfig.price
        binding.priceOldText.text =
            productConfig.priceOldTextPattern?.let { it.replace("#", productConfig.priceOld.toString()) }
                ?: productConfig.priceOld
        // This adds the strike-through flag and keeps the other paint flags on this view.
        binding.priceOldText.paintFlags = binding.priceOldText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Cancelling the timer stops further ticks from posting countdown updates after release.
     */
    override fun release() {
        listener = null
        config?.release()
        config = null
        timer?.cancel()
        timer = null
    }

    override fun getView() = this

    lateinit var binding: Paywall6Binding
}
