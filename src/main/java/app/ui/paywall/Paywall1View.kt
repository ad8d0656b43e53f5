/*
 * Builds a paywall screen as a FrameLayout that shows one, two or three subscription products, a
 * continue button, a close button and feature texts, styled from a PaywallData object. Data comes
 * in through setPaywallData, which fills the product buttons via updateProductViewsFromData and
 * the texts and colors via updateViewsFromCustomisation. User taps go out only through the
 * PaywallViewListener. Customisation is applied only while showing is true, so show() applies it
 * again after setting that flag. show() also starts the close-button fade and the looping button
 * animations, which release() cancels, and release() runs on the host's onDestroy when the context
 * is a LifecycleOwner.
 */
package app.ui.paywall

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Paint.STRIKE_THRU_TEXT_FLAG
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.R
import app.databinding.Paywall1Binding
import com.p.alleria.remoteconfig.RemoteConfig
import com.p.alleria.ui.gone
import com.p.alleria.ui.invisible
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import com.p.alleria.ui.visible
import shared.AppUtils
import shared.onboard_paywall.paywall.PaywallData
import shared.onboard_paywall.paywall.PaywallProductData
import shared.onboard_paywall.paywall.PaywallView
import shared.onboard_paywall.paywall.PaywallViewListener
import android.widget.FrameLayout

class Paywall1View(context: Context) : FrameLayout(context), PaywallView, DefaultLifecycleObserver {
    val binding = Paywall1Binding.inflate(LayoutInflater.from(context), this, true)

    private var viewListener: PaywallViewListener? = null
    override val view: Paywall1View
        get() = this
    private var paywallData: PaywallData? = null
    private var enableCloseButton: Boolean = true
    private var showing = false
    private var enableProgress = false

    /**
     * Number of product layouts in use, from 0 to 3. A value of 0 shows the loading spinner, and
     * the value decides which button set updateProductView fills.
     */
    var productsCount = 0
    /**
     * Index into productsData of the highlighted product, sent with the buy click. Only
     * selectProduct changes it; product clicks just report their index to the listener.
     */
    var selectedProduct = 0

    init {
        // Wiring and the initial hide happen only for a live Activity context. Any other context
        // leaves the view visible with no click handlers.
        val activity = context as? Activity
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            binding.product0Button.setOnButtonClick { viewListener?.onProductClicked(0) }
            // In the two-product layout, product1Button and product2Button map to indexes 0 and 1,
            // just as product31 to product33 map to 0, 1 and 2 below.
            binding.product1Button.setOnButtonClick { viewListener?.onProductClicked(0) }
            binding.product2Button.setOnButtonClick { viewListener?.onProductClicked(1) }

            binding.product31Button.setOnButtonClick { viewListener?.onProductClicked(0) }
            binding.product32Button.setOnButtonClick { viewListener?.onProductClicked(1) }
            binding.product33Button.setOnButtonClick { viewListener?.onProductClicked(2) }

            binding.buttonContinue.onClick { viewListener?.onBuyClicked(activity, selectedProduct) }
            binding.buttonClose.onClick { viewListener?.onClose() }

            binding.linkTextView.setOnLinkClickAction {
                AppUtils.googlePlaySubs(context)
            }

            // Initial states come from the field defaults: progress hidden, close button shown.
            binding.progressBar?.setVisible(enableProgress)
            binding.buttonClose.setVisible(enableCloseButton)
            updateViewsFromCustomisation()
            updateProductViewsFromData()
            (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
            // The view stays hidden until show() is called.
            invisible()
        }
    }

    override fun setViewListener(viewListener: PaywallViewListener?) {
        this.viewListener = viewListener
    }

    override fun enableCloseButton(enable: Boolean) {
        enableCloseButton = enable
        binding.buttonClose.setVisible(enableCloseButton)
    }

    override fun selectProduct(product: Int) {
        selectedProduct = product
        updateProductsVariantsView()
    }

    override fun enableProgressBar(enable: Boolean) {
        enableProgress = enable
        binding.progressBar?.setVisible(enableProgress)
    }

    override fun setPaywallData(paywallData: PaywallData?) {
        this.paywallData = paywallData
        updateViewsFromCustomisation()
        updateProductViewsFromData()
    }

    override fun show() {
        val activity = context as? Activity
        // Uses the same live-Activity guard as init, so nothing is shown for a finishing or
        // destroyed activity.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        context.setNavBarLightFG(true)
        context.setStatusBarLightFG(true)

        // showing must be true before the updateViewsFromCustomisation call at the end, which
        // returns early otherwise.
        showing = true
        visible()
        viewListener?.onShow()
        updateCloseView()
        updateButtonShine()

        binding.blurView.setClipToOutline(true)
        // The features start slightly offset and slide back to 0 over one second.
        binding.features.translationX = 0.1f
        binding.features.clearAnimation()
        binding.features.animate().translationX(0.0f).setDuration(1000)

        // After 300 ms, logs at most one analytics event: the spinner event if no products have
        // arrived yet, otherwise the default-price event if remote config has not fetched
        // successfully.
        postDelayed({
            if (productsCount <= 0) {
                AppUtils.event("paywall_spinner_shown")
            } else if (!RemoteConfig.isFetchedSuccess()) {
                AppUtils.event("default_price_shown")
            }
        }, 300)
        updateViewsFromCustomisation()
    }

    override fun hide() {
        showing = false
        invisible()
    }

    /**
     * Fades the close button in from 0 to its target alpha over closeCrossTime seconds, 10 by
     * default. With closeCrossTransparency 60, the target is 0.6 and the fade lasts 10000 ms;
     * without it, the target is whatever alpha the button already had.
     */
    fun updateCloseView() {
        var t = 0.0f
        paywallData?.viewCustomisation?.closeCrossTransparency?.let {
            t = it / 100.0f
            binding.buttonClose.alpha = t
        }
        t = binding.buttonClose.alpha
        binding.buttonClose.alpha = 0.0f
        binding.buttonClose.clearAnimation()
        binding.buttonClose.animate().alpha(t).setDuration(1000L * (paywallData?.viewCustomisation?.closeCrossTime ?: 10))
    }

    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null

    /**
     * Cancels any running animators first, so repeated show() calls don't stack loops. When
     * buttonAnimate is false or null, the shine is hidden and nothing animates.
     */
    fun updateButtonShine() {
        animButton?.cancel()
        animButton = null
        animShine?.cancel()
        animShine = null
        if (paywallData?.viewCustomisation?.buttonAnimate != true) {
            binding.buttonShine.gone()
            return
        }
        binding.buttonShine.visible()
        paywallData?.viewCustomisation?.buttonAnimateColor?.let {
            binding.buttonShine.setColorFilter(it)
        }

        // Button pulses near the end of each cycle
        ValueAnimator.ofFloat(0.0f, 0f, 0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.3f, 1f, 0f).apply {
            addUpdateListener {
                binding.buttonContinue.scaleX = 0.8f + 0.2f * (1.0f - it.animatedValue as Float)
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = 3000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
            animButton = this
        }

        // Shine sweeps across the button, then waits
        ValueAnimator.ofFloat(0.0f, 1f, 1f, 1f, 1f).apply {
            addUpdateListener {
                // At v = 0 the shine sits just left of the button, and at v = 1 just past its
                // right edge; with a 40 px shine and a 200 px button it moves from -40 to 200.
                // Keyframes 0, 1, 1, 1, 1 give four equal linear segments, so the sweep takes the
                // first 1000 ms and the shine then rests past the edge for 3000 ms.
                binding.buttonShine.translationX = -binding.buttonShine.width + (binding.buttonContinue.width + binding.buttonShine.width) * (it.animatedValue as Float)
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = LinearInterpolator()
            duration = 4000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
            animShine = this
        }
    }

    fun updateViewsFromCustomisation() {
        // Before show() sets showing, this does nothing, so customisation passed earlier takes
        // effect only when show() calls it again.
        if (!showing) return

        paywallData?.viewCustomisation?.buttonText?.let {
            binding.buttonContinueText.text = it
        }

        // Alternate title when some product has no free trial
        if (paywallData?.productsData?.all { it.trialDays > 0 } == false) {
            // The check is false only for a non-empty list with a product whose trialDays is 0 or
            // less. A null list gives null and an empty list gives true, so in both cases the
            // default title stays.
            binding.title.setText(R.string.paywall_title7)
            binding.titleFor3Products?.setText(R.string.paywall_title7)
        }
        // A titles entry at index 0, when present, overrides the alternate title because it is
        // applied afterwards.
        paywallData?.viewCustomisation?.titles?.getOrNull(0)?.let {
            binding.title.text = it
            binding.titleFor3Products?.text = it
        }

        // Each feature line is replaced only if the list has that index; missing entries keep the
        // layout's text.
        paywallData?.viewCustomisation?.features?.getOrNull(0)?.let {
            binding.feature1.text = it
        }

        paywallData?.viewCustomisation?.features?.getOrNull(1)?.let {
            binding.feature2.text = it
        }

        paywallData?.viewCustomisation?.features?.getOrNull(2)?.let {
            binding.feature3.text = it
        }

        paywallData?.viewCustomisation?.smallText?.let {
            binding.linkTextView.text = it
            binding.linkTextView.updateSpans()
        }

        paywallData?.viewCustomisation?.buttonColor?.let {
            binding.buttonContinue.background.setTint(it)
        }

        paywallData?.viewCustomisation?.buttonTextColor?.let {
            binding.buttonContinueText.setTextColor(it)
        }
        paywallData?.viewCustomisation?.priceTransparency?.let {
            // Transparency values are percentages: 100 gives alpha 1.0 and 50 gives 0.5. Only the
            // single-product price text is affected.
            binding.product0PriceText.alpha = it / 100.0f
        }
    }

    fun updateProductViewsFromData() {
        // Lists longer than 3 are capped at 3 and the extra products are ignored, while a null or
        // empty list leaves 0, which shows the spinner. productsCount must be set before
        // updateProductView runs, because that method picks the button set from it.
        productsCount = 0
        paywallData?.productsData?.let {
            if (it.size == 1) {
                productsCount = 1
                updateProductView(0, it[0])
            }
            if (it.size == 2) {
                productsCount = 2
                updateProductView(0, it[0])
                updateProductView(1, it[1])
            }
            if (it.size >= 3) {
                productsCount = 3
                updateProductView(0, it[0])
                updateProductView(1, it[1])
                updateProductView(2, it[2])
            }
        }
        updateProductsVariantsView()
    }

    private fun hideAllVariants() {
        binding.loading.gone()
        binding.product0Button.gone()
        binding.product0PriceText.gone()
        binding.product1Button.gone()
        binding.product2Button.gone()
        binding.product31Button.gone()
        binding.product32Button.gone()
        binding.product33Button.gone()
    }

    fun updateProductsVariantsView() {
        // Every variant is hidden first, so after each call only one product set or the spinner is
        // visible.
        hideAllVariants()

        // Titles are switched only when the layout provides titleFor3Products; with three products
        // that title replaces title.
        binding.titleFor3Products?.let {
            binding.title.setVisible(productsCount < 3)
            binding.titleFor3Products?.setVisible(productsCount >= 3)
        }

        if (productsCount == 0) {
            binding.loading.visible()
        }

        // The single-product layout shows no selection highlight.
        if (productsCount == 1) {
            binding.product0Button.visible()
            binding.product0PriceText.visible()
        }
        if (productsCount == 2) {
            binding.product1Button.visible()
            binding.product2Button.visible()
            // A selectedProduct outside the layout's range leaves no button highlighted.
            binding.product1Button.setIsSelected(selectedProduct == 0)
            binding.product2Button.setIsSelected(selectedProduct == 1)
        }

        if (productsCount == 3) {
            binding.product31Button.visible()
            binding.product32Button.visible()
            binding.product33Button.visible()
            binding.product31Button.setIsSelected(selectedProduct == 0)
            binding.product32Button.setIsSelected(selectedProduct == 1)
            binding.product33Button.setIsSelected(selectedProduct == 2)
        }
    }

    fun updateProductView(productId: Int, productConfig: PaywallProductData) {
        // Routes by productsCount, and an index that the current layout has no button for is
        // ignored.
        if (productsCount == 1 && productId == 0) {
            binding.product0Button.setData(productConfig)
            // Trial products use the after-free strings. Other products use the after-subscribing
            // set, which also passes a lifetime string.
            val price = if (productConfig.trialDays > 0) {
                productConfig.getPriceText(
                    context,
                    R.string.paywall_price_week_after_free2,
                    R.string.paywall_price_month_after_free2,
                    R.string.paywall_price_year_after_free2
                )
            } else {
                productConfig.getPriceText(
                    context,
                    R.string.paywall_price_week_after_subscribing,
                    R.string.paywall_price_month_after_subscribing,
                    R.string.paywall_price_year_after_subscribing,
                    R.string.paywall_price_lifetime_after
                )
            }

            if (!productConfig.isDiscount()) {
                binding.product0PriceText.text = price
                // Clears an earlier strike-through and keeps the other paint flags.
                binding.product0PriceText.setPaintFlags(binding.product0PriceText.paintFlags and STRIKE_THRU_TEXT_FLAG.inv())
            } else {
                // Discounted products show the price struck through.
                binding.product0PriceText.text = price
                binding.product0PriceText.setPaintFlags(binding.product0PriceText.paintFlags or STRIKE_THRU_TEXT_FLAG)
            }
        } else if (productsCount == 2) {
            if (productId == 0) {
                binding.product1Button.setData(productConfig)
            }
            if (productId == 1) {
                binding.product2Button.setData(productConfig)
            }
        } else if (productsCount == 3) {
            if (productId == 0) {
                binding.product31Button.setData(productConfig)
            }
            if (productId == 1) {
                binding.product32Button.setData(productConfig)
            }
            if (productId == 2) {
                binding.product33Button.setData(productConfig)
            }
        }
    }

    override fun release() {
        // Dropping the listener makes later clicks do nothing, and cancelling the infinite
        // animators stops their update listeners from touching the binding.
        paywallData = null
        viewListener = null
        animButton?.cancel()
        animButton = null
        animShine?.cancel()
        animShine = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Runs through the observer registered in init, which exists only when the context was a
        // live Activity that is also a LifecycleOwner.
        super.onDestroy(owner)
        release()
    }
}
