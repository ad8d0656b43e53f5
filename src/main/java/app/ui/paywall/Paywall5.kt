/*
 * A FrameLayout paywall that builds its layout only when its context is an Activity that is
 * neither finishing nor destroyed. It then fills texts, colors and a single discount product from
 * a PaywallConfig, and counts down each second to the discount end time. setConfig stores the
 * config and triggers tryInflate, after an orientation switch when enableOrientation is set. Every
 * view update returns early until inflated is true. When the countdown reaches zero, the
 * listener's onClose runs and release drops the listener, config and timer.
 */
package app.ui.paywall

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.OnboardAndPaywall
import app.R
import app.databinding.Paywall5Binding
import com.p.alleria.ui.UiUtils
import com.p.alleria.ui.activityFadeInOut
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setOrientationAndRun
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import shared.AppUtils
import shared.paywall.Paywall
import shared.paywall.PaywallConfig
import shared.paywall.PaywallListener
import shared.paywall.PaywallProductConfig

class Paywall5 @JvmOverloads constructor(
    context: Context
) : FrameLayout(context), Paywall {

    private var listener: PaywallListener? = null
    lateinit var binding: Paywall5Binding
    private var config: PaywallConfig? = null
    override var enableBackground = true
    override var enableOrientation = true
    override var enableCloseButton = true
    override var enableProgress = false
    /**
     * Set only after the binding exists, so the guarded update methods never read the lateinit
     * binding before inflation.
     */
    private var inflated = false
    /**
     * Epoch milliseconds at which the discount ends; stays 0 until tryInflate reads it.
     */
    var discountEndTime = 0L
    var timer : Timer? = null


    override fun getView() = this

    fun getConfig(): PaywallConfig? = config

    override fun setListener(listener: PaywallListener?) {
        this.listener = listener
    }

    /**
     * If the context is not a live Activity, nothing happens and inflated stays false, so a later
     * call can still inflate.
     */
    fun tryInflate(){
        if(inflated) return

        (context as? Activity)?.apply {
            if(!isFinishing && !isDestroyed){

                // attachToRoot is true, so the inflated layout becomes this view's child.
                binding = Paywall5Binding.inflate(
                    LayoutInflater.from(context),
                    this@Paywall5,
                    true
                )

                inflated = true

                listener?.onShow()

                setNavBarLightFG(true)
                setStatusBarLightFG(true)

                binding.buttonContinue.onClick {
                    // Passes index 0, the same product that updateProductViewsFromConfig shows.
                    config?.purchaseAction?.invoke(0)
                }

                binding.buttonClose.onClick {
                    listener?.onClose()
                }

                binding.buttonClose.setVisible(enableCloseButton)

                binding.linkTextView.setOnLinkClickAction {
                    AppUtils.showGooglePlaySubscriptions(context)
                }

                // Texts are applied before the product views, from the config stored by setConfig.
                updateViewsFromConfig()
                updateProductViewsFromConfig()

                // refresh the countdown once per second on the UI thread
                timer?.cancel()
                // The first tick comes after one second, then one every second; post moves each
                // update from the Timer's thread onto the view's thread.
                timer =  Timer()
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        post {
                            updateTimerView()
                        }
                    }
                }, 1000, 1000)

                OnboardAndPaywall.startDiscount(context)

                // Read after startDiscount; the direct updateTimerView call below shows the time
                // at once instead of waiting for the first tick.
                discountEndTime = OnboardAndPaywall.getDiscountEndTime(context)

                updateTimerView()
            }
        }
    }

    fun updateTimerView(){

        if(!inflated){
            return
        }

        // Both times are truncated to whole seconds before subtracting, e.g. an end of 10500 ms at
        // 9900 ms now gives 10 - 9 = 1 second left.
        val endTime0 = ((discountEndTime / TimeUnit.SECONDS.toMillis(1)) - (System.currentTimeMillis() / TimeUnit.SECONDS.toMillis(1))).toInt()

        if(endTime0 <= 0){
            // onClose is called before release, because release sets the listener to null.
            listener?.onClose()
            release()
            return
        }

        binding.timeText.text = UiUtils.getTimeHourMinSecText(endTime0)
    }

    override fun setConfig(config: PaywallConfig?) {

        this.config = config

        if(enableOrientation){
            activityFadeInOut()
            // Falls back to "vert" when config or its orientation is null; tryInflate runs in the
            // callback.
            setOrientationAndRun(config?.orientation ?: "vert") {
                tryInflate()
            }
        }else{
            tryInflate()
        }

        // These return early while inflation is still pending; once inflated, tryInflate applies
        // them itself.
        updateViewsFromConfig()
        updateProductViewsFromConfig()
    }

    /**
     * Restores the templates so each call to updateViewsFromConfig replaces "#" in fresh text, not
     * in text already filled in by an earlier call.
     */
    fun resetViewsToDefault(){
        if(!inflated){
            return
        }

        binding.apply {
            title.text = context.getString(R.string.paywall_title4)
            percentText.text = context.getString(R.string.minus_n_percents)
            buttonContinueText.text = context.getString(R.string.buy_with_discount_percent)
        }
    }


    fun updateViewsFromConfig(){
        if(!inflated){
            return
        }

        resetViewsToDefault()

        // Only the first title is used; without one, the default title stays.
        config?.titles
            ?.getOrNull(0)
            ?.apply {
                binding.title.text = this
            }

        // append a narrow no-break space to the title
        binding.title.text = binding.title.text.toString() + "\u202f"

        // Features 0 to 5 map to feature1 to feature6. They are not reset, so a shorter list keeps
        // earlier texts.
        config?.features
            ?.getOrNull(0)
            ?.apply {
                binding.feature1.text = this
            }

        config?.features
            ?.getOrNull(1)
            ?.apply {
                binding.feature2.text = this
            }

        config?.features
            ?.getOrNull(2)
            ?.apply {
                binding.feature3.text = this
            }

        config?.features
            ?.getOrNull(3)
            ?.apply {
                binding.feature4.text = this
            }

        config?.features
            ?.getOrNull(4)
            ?.apply {
                binding.feature5.text = this
            }

        config?.features
            ?.getOrNull(5)
            ?.apply {
                binding.feature6.text = this
            }

        // This runs before the discount step, so a "#" in a configured button text is also
        // replaced.
        config?.buttonText?.apply {
            binding.buttonContinueText.text = this
        }

        config?.smallText?.apply {
            binding.linkTextView.text = this
            binding.linkTextView.updateLinks()
        }

        config?.products
            ?.getOrNull(0)
            ?.discountPercent
            ?.apply {
                // For example, a discount of 40 turns every "#" in both texts into 40.
                val p = this.toInt()

                // "#" in the default texts is replaced by the discount percent
                val percentText = binding.percentText.text.toString().replace("#", "$p")
                binding.percentText.text = percentText

                val butStr = binding.buttonContinueText.text.toString().replace("#", "$p")
                binding.buttonContinueText.text = butStr
            }

        config?.buttonColor?.apply {
            // Tints the button background drawable with the configured color value.
            binding.buttonContinue.background.setTint(this.toInt())
        }

        config?.buttonTextColor?.apply {
            binding.buttonContinueText.setTextColor(this.toInt())
        }
    }

    /**
     * Stays true until a discount product is found; it decides between the loading indicator and
     * the price views.
     */
    var isLoading = true

    fun updateProductViewsFromConfig(){

        if(!inflated){
            return
        }

        isLoading = true

        config?.products?.apply {
            // Only the first product counts, and only when it is marked as a discount; otherwise
            // loading stays visible.
            if(this.isNotEmpty() && this[0].isDiscount){
                isLoading = false
                updateProductView(this[0])
            }
        }

        updateProductsVariantsView()
    }

    fun updateProductsVariantsView(){

        if(!inflated){
            return
        }

        binding.loading.setVisible(isLoading)
        binding.priceText.setVisible(!isLoading)
        binding.priceOldText.setVisible(!isLoading)
        binding.periodText.setVisible(!isLoading)
    }


    fun updateProductView(productConfig: PaywallProductConfig) {
        if(!inflated){
            return
        }

        // A non-discount product leaves the price views as they were.
        if(!productConfig.isDiscount){
            return
        }

        // A null period text keeps the previous text.
        if(productConfig.subsPeriodText != null){
            binding.periodText.text = productConfig.subsPeriodText
        }

        // A "#" in the pattern is replaced by the price; without a pattern the raw price is shown.
        binding.priceText.text = productConfig.priceTextPattern?.replace("#", productConfig.price) ?: productConfig.price
        binding.priceOldText.text = productConfig.priceOldTextPattern?.replace("#", productConfig.priceOld.toString()) ?: productConfig.priceOld
        // This assignment adds the strike-through flag and keeps the other paint flags.
        binding.priceOldText.paintFlags = binding.priceOldText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * Also reached from updateTimerView when time runs out; the view itself stays in place.
     */
    override fun release() {
        listener = null
        // The config is released before it is dropped, so it is no longer available to the button
        // action.
        config?.release()
        config = null
        timer?.cancel()
        timer = null
    }
}
