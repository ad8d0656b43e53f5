/*
 * A discount paywall shown as a full-screen layout: it sends buy, close and link clicks to a
 * PaywallViewListener and counts down once a second to a discount end time. When that time passes
 * it asks the listener to close and then releases itself. All setup in init runs only when the
 * context is a live Activity, and the view stays invisible until show() is called. The host
 * supplies the listener and PaywallData; text customisation applies only while showing is true, so
 * show() applies it again. release() drops the data, the listener and the timer, and it also runs
 * when the observed lifecycle is destroyed.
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
import app.databinding.Paywall5Binding

import com.p.alleria.remoteconfig.RemoteConfig
import com.p.alleria.ui.UiUtils
import com.p.alleria.ui.invisible
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import com.p.alleria.ui.visible

import java.util.Timer
import java.util.TimerTask

import shared.AppUtils
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.paywall.PaywallData
import shared.onboard_paywall.paywall.PaywallProductData
import shared.onboard_paywall.paywall.PaywallView
import shared.onboard_paywall.paywall.PaywallViewListener

class PaywallDiscount2View(context: Context) : FrameLayout(context), PaywallView, DefaultLifecycleObserver {
    private var enableProgress = false
    private var viewListener: PaywallViewListener? = null
    private var paywallData: PaywallData? = null
    private var enableCloseButton: Boolean = false
    /**
     * Gates updateViewsFromCustomisation: texts from PaywallData are applied only between show()
     * and hide().
     */
    private var showing = false
    var timer: Timer? = null
    /**
     * Epoch milliseconds read from OnboardPaywall; updateTimerView compares it with
     * System.currentTimeMillis().
     */
    var discountEndTime = 0L
    /**
     * True until the first product in the data is a discount product; it decides whether the
     * spinner or the price texts are visible, and which analytics event show() logs.
     */
    var isLoading = false

    val binding = Paywall5Binding.inflate(LayoutInflater.from(context), this, true)

    init {
        enableCloseButton = true
        val activity = context as? Activity
        // For any other context, no click handlers, timer or lifecycle observer are set up; only
        // isLoading is set.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.setNavBarLightFG(false)
            activity.setStatusBarLightFG(false)

            binding.buttonContinue.onClick {
                // Index 0 is passed because this layout shows only the first product.
                viewListener?.onBuyClicked(activity, 0)
            }
            binding.buttonClose.onClick {
                viewListener?.onClose()
            }
            binding.linkTextView.setOnLinkClickAction {
                AppUtils.googlePlaySubs(context)
            }
            // Cancels any earlier timer before replacing it, so two countdowns never run at once.
            timer?.cancel()
            timer = Timer()
            timer?.schedule(
                object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's own thread, so the update is posted to the
                        // view's thread before it touches any views.
                        post {
                            updateTimerView()
                        }
                    }
                },
                1000, // delay
                1000, // period
            )
            // The discount is started before its end time is read, so discountEndTime refers to
            // the discount that is now running.
            OnboardPaywall.startDiscount(context)
            discountEndTime = OnboardPaywall.getDiscountEndTime(context)
            // Drawn at once so the countdown text is not stale during the timer's first one-second
            // delay.
            updateTimerView()

            binding.buttonClose.setVisible(enableCloseButton)
            // Here showing is false and paywallData is null, so this call returns without changing
            // any text.
            updateViewsFromCustomisation()
            updateProductViewsFromData()
            (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
            invisible()
        }
        isLoading = true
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

    override fun setPaywallData(paywallData: PaywallData?) {
        this.paywallData = paywallData
        // Texts change here only if the view is already showing; otherwise show() applies them
        // later.
        updateViewsFromCustomisation()
        updateProductViewsFromData()
    }

    override fun show() {
        val activity = context as? Activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.setNavBarLightFG(false)
            activity.setStatusBarLightFG(false)
            showing = true
            this.visible()

            viewListener?.onShow()
            updateCloseView()
            // After 300 ms at most one event is logged: the spinner event if prices are still
            // loading, or else the default-price event if remote config did not fetch
            // successfully.
            postDelayed(
                {
                    if (isLoading) {
                        AppUtils.event("paywall_spinner_shown")
                    } else if (!RemoteConfig.isFetchedSuccess()) {
                        AppUtils.event("default_price_shown")
                    }
                },
                300,
            )
            // Runs after showing is set to true, so the customised texts are applied this time.
            updateViewsFromCustomisation()
        }
    }

    override fun hide() {
        showing = false
        this.invisible()
    }

    fun updateCloseView() {
        val viewCustomisation = paywallData?.viewCustomisation
        val transparentProgress = viewCustomisation?.closeCrossTransparency
        if (transparentProgress != null) {
            // closeCrossTransparency is a percentage, so 40 gives a target alpha of 0.4; with no
            // value, the target is the button's current alpha.
            binding.buttonClose.alpha = transparentProgress / 100f
        }
        val alpha = binding.buttonClose.alpha
        binding.buttonClose.alpha = 0f
        binding.buttonClose.clearAnimation()
        // The button fades from 0 to the target alpha over closeCrossTime seconds, which defaults
        // to 10 (10000 ms).
        binding.buttonClose
            .animate()
            .alpha(alpha)
            .setDuration((viewCustomisation?.closeCrossTime ?: 10) * 1000L)
    }

    fun updateTimerView() {
        // Both times are truncated to whole seconds before subtracting; an end of 125900 ms with
        // now at 120100 ms gives 125 - 120 = 5.
        val remainSeconds =
            (
                discountEndTime / 1000 -
                    System.currentTimeMillis() / 1000
            ).toInt()
        if (remainSeconds <= 0) {
            // onClose must run before release(), because release() sets the listener to null;
            // release() also cancels this timer.
            viewListener?.onClose()
            release()
        } else {
            binding.timeText.text = UiUtils.getTimeHourMinSecText(remainSeconds)
        }
    }

    fun resetViewsToDefault() {
        // reset views to default values
        binding.title.text = context.getString(R.string.paywall_title4)
        // Restoring the defaults lets the '#' substitution below start from fresh text, so an
        // earlier discount value is not kept.
        binding.percentText.text = context.getString(R.string.minus_n_percents)
        binding.buttonContinueText.text = context.getString(R.string.buy_with_discount_percent)
    }

    fun updateViewsFromCustomisation() {
        if (!showing) return
        val viewCustomisation = paywallData?.viewCustomisation
        // replace generic strings with customized ones
        viewCustomisation?.buttonText?.let { text ->
            binding.buttonContinueText.text = text
        }
        // Overwrites the button text set just above, so only the buttonText assignment further
        // down takes effect.
        resetViewsToDefault()

        // do strings for the normal design
        viewCustomisation?.titles?.getOrNull(0)?.let { text ->
            binding.title.text = text
        }
        // Appends a narrow no-break space (U+202F) to whichever title ended up set.
        binding.title.text = binding.title.text.toString() + "\u202F"
        // Each feature is replaced only if the list has an entry at that index; a missing entry
        // leaves the layout's text unchanged.
        viewCustomisation?.features?.getOrNull(0)?.let { text ->
            binding.feature1.text = text
        }
        viewCustomisation?.features?.getOrNull(1)?.let { text ->
            binding.feature2.text = text
        }
        viewCustomisation?.features?.getOrNull(2)?.let { text ->
            binding.feature3.text = text
        }
        viewCustomisation?.features?.getOrNull(3)?.let { text ->
            binding.feature4.text = text
        }
        viewCustomisation?.features?.getOrNull(4)?.let { text ->
            binding.feature5.text = text
        }
        viewCustomisation?.features?.getOrNull(5)?.let { text ->
            binding.feature6.text = text
        }
        viewCustomisation?.buttonText?.let { text ->
            binding.buttonContinueText.text = text
        }
        viewCustomisation?.smallText?.let { text ->
            binding.linkTextView.text = text
            binding.linkTextView.updateSpans()
        }

        // update data with variables
        val productsData = paywallData?.productsData

        // update generic strings
        productsData?.getOrNull(0)?.let { product ->
            product.discountPercent?.let { discount ->
                binding.percentText.text = binding.percentText.text.toString().replace("#", discount.toString())
                binding.buttonContinueText.text =
                    binding.buttonContinueText.text.toString().replace("#", discount.toString())
            }
        }
    }

    fun updateProductViewsFromData() {
        val productsData = paywallData?.productsData
        // Loading stays true unless the data has a first product and it is a discount product;
        // empty or null data keeps the spinner.
        isLoading = true
        if (productsData != null && productsData.isNotEmpty() && productsData[0].isDiscount) {
            isLoading = false
            updateProductView(productsData[0])
        }
        updateProductsVariantsView()
    }

    fun updateProductsVariantsView() {
        // The spinner and the three price texts are always shown in opposite states.
        binding.loading.setVisible(isLoading)
        binding.priceText.setVisible(!isLoading)
        binding.priceOldText.setVisible(!isLoading)
        binding.periodText.setVisible(!isLoading)
    }

    fun updateProductView(productConfig: PaywallProductData) {
        // Non-discount products leave the price texts unchanged; a null periodText keeps the
        // previous period text.
        if (!productConfig.isDiscount) return
        if (productConfig.periodText != null) {
            binding.periodText.text = productConfig.periodText
        }
        binding.priceText.text = productConfig.price
        binding.priceOldText.text = productConfig.priceOld
        binding.priceOldText.apply {
            // This adds strike-through and keeps the other paint flags.
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }

    override fun selectProduct(product: Int) {
        // The product index is ignored; only the spinner and price visibility are refreshed.
        updateProductsVariantsView()
    }

    override fun release() {
        // After this call no listener callbacks are made; calling it again only repeats the same
        // null assignments.
        paywallData = null
        viewListener = null
        timer?.cancel()
        timer = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Registered in init when the context is a LifecycleOwner, so destroying that owner stops
        // the countdown.
        release()
    }

    override fun getView(): PaywallDiscount2View {
        return this
    }
}
