/*
 * Shows a discount paywall that counts down to the end of a discount window, displays one
 * discounted product and passes buy and close clicks to a listener. Construction wires the clicks,
 * starts the discount, reads its end time and starts a one-second timer that posts updateTimerView
 * to the main thread. It also registers the view as a lifecycle observer so that onDestroy calls
 * release. The view starts invisible. show() marks it as showing, makes it visible and fades in
 * the close button. Text customisation from setPaywallData only takes effect while the view is
 * showing.
 */
package app.ui.paywall

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import android.view.LayoutInflater
import app.R
import app.databinding.Paywall4Binding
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

class PaywallDiscount1View(context: Context) : FrameLayout(context), PaywallView, DefaultLifecycleObserver {

    private var enableProgress = false
    private var enableCloseButton = true
    private var paywallData: PaywallData? = null
    private var viewListener: PaywallViewListener? = null

    val binding: Paywall4Binding = Paywall4Binding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Epoch milliseconds; stays -1 until init reads it from OnboardPaywall.
     */
    var discountEndTime = -1L
    var timer: Timer? = null
    private var showing = false

    init {
        val activity = context as? Activity
        // If the context is not a live Activity, no listeners or timer are set up, discountEndTime
        // stays -1 and the view is never made invisible.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // Product index 0 is always passed, because only the first product is shown.
            binding.buttonContinue.onClick { viewListener?.onBuyClicked(activity, 0) }
            binding.buttonClose.onClick { viewListener?.onClose() }
            binding.linkTextView.setOnLinkClickAction {
                AppUtils.googlePlaySubs(context)
            }
            timer?.cancel()
            timer = Timer()
            // TimerTask runs off the main thread, so each tick posts to the main looper before
            // touching views. The first tick fires after 1000 ms and then repeats every 1000 ms.
            timer?.schedule(object : TimerTask(){
                override fun run() {
                    Handler(Looper.getMainLooper()).post {
                        updateTimerView()
                    }
                }
            }, 1000, 1000)
            OnboardPaywall.startDiscount(context)
            discountEndTime = OnboardPaywall.getDiscountEndTime(context)
            // Fills the countdown text right away instead of waiting one second for the first
            // tick.
            updateTimerView()
            binding.buttonClose.setVisible(enableCloseButton)
            // During construction showing is false, so this returns at once. paywallData is null,
            // so the next call leaves the spinner visible.
            updateViewsFromCustomisation()
            updateProductViewsFromData()
            (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
            invisible()
        }
    }
    /**
     * Stays true until the first product is a discount product. The delayed check in show() reads
     * it.
     */
    var isLoading = true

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

    /**
     * Passing null sends the view back to the loading state.
     */
    override fun setPaywallData(paywallData: PaywallData?) {
        this.paywallData = paywallData
        updateViewsFromCustomisation()
        updateProductViewsFromData()
    }

    override fun show() {
        val activity = context as? Activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        activity.setNavBarLightFG(false)
        activity.setStatusBarLightFG(false)
        showing = true
        visible()
        viewListener?.onShow()
        updateCloseView()
        // 300 ms after showing, logs one event: the spinner event if the price is still loading,
        // otherwise the default-price event when remote config was not fetched successfully.
        this@PaywallDiscount1View.postDelayed({
            if (isLoading) {
                AppUtils.event("paywall_spinner_shown")
            } else {
                if (!RemoteConfig.isFetchedSuccess()) {
                    AppUtils.event("default_price_shown")
                }
            }
        }, 300)
        updateViewsFromCustomisation()
    }

    override fun hide() {
        showing = false
        invisible()
    }

    fun updateCloseView() {
        val config = paywallData?.viewCustomisation
        // The target alpha is the button's current alpha, or closeCrossTransparency read as a
        // percent (40 gives 0.4).
        var alpha = binding.buttonClose.alpha
        val transparency = config?.closeCrossTransparency
        if (config != null && transparency != null) {
            alpha = transparency.toInt() / 100f
            this@PaywallDiscount1View.binding.buttonClose.alpha = alpha
        }
        // The button is reset to fully transparent and then animated to the target alpha over
        // closeCrossTime seconds, or 10 s (10000 ms) if that is not set.
        binding.buttonClose.alpha = 0f
        binding.buttonClose.clearAnimation()
        var timeInSecs = 10
        val animationTime = config?.closeCrossTime
        if (config != null && animationTime  != null) {
            timeInSecs = animationTime
        }
        binding.buttonClose.animate().alpha(alpha).setDuration(1000 * timeInSecs.toLong())
    }

    fun updateTimerView() {
        // Whole seconds left, with each time truncated separately. For example, an end of 125900
        // ms and a now of 120100 ms gives 125 - 120 = 5. With discountEndTime at -1 the result is
        // negative.
        val time = (discountEndTime/1000 - System.currentTimeMillis()/1000).toInt()
        if (time <= 0) {
            // onClose must run before release, because release clears viewListener.
            viewListener?.onClose()
            release()
            return
        }
        val s = UiUtils.getTimeHourMinSecText(time)
        binding.timeText.text = s
    }

    fun resetViewsToDefault() {
        binding.title1.text = context.getString(R.string.paywall_title5)
        binding.title2.text = context.getString(R.string.paywall_title6)
        binding.percentText.text = context.getString(R.string.minus_n_percents)
        binding.buttonContinueText.text = context.getString(R.string.buy_with_discount_percent)
    }

    fun updateViewsFromCustomisation() {
        if (!showing) return
        val config = paywallData?.viewCustomisation
        val buttonText = config?.buttonText
        if (buttonText != null) {
            binding.buttonContinueText.text = buttonText
        }
        // The reset runs after buttonText is applied, so buttonText is applied again further down.
        // Titles are reset every call, so the appended narrow no-break space never stacks up.
        // Feature texts are not reset, so old values stay when a feature is missing.
        resetViewsToDefault()
        val title1 = config?.titles?.getOrNull(0)
        if (title1 != null) {
            binding.title1.text = title1
        }
        val title2 = config?.titles?.getOrNull(1)
        if (title2 != null) {
            binding.title2.text = title2
        }
        binding.title1.text = "${binding.title1.text}\u202F"
        binding.title2.text = "${binding.title2.text}\u202F"
        //features
        val feature1 = config?.features?.getOrNull(0)
        if (feature1 != null) {
            binding.feature1.text = feature1
        }
        val feature2 = config?.features?.getOrNull(1)
        if (feature2 != null) {
            binding.feature2.text = feature2
        }
        val feature3 = config?.features?.getOrNull(2)
        if (feature3 != null) {
            binding.feature3.text = feature3
        }
        val feature4 = config?.features?.getOrNull(3)
        if (feature4 != null) {
            binding.feature4.text = feature4
        }
        val feature5 = config?.features?.getOrNull(4)
        if (feature5 != null) {
            binding.feature5.text = feature5
        }
        val feature6 = config?.features?.getOrNull(5)
        if (feature6 != null) {
            binding.feature6.text = feature6
        }
        val text2 = config?.buttonText
        if (text2 != null) {
            binding.buttonContinueText.text = text2
        }
        val text3 = config?.smallText
        if (text3 != null) {
            binding.linkTextView.text = text3
            binding.linkTextView.updateSpans()
        }
        //product text
        val product = paywallData?.productsData?.getOrNull(0)
        val discount2 = product?.discountPercent
        if (product != null && discount2  != null) {
            binding.percentText.text = binding.percentText.text.toString().replace("#", discount2.toInt().toString())
            binding.buttonContinueText.text = binding.buttonContinueText.text.toString().replace("#", discount2.toInt().toString())
        }
    }

    fun updateProductViewsFromData() {
        val productViews: List<PaywallProductData>? = paywallData?.productsData
        isLoading = true
        // Prices replace the spinner only when the first product exists and is a discount product.
        // Any other product list keeps isLoading true.
        if (!productViews.isNullOrEmpty() && productViews[0].isDiscount) {
            isLoading = false
            updateProductView(productViews[0])
        }
        updateProductsVariantsView()
    }

    fun updateProductsVariantsView() {
        binding.loading.setVisible(isLoading)
        binding.priceText.setVisible(!isLoading)
        binding.priceOldText.setVisible(!isLoading)
        binding.periodText.setVisible(!isLoading)
    }

    fun updateProductView(productConfig: PaywallProductData) {
        // Non-discount products leave the earlier price texts as they were.
        if (!productConfig.isDiscount) return
        val periodText = productConfig.periodText
        if (periodText != null) {
            binding.periodText.text = periodText
        }
        binding.priceText.text = productConfig.price
        binding.priceOldText.text = productConfig.priceOld
        // Adds strike-through and keeps the other paint flags.
        binding.priceOldText.paintFlags = binding.priceOldText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * The product index is ignored; only the loading and price visibility is applied again.
     */
    override fun selectProduct(product: Int) {
        updateProductsVariantsView()
    }

    /**
     * Can run more than once: from the countdown reaching zero, from onDestroy or from a caller.
     * It does not hide or detach the view.
     */
    override fun release() {
        paywallData = null
        viewListener = null
        timer?.cancel()
        timer = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }

    override fun getView(): PaywallDiscount1View {
        return this
    }

}
