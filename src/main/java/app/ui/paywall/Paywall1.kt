/*
 * Shows a paywall as a FrameLayout that inflates its layout once, only after a config arrives and
 * the hosting Activity is still alive, then fills texts, colors and product rows from a
 * PaywallConfig. setConfig stores the config and calls tryInflate, either directly or after an
 * orientation change. Every update method returns early until inflation has happened, so the order
 * of calls does not matter. Click handlers and updateProductsVariantsView share isLoading,
 * isOneProduct and selectedProduct, and the continue button passes selectedProduct to the config's
 * purchaseAction.
 */
package app.ui.paywall

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import app.R
import app.databinding.Paywall1Binding
import com.p.alleria.ui.activityFadeInOut
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setOrientationAndRun
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import android.widget.FrameLayout
import shared.AppUtils
import shared.paywall.Paywall
import shared.paywall.PaywallConfig
import shared.paywall.PaywallListener
import shared.paywall.PaywallProductConfig

class Paywall1(context: Context) : FrameLayout(context), Paywall {

    /**
     * Touched only after inflated is true, which every update method checks first; reading it
     * earlier would throw.
     */
    lateinit var binding: Paywall1Binding

    override val view: Paywall1
        get() = this

    override var enableBackground: Boolean = true

    override var enableOrientation: Boolean = true

    override var enableCloseButton: Boolean = true

    override var enableProgress: Boolean = false

    /**
     * Stays true until a config with at least one product arrives, which keeps the loading view
     * shown and both product layouts hidden.
     */
    var isLoading = true

    /**
     * Chooses between the single-product views (product0) and the two-product views (product1 and
     * product2).
     */
    var isOneProduct = true

    /**
     * Index into config.products that is handed to purchaseAction; the buttons only ever set 0 or
     * 1.
     */
    var selectedProduct = 0

    var config: PaywallConfig? = null
        private set

    private var listener: PaywallListener? = null

    /**
     * Guards against inflating twice, since setConfig can reach tryInflate on every call.
     */
    private var inflated = false

    override fun setListener(listener: PaywallListener?) {
        this.listener = listener
    }

    /**
     * Does nothing if the context is not an Activity or the Activity is finishing or destroyed;
     * inflated then stays false, so a later setConfig tries again.
     */
    fun tryInflate() {
        if (inflated) {
            return
        }
        val act = context as? Activity ?: return
        if (act.isFinishing || act.isDestroyed) {
            return
        }
        // Passing true attaches the inflated views directly into this FrameLayout.
        binding = Paywall1Binding.inflate(LayoutInflater.from(context), this, true)
        inflated = true

        // Fires only on the first successful inflation, never on later setConfig calls.
        listener?.onShow()

        act.setNavBarLightFG(true)
        act.setStatusBarLightFG(true)

        // Used only by the single-product layout.
        binding.product0Button.onClick {
            selectedProduct = 0
            updateProductsVariantsView()
        }

        // In the two-product layout product1Button stands for product index 0
        binding.product1Button.onClick {
            selectedProduct = 0
            updateProductsVariantsView()
        }

        // The second product of the two-product layout maps to index 1.
        binding.product2Button.onClick {
            selectedProduct = 1
            updateProductsVariantsView()
        }

        // With a null config or a null purchaseAction the tap does nothing.
        binding.buttonContinue.onClick {
            config?.purchaseAction?.invoke(selectedProduct)
        }

        binding.buttonClose.onClick {
            listener?.onClose()
        }

        binding.linkTextView.setOnLinkClickAction {
            AppUtils.showGooglePlaySubscriptions(context)
        }

        // The enable flags are applied only here, so changing them after inflation does not change
        // these views.
        binding.buttonClose.setVisible(enableCloseButton)
        // The safe call is needed because ViewBinding makes a view nullable when it is absent from
        // some layout variants.
        binding.progressDots?.setVisible(enableProgress)

        // setConfig's own update calls may run before inflation, when tryInflate is deferred
        // behind the orientation change, and then they do nothing; these calls fill the fresh
        // views.
        updateViewsFromConfig()
        updateProductViewsFromConfig()
        updateProductsVariantsView()

        binding.blurView.clipToOutline = true

        // Starts the features block 0.1 px off and animates it back to 0 over 1000 ms; animate()
        // starts on its own without start().
        binding.features.translationX = 0.1f
        binding.features.clearAnimation()
        binding.features.animate()
            .translationX(0.0f)
            .setDuration(1000)

    }

    override fun setConfig(config: PaywallConfig?) {
        this.config = config

        // The fallback "hor" is used when either the config or its orientation is null.
        if (enableOrientation) {
            activityFadeInOut()
            setOrientationAndRun(config?.orientation ?: "hor") {
                tryInflate()
            }
        } else {
            tryInflate()
        }

        updateViewsFromConfig()
        updateProductViewsFromConfig()
    }

    /**
     * Null config fields leave the current text or color unchanged, and only the first title and
     * the first three features are read.
     */
    fun updateViewsFromConfig() {
        if (!inflated) {
            return
        }
        config?.buttonText?.let {
            binding.buttonContinueText.text = it
        }
        config?.titles?.getOrNull(0)?.let {
            binding.title.text = it
        }
        config?.features?.getOrNull(0)?.let {
            binding.feature1.text = it
        }
        config?.features?.getOrNull(1)?.let {
            binding.feature2.text = it
        }
        config?.features?.getOrNull(2)?.let {
            binding.feature3.text = it
        }
        config?.smallText?.let {
            binding.linkTextView.text = it
            binding.linkTextView.updateLinks()
        }
        config?.buttonColor?.let {
            binding.buttonContinue.background.setTint(it)
        }
        config?.buttonTextColor?.let {
            binding.buttonContinueText.setTextColor(it)
        }

    }

    fun updateProductViewsFromConfig() {
        if (!inflated) {
            return
        }
        // Reset first, so a config with a null or empty product list shows loading again.
        isLoading = true
        config?.products?.let { products ->
            if (products.size == 1) {
                isLoading = false
                isOneProduct = true
                updateProductView(0, products[0])
            }
            // For example, a list of three products gives isOneProduct false, and only products[0]
            // and products[1] are shown.
            if (products.size >= 2) {
                isLoading = false
                isOneProduct = false
                updateProductView(0, products[0])
                updateProductView(1, products[1])
            }
        }
        // Called even when there are no products, so the loading view reflects the reset.
        updateProductsVariantsView()
    }

    fun updateProductsVariantsView() {
        if (!inflated) {
            return
        }
        binding.loading.setVisible(isLoading)

        binding.product0Button.setVisible(isOneProduct && !isLoading)
        binding.product0PriceText.setVisible(isOneProduct && !isLoading)

        binding.product1Button.setVisible(!isOneProduct && !isLoading)
        binding.product2Button.setVisible(!isOneProduct && !isLoading)

        // The check marks follow selectedProduct in both layouts.
        binding.check1.setVisible(selectedProduct == 0)
        binding.check1unchecked.setVisible(selectedProduct != 0)

        binding.check2.setVisible(selectedProduct == 1)
        binding.check2unchecked.setVisible(selectedProduct != 1)

        // Dims the unselected product in the two-product layout to 0.6 alpha.
        if (selectedProduct == 0) {
            binding.product1Button.alpha = 1.0f
            binding.product2Button.alpha = 0.6f
        } else {
            binding.product1Button.alpha = 0.6f
            binding.product2Button.alpha = 1.0f
        }
    }

    /**
     * Routes the pair (isOneProduct, productId) to the product0, product1 or product2 views and
     * ignores any other pair, such as productId 1 in the single-product layout, so isOneProduct
     * must be set before calling.
     */
    fun updateProductView(productId: Int, productConfig: PaywallProductConfig) {
        if (!inflated) {
            return
        }
        if (isOneProduct && productId == 0) {
            // Without a discount, the trial text and the formatted price are shown; with a
            // discount, the current price goes on the main text and the old price is struck
            // through.
            if (!productConfig.isDiscount) {
                productConfig.trialPeriodText?.let {
                    binding.product0Text.text = it
                }
                binding.product0PriceText.text = productConfig.getPriceText(
                    context,
                    R.string.paywall_price_week_after_free2,
                    R.string.paywall_price_month_after_free2,
                    R.string.paywall_price_year_after_free2
                )
                // Clearing the flag removes a strike-through left by an earlier discounted
                // config and keeps the other paint flags.
                binding.product0PriceText.paintFlags = binding.product0PriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                binding.product0Text.text = productConfig.getPriceText(context)
                binding.product0PriceText.text = productConfig.getPriceOldText(
                    context,
                    R.string.paywall_price_week_after_free2,
                    R.string.paywall_price_month_after_free2,
                    R.string.paywall_price_year_after_free2
                )
                // OR sets only the strike-through bit and leaves the other paint flags intact.
                binding.product0PriceText.paintFlags = binding.product0PriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else if (!isOneProduct && productId == 0) {
            if (!productConfig.isDiscount) {
                productConfig.trialPeriodText?.let {
                    binding.product1Text.text = it
                }
                binding.product1PriceText.text = productConfig.getPriceText(
                    context,
                    R.string.paywall_then_price_week,
                    R.string.paywall_then_price_month,
                    R.string.paywall_then_price_year
                )
                binding.product1PriceText.paintFlags = binding.product1PriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                binding.product1Text.text = productConfig.getPriceText(context)
                // Unlike the single-product case, the old price here is built without the
                // per-period format strings.
                binding.product1PriceText.text = productConfig.getPriceOldText(context)
                binding.product1PriceText.paintFlags = binding.product1PriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } else if (!isOneProduct && productId == 1) {
            if (!productConfig.isDiscount) {
                productConfig.trialPeriodText?.let {
                    binding.product2Text.text = it
                }
                binding.product2PriceText.text = productConfig.getPriceText(
                    context,
                    R.string.paywall_then_price_week,
                    R.string.paywall_then_price_month,
                    R.string.paywall_then_price_year
                )
                binding.product2PriceText.paintFlags = binding.product2PriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                binding.product2Text.text = productConfig.getPriceText(context)
                binding.product2PriceText.text = productConfig.getPriceOldText(context)
                binding.product2PriceText.paintFlags = binding.product2PriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        }
    }

    /**
     * Only the listener and config are dropped, after config.release is called; the binding and
     * the views keep their last content.
     */
    override fun release() {
        listener = null
        config?.release()
        config = null
    }

}
