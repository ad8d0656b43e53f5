/*
 * Shows a full-screen paywall for one discounted product, with a countdown until the discount
 * ends. setConfig stores the config and, after an optional orientation change, calls tryInflate.
 * tryInflate inflates the layout once, wires the buttons, starts a once-a-second timer and reads
 * the discount end time. Views are reset to string resources and then overwritten with config
 * values. Price views show a loading state until the first product is a discount. When the
 * countdown reaches zero, the listener is told to close, and release cancels the timer and drops
 * the listener and config.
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
import app.databinding.Paywall4Binding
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

class Paywall4 @JvmOverloads constructor(
    context: Context
) : FrameLayout(context), Paywall {

    lateinit var binding: Paywall4Binding
    /**
     * Guards every view method, because touching the lateinit binding before inflation would
     * throw.
     */
    private var inflated = false
    var timer: Timer? = null
    private var listener: PaywallListener? = null
    private var config: PaywallConfig? = null
    /**
     * Epoch milliseconds; stays 0 until tryInflate reads it.
     */
    var discountEndTime: Long = 0
    override var enableProgress: Boolean = false
    override var enableBackground: Boolean = true
    override var enableOrientation: Boolean = true
    override var enableCloseButton: Boolean = true

    var isLoading: Boolean = true

    fun getConfig(): PaywallConfig? = config

    fun tryInflate() {
        if (inflated) return
        // Returns without setting inflated, so a later call can still inflate.
        val activity = context as? Activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return

        binding = Paywall4Binding.inflate(LayoutInflater.from(context), this, true)
        inflated = true

        listener?.onShow()

        activity.setNavBarLightFG(false)
        activity.setStatusBarLightFG(false)

        binding.buttonContinue.onClick {
            // Index 0 matches the single product that updateProductViewsFromConfig displays.
            config?.purchaseAction?.invoke(0)
        }
        binding.buttonClose.onClick {
            listener?.onClose()
        }
        binding.buttonClose.setVisible(enableCloseButton)

        binding.linkTextView.setOnLinkClickAction {
            AppUtils.showGooglePlaySubscriptions(context)
        }

        // isLoading still holds its initial true here, so the loading indicator shows and the
        // price views are hidden.
        updateProductsVariantsView()

        // Refresh the countdown every second on the main thread
        timer?.cancel()
        // TimerTask runs on the timer's own thread, and views may only change on the main thread,
        // so each tick posts the update there. The first tick comes 1000 ms after scheduling.
        timer = Timer().also {
            it.schedule(object : TimerTask() {
                override fun run() {
                    Handler(Looper.getMainLooper())
                        .post {
                            updateTimerView()
                        }
                }
            }, 1000, 1000)
        }

        updateViewsFromConfig()
        updateProductViewsFromConfig()

        // The discount must be started before its end time is read.
        OnboardAndPaywall.startDiscount(context)
        discountEndTime = OnboardAndPaywall.getDiscountEndTime(context)

        // Fills the countdown at once instead of leaving it blank until the first tick.
        updateTimerView()
    }

    fun updateTimerView() {
        if (!inflated) return

        // Both times are truncated to whole seconds before subtracting. For example, end 10_500 ms
        // and now 9_900 ms give 10 - 9 = 1 second left.
        val endTimeSeconds = discountEndTime / 1000
        val currentSeconds = System.currentTimeMillis() / 1000
        val remainingSeconds = (endTimeSeconds - currentSeconds).toInt()

        // onClose is called before release, because release nulls the listener. Release also
        // cancels the timer, so the ticks stop.
        if (remainingSeconds <= 0) {
            listener?.onClose()
            release()
        } else {
            binding.timeText.text = UiUtils.getTimeHourMinSecText(remainingSeconds)
        }
    }

    override fun setConfig(config: PaywallConfig?) {
        this.config = config

        if (enableOrientation) {
            // Falls back to "vert" when there is no config or no orientation.
            val orientation = config?.orientation ?: "vert"
            activityFadeInOut()
            setOrientationAndRun(orientation) {
                tryInflate()
            }
        } else {
            tryInflate()
        }

        // If inflation is deferred, these calls return early and tryInflate applies the config
        // itself. If the view is already inflated, tryInflate returns at once and these calls
        // apply the new config.
        updateViewsFromConfig()
        updateProductViewsFromConfig()
    }

    fun resetViewsToDefault() {
        if (!inflated) return
        binding.title1.setText(context.getString(R.string.paywall_title5))
        binding.title2.setText(context.getString(R.string.paywall_title6))
        binding.percentText.setText(context.getString(R.string.minus_n_percents))
        binding.buttonContinueText.setText(context.getString(R.string.buy_with_discount_percent))
    }

    fun updateViewsFromConfig() {
        if (!inflated) return
        // Resetting first clears values a new config omits and restores the "#" placeholders that
        // are replaced below.
        resetViewsToDefault()

        config?.titles?.getOrNull(0)?.let {binding.title1.setText(it)}
        config?.titles?.getOrNull(1)?.let {binding.title2.setText(it)}
        // Because of the reset, each call appends exactly one U+202F to each title, never more.
        binding.title1.setText("${binding.title1.text}\u202F")
        binding.title2.setText("${binding.title2.text}\u202F")

        config?.features?.getOrNull(0)?.let {binding.feature1.setText(it)}
        config?.features?.getOrNull(1)?.let {binding.feature2.setText(it)}
        config?.features?.getOrNull(2)?.let {binding.feature3.setText(it)}
        config?.features?.getOrNull(3)?.let {binding.feature4.setText(it)}
        config?.features?.getOrNull(4)?.let {binding.feature5.setText(it)}
        config?.features?.getOrNull(5)?.let {binding.feature6.setText(it)}

        config?.buttonText?.let {binding.buttonContinueText.setText(it) }
        config?.smallText?.let {
            binding.linkTextView.text = it
            binding.linkTextView.updateLinks()
        }

        // Every "#" is replaced, including in a config buttonText set above. For example, a
        // pattern such as "-#%" with percent 30 becomes "-30%".
        config?.products?.getOrNull(0)?.discountPercent?.let { percent ->
            binding.percentText.text = binding.percentText.text.toString().replace("#", percent.toString())
            binding.buttonContinueText.text = binding.buttonContinueText.text.toString().replace("#", percent.toString())
        }

        config?.buttonColor?.let { binding.buttonContinue.background.setTint(it)}
        config?.buttonTextColor?.let {binding.buttonContinueText.setTextColor(it)}
    }

    fun updateProductViewsFromConfig() {
        if (!inflated) return
        isLoading = true
        // let runs on a nullable list, so isNullOrEmpty covers a missing config. Only the first
        // product is checked; if it is not a discount, loading stays visible.
        config?.products.let {
            if (!it.isNullOrEmpty() && it[0].isDiscount) {
                isLoading = false
                updateProductView(it[0])
            }
        }
        updateProductsVariantsView()
    }

    fun updateProductsVariantsView() {
        if (!inflated) return
        binding.loading.setVisible(isLoading)
        binding.priceText.setVisible(!isLoading)
        binding.priceOldText.setVisible(!isLoading)
        binding.periodText.setVisible(!isLoading)
    }

    fun updateProductView(productConfig: PaywallProductConfig) {
        if (!inflated) return
        if (!productConfig.isDiscount) return

        // When subsPeriodText is null, periodText keeps its previous text.
        productConfig.subsPeriodText?.let {
            binding.periodText.text = it
        }

        // Each "#" in the pattern becomes the price; with no pattern, the raw price is shown.
        binding.priceText.setText(
            productConfig.priceTextPattern?.replace("#", productConfig.price) ?: productConfig.price
        )
        binding.priceOldText.setText(
            productConfig.priceOldTextPattern?.replace("#", "${productConfig.priceOld}") ?: productConfig.priceOld
        )

        // OR keeps the existing flags and adds strikethrough, so repeated calls change nothing.
        binding.priceOldText.paintFlags = binding.priceOldText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun setListener(listener: PaywallListener?) {
        this.listener = listener
    }

    override fun release() {
        listener = null
        // The config's own release runs before the reference is dropped.
        config?.release()
        config = null
        timer?.cancel()
        timer = null
    }

    override val view: Paywall4
        get() = this
}
