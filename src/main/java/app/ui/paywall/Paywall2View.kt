/*
 * Builds a paywall screen out of a looping promo video, an auto-scrolling carousel of six feature
 * cards, one or two product buttons and a pulsing continue button, and passes user choices back to
 * a PaywallViewListener. The host supplies data through setPaywallData, then calls show(), and may
 * call selectProduct, hide and release afterwards. Product data flows through
 * updateProductViewsFromData: it sets productsCount first, which then decides both which text
 * fields get each product's text and which button variants are visible. Styling from
 * viewCustomisation is applied only while showing is true, so show() applies it again. When the
 * Activity's lifecycle reaches onDestroy, release() stops the video, timer and animators.
 */
package app.ui.paywall

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import app.R
import app.databinding.Paywall2Binding

import com.p.alleria.remoteconfig.RemoteConfig
import com.p.alleria.ui.gone
import com.p.alleria.ui.invisible
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import com.p.alleria.ui.visible
import com.p.alleria.ui_lists.CenterLayoutManager
import com.p.alleria.ui_lists.UniversalRecyclerAdapter

import java.util.Timer
import java.util.TimerTask

import shared.AppUtils
import shared.onboard_paywall.paywall.PaywallData
import shared.onboard_paywall.paywall.PaywallProductData
import shared.onboard_paywall.paywall.PaywallView
import shared.onboard_paywall.paywall.PaywallViewListener

class Paywall2View(context: Context) : FrameLayout(context), PaywallView, DefaultLifecycleObserver {

    /**
     * Inflated with attachToRoot = true, so the layout's views become children of this FrameLayout
     * as soon as the object is built.
     */
    val binding = Paywall2Binding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Set by show() and cleared by hide(); updateViewsFromCustomisation does nothing while it is
     * false.
     */
    private var showing = false
    private var enableProgress = false
    private var enableCloseButton = true
    private var paywallData: PaywallData? = null
    private var viewListener: PaywallViewListener? = null
    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null
    /**
     * Index of the chosen product; selectProduct sets it, the continue button sends it to
     * onBuyClicked, and updateProductsVariantsView uses it to pick which pair of buttons to show.
     */
    var selectedProduct = 0
    /**
     * Capped at 3 and always recomputed from paywallData; 0 means prices are not loaded yet and
     * the loading view is shown instead.
     */
    var productsCount = 0
    /**
     * java.util.Timer runs its task on a background thread, so each tick posts its scroll back to
     * the UI thread.
     */
    var featuresTimer: Timer? = null

    private val featuresImages = listOf(
        R.drawable.paywall2_feature0,
        R.drawable.paywall2_feature1,
        R.drawable.paywall2_feature2,
        R.drawable.paywall2_feature3,
        R.drawable.paywall2_feature4,
        R.drawable.paywall2_feature5
    )
    private val featuresTextsRes = listOf(
        R.string.paywall2_feature0,
        R.string.paywall2_feature1,
        R.string.paywall2_feature2,
        R.string.paywall2_feature3,
        R.string.paywall2_feature4,
        R.string.paywall2_feature5
    )
    /**
     * Per-feature text overrides from the remote customisation; a null entry falls back to the
     * matching string in featuresTextsRes.
     */
    private var featuresTexts = listOf<String?>(null, null, null, null, null, null)

    init {
        // If the context is not an Activity, both safe calls give null, and null == false is
        // false, so the whole setup is skipped and the view stays unwired.
        if ((context as? Activity)?.isFinishing == false && (context as? Activity)?.isDestroyed == false) {
            binding.product0Button.onClick {
                viewListener?.onProductClicked(0)
            }
            // In the two-product layout this unselected button stands for product 0, so it reports
            // index 0, just as product0Button does in the one-product layout.
            binding.product1ButtonUnselected.onClick {
                viewListener?.onProductClicked(0)
            }
            binding.product2ButtonUnselected.onClick {
                viewListener?.onProductClicked(1)
            }
            binding.buttonContinue.onClick {
                viewListener?.onBuyClicked(context as Activity, selectedProduct)
            }
            binding.buttonClose.onClick {
                viewListener?.onClose()
                // Only the video is paused here; closing the paywall itself is left to the
                // listener.
                binding.videoView.pause()
            }

            binding.linkTextView.setOnLinkClickAction {
                AppUtils.googlePlaySubs(context)
            }

            // progressBar is nullable in the binding, so it may not exist in every layout variant.
            binding.progressBar?.setVisible(enableProgress)
            binding.buttonClose.setVisible(enableCloseButton)

            // Here showing is still false, so the customisation call returns early; the product
            // call still runs and shows the loading view while no data is set.
            updateViewsFromCustomisation()
            updateProductViewsFromData()

            (context as? LifecycleOwner)?.lifecycle?.addObserver(this)

            // The view starts hidden; show() makes it visible.
            invisible()
        }
    }

    override fun enableProgressBar(enable: Boolean) {
        enableProgress = enable
        binding.progressBar?.setVisible(enableProgress)
    }

    override fun enableCloseButton(enable: Boolean) {
        enableCloseButton = enable
        binding.buttonClose.setVisible(enableCloseButton)
    }

    override fun setViewListener(viewListener: PaywallViewListener?) {
        this.viewListener = viewListener
    }

    /**
     * A null value clears the products, so updateProductViewsFromData sets productsCount to 0 and
     * only the loading view stays visible.
     */
    override fun setPaywallData(paywallData: PaywallData?) {
        this.paywallData = paywallData

        updateViewsFromCustomisation()
        updateProductViewsFromData()
    }

    override val view: Paywall2View get() = this

    /**
     * Does nothing if the host Activity is missing, finishing or destroyed, so it cannot start the
     * video or timers on a dead screen.
     */
    override fun show() {
        val activity = (context as? Activity)
        if (activity == null || activity.isFinishing || activity.isDestroyed) return

        // Light navigation-bar icons are turned off and light status-bar icons are turned on.
        context.setNavBarLightFG(false)
        context.setStatusBarLightFG(true)

        showing = true
        visible()
        viewListener?.onShow()

        updateCloseView()
        updateButtonShine()

        // Plays a video bundled as a raw resource of this app's own package.
        binding.videoView.setVideoURI(Uri.parse("android.resource://${context.packageName}/${R.raw.paywall_video}"))
        binding.videoView.start()
        // Looping can only be turned on once the MediaPlayer exists, which is why it is set in the
        // prepared callback.
        binding.videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = true
        }

        // ===== recycler

        binding.featuresRecycler.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false).also {
            // A higher ms-per-inch value makes smooth scrolls slower, so each auto-advance glides
            // instead of jumping.
            it.setMsPerInch(300f)
        }

        // The snap helper keeps one card centred after each scroll, and getRecyclerSnapPos reads
        // that centred card to choose the next target.
        snapHelper.attachToRecyclerView(binding.featuresRecycler)
        binding.featuresRecycler.stopScroll()
        binding.featuresRecycler.setItemViewCacheSize(4)
        binding.featuresRecycler.adapter = adapter

        // Any drag or fling stops the timer and reaching idle starts a fresh one, so the 3-second
        // countdown always starts again after the last movement, including the timer's own smooth
        // scrolls.
        binding.featuresRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    startFeaturesAutoScroll()
                } else {
                    stopFeaturesAutoScroll()
                }
            }
        })

        // The adapter is given 1000 items so the six cards seem endless; starting at position 300
        // (300 % 6 = 0, the first feature) leaves 300 items to scroll back through and 700 ahead.
        postDelayed({
            adapter.setItemsCount(1000)
            adapter.notifyDataSetChanged()

            post {
                // The jump runs in a later post so the new item count has been laid out; the
                // smooth scroll to 302 (302 % 6 = 2) then moves two cards forward.
                binding.featuresRecycler.scrollToPosition(300)
                postDelayed({
                    binding.featuresRecycler.smoothScrollToPosition(302)
                    startFeaturesAutoScroll()
                }, 300)
            }
        }, 300)

        // After 300 ms this logs whether the user saw the loading spinner (no products yet) or
        // prices that were shown while remote config had not been fetched successfully.
        postDelayed({
            if (productsCount <= 0) {
                AppUtils.event("paywall_spinner_shown")
            } else if (!RemoteConfig.isFetchedSuccess()) {
                AppUtils.event("default_price_shown")
            }
        }, 300)

        updateViewsFromCustomisation()
    }

    /**
     * Only hides the view; video, timer and animators keep running until release().
     */
    override fun hide() {
        showing = false
        invisible()
    }

    /**
     * Fades the close button in from transparent over closeCrossTime seconds, 10 by default; for
     * example a closeCrossTransparency of 40 sets a target alpha of 0.4, reached after 10000 ms.
     */
    fun updateCloseView() {
        var crossTransparency = paywallData?.viewCustomisation?.closeCrossTransparency
        if (crossTransparency != null) {
            binding.buttonClose.alpha = crossTransparency / 100f
        }

        // With no transparency value the target is whatever alpha the button already has.
        val targetAlpha = binding.buttonClose.alpha
        binding.buttonClose.alpha = 0f

        binding.buttonClose.clearAnimation()
        // A ViewPropertyAnimator starts on its own on the next frame, so start() is not needed.
        binding.buttonClose.animate().alpha(targetAlpha).setDuration(
            (paywallData?.viewCustomisation?.closeCrossTime ?: 10) * 1000L
        )
    }

    /**
     * Runs only when buttonAnimate is true; otherwise it hides the shine and does not restart the
     * animators. Any earlier animators are cancelled before new ones are made, so repeated calls
     * do not stack them.
     */
    fun updateButtonShine() {
        val buttonAnim = paywallData?.viewCustomisation?.buttonAnimate ?: false
        if (!buttonAnim) {
            binding.buttonShine.gone()
            return
        }
        binding.buttonShine.visible()

        paywallData?.viewCustomisation?.buttonAnimateColor?.let {
            binding.buttonShine.setColorFilter(it)
        }

        animButton?.cancel()
        // Eleven zero keyframes keep the button still for most of each 3-second cycle; the final
        // 1, 0.3, 1, 0 gives a double pulse.
        val anim = ValueAnimator.ofFloat(
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f
        )
        anim.addUpdateListener {
            // Maps value v to scale 1 - 0.2·v: v = 0 gives full size 1.0, v = 1 gives 0.8, v = 0.3
            // gives 0.94.
            binding.buttonContinue.scaleX = 0.8f + 0.2f * (1f - (it.animatedValue as Float))
            binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
        }
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.duration = 3000
        anim.repeatMode = ValueAnimator.RESTART
        anim.repeatCount = ValueAnimator.INFINITE
        anim.start()
        animButton = anim

        this.animShine?.cancel()
        // Over 4 seconds with linear timing, the first quarter sweeps from 0 to 1 and the shine
        // then stays at 1 (off the button) for the remaining 3 seconds.
        val animShine = ValueAnimator.ofFloat(
            0f, 1f, 1f, 1f, 1f
        )
        animShine.addUpdateListener {
            // At v = 0 the shine sits just left of the button (-shineWidth); at v = 1 it sits at
            // the button's right edge. With a 100 px shine and a 300 px button it moves from -100
            // to 300.
            binding.buttonShine.translationX = -binding.buttonShine.width.toFloat() + (binding.buttonContinue.width.toFloat() + binding.buttonShine.width.toFloat()) * (it.animatedValue as Float)
            binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
        }
        animShine.interpolator = LinearInterpolator()
        animShine.duration = 4000
        animShine.repeatMode = ValueAnimator.RESTART
        animShine.repeatCount = ValueAnimator.INFINITE
        animShine.start()
        this.animShine = animShine
    }

    /**
     * Cancels any earlier timer first, so only one timer is ever live; the first tick comes after
     * 3 s and then every 3 s.
     */
    fun startFeaturesAutoScroll() {
        featuresTimer?.cancel()

        featuresTimer = Timer()
        // Each tick advances one card from the current snapped position.
        featuresTimer?.schedule(object : TimerTask() {
            override fun run() {
                post {
                    binding.featuresRecycler.smoothScrollToPosition(
                        getRecyclerSnapPos(binding.featuresRecycler, snapHelper) + 1
                    )
                }
            }
        }, 3000, 3000)
    }

    /**
     * Returns 0 when no view is snapped, for example before layout, so the next auto-scroll goes
     * to position 1.
     */
    fun getRecyclerSnapPos(recyclerView: RecyclerView, snapHelper: SnapHelper): Int {
        val centerView = snapHelper.findSnapView(recyclerView.layoutManager) ?: return 0
        return recyclerView.getChildAdapterPosition(centerView)
    }

    /**
     * Safe to call when no timer is running; the null check makes it a no-op.
     */
    fun stopFeaturesAutoScroll() {
        featuresTimer?.cancel()
        featuresTimer = null
    }

    /**
     * Shared by show(), which attaches it, and by the auto-scroll tick, which reads the snapped
     * card from it.
     */
    var snapHelper = LinearSnapHelper()
    private val adapter = UniversalRecyclerAdapter(
        itemsCount = 0,
        stableIds = true,
        createViewHolder = { parent, viewType ->
            Paywall2FeaturesItem(parent.context)
        },
        bindViewHolder = { holder, pos ->
            holder.itemView.let {
                (it as Paywall2FeaturesItem).also {
                    // six features repeat over the long looping list
                    val posF = pos % 6
                    it.setImageRes(featuresImages[posF])
                    // getOrNull covers a customised list with fewer than six entries, and each
                    // null entry uses the bundled string.
                    it.setText(featuresTexts.getOrNull(posF) ?: context.getString(featuresTextsRes[posF]))
                }
            }
        }
    )

    /**
     * Each customisation field changes its view only when it is non-null, so missing values keep
     * the layout's defaults. New feature texts are picked up as cards are bound, not for cards
     * already on screen.
     */
    fun updateViewsFromCustomisation() {
        if (!showing) return

        paywallData?.viewCustomisation?.buttonText?.let {
            binding.buttonContinueText.text = it
        }
        paywallData?.viewCustomisation?.features?.let {
            featuresTexts = it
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
            // A priceTransparency of 60 gives alpha 0.6; it only affects the one-product price
            // line.
            binding.product0PriceText.alpha = it / 100f
        }
    }

    /**
     * productsCount must be set before each updateProductView call, because that method picks its
     * target views from the count.
     */
    fun updateProductViewsFromData() {
        productsCount = 0

        val products = paywallData?.productsData
        if (products != null) {
            if (products.size == 1) {
                productsCount = 1
                updateProductView(0, products[0])
            }
            if (products.size == 2) {
                productsCount = 2
                updateProductView(0, products[0])
                updateProductView(1, products[1])
            }
            // Only the first three products are used; the count is capped at 3.
            if (products.size >= 3) {
                productsCount = 3
                updateProductView(0, products[0])
                updateProductView(1, products[1])
                updateProductView(2, products[2])
            }
        }
        // Called even without products, so the visible variant always matches the current count.
        updateProductsVariantsView()
    }

    private fun hideAllVariants() {
        binding.loading.gone()
        binding.product0Button.gone()
        binding.product0PriceText.gone()
        binding.product1Button.gone()
        binding.product1ButtonUnselected.gone()
        binding.product2Button.gone()
        binding.product2ButtonUnselected.gone()
    }

    /**
     * Hides every variant first, so exactly one layout remains visible after each call.
     */
    fun updateProductsVariantsView() {
        hideAllVariants()

        if (productsCount == 0) binding.loading.visible()

        if (productsCount == 1) {
            binding.product0Button.visible()
            binding.product0PriceText.visible()
        }

        // The selected product uses its highlighted button and the other its unselected one, so
        // with selectedProduct = 1 it shows product2Button and product1ButtonUnselected.
        if (productsCount >= 2) {
            if (selectedProduct == 0) {
                binding.product1Button.visible()
                binding.product2ButtonUnselected.visible()
            } else {
                binding.product2Button.visible()
                binding.product1ButtonUnselected.visible()
            }
        }
    }

    /**
     * Index 0 fills the single-product views when productsCount is 1, or the first pair of views
     * when it is 2 or more; index 1 fills the second pair. Any other combination matches no branch
     * and changes nothing.
     */
    fun updateProductView(productId: Int, productConfig: PaywallProductData) {
        when {
            productsCount == 1 && productId == 0 -> {
                if (!productConfig.isDiscount) {
                    productConfig.getTrialText(context)?.let {
                        binding.product0Text.text = it
                    }
                    productConfig.getPriceText(context, R.string.paywall_price_week_after_free2, R.string.paywall_price_month_after_free2, R.string.paywall_price_year_after_free2)?.let {
                        binding.product0PriceText.text = it
                    }
                    // Clears only the strike-through bit and keeps the other paint flags; the
                    // discount branch sets the same bit so the old price is struck through.
                    binding.product0PriceText.paintFlags = binding.product0PriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                } else {
                    productConfig.getPriceText(context)?.let {
                        binding.product0Text.text = it
                    }
                    productConfig.getPriceOldText(context, R.string.paywall_price_week_after_free2, R.string.paywall_price_month_after_free2, R.string.paywall_price_year_after_free2)?.let {
                        binding.product0PriceText.text = it
                    }
                    // For a discount the main text shows the current price and the price line
                    // shows the old price, struck through.
                    binding.product0PriceText.paintFlags = binding.product0PriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
            // Each product's text is written to both copies of its views, the selected and
            // unselected buttons, so switching selection shows the same text.
            productsCount >= 2 && productId == 0 -> {
                if (!productConfig.isDiscount) {
                    productConfig.getTrialText(context)?.let {
                        binding.product1Text1.text = it
                        binding.product1Text2.text = it
                    }
                    productConfig.getPriceText(context, R.string.paywall_then_price_week, R.string.paywall_then_price_month, R.string.paywall_then_price_year)?.let {
                        binding.product1PriceText1.text = it
                        binding.product1PriceText2.text = it
                    }
                    binding.product1PriceText1.paintFlags = binding.product1PriceText1.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    binding.product1PriceText2.paintFlags = binding.product1PriceText2.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                } else {
                    productConfig.getPriceText(context)?.let {
                        binding.product1Text1.text = it
                        binding.product1Text2.text = it
                    }
                    productConfig.getPriceOldText(context)?.let {
                        binding.product1PriceText1.text = it
                        binding.product1PriceText2.text = it
                    }
                    binding.product1PriceText1.paintFlags = binding.product1PriceText1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.product1PriceText2.paintFlags = binding.product1PriceText2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
            productsCount >= 2 && productId == 1 -> {
                if (!productConfig.isDiscount) {
                    productConfig.getTrialText(context)?.let {
                        binding.product2Text1.text = it
                        binding.product2Text2.text = it
                    }
                    productConfig.getPriceText(context, R.string.paywall_then_price_week, R.string.paywall_then_price_month, R.string.paywall_then_price_year)?.let {
                        binding.product2PriceText1.text = it
                        binding.product2PriceText2.text = it
                    }
                    binding.product2PriceText1.paintFlags = binding.product2PriceText1.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    binding.product2PriceText2.paintFlags = binding.product2PriceText2.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                } else {
                    productConfig.getPriceText(context)?.let {
                        binding.product2Text1.text = it
                        binding.product2Text2.text = it
                    }
                    productConfig.getPriceOldText(context)?.let {
                        binding.product2PriceText1.text = it
                        binding.product2PriceText2.text = it
                    }
                    binding.product2PriceText1.paintFlags = binding.product2PriceText1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.product2PriceText2.paintFlags = binding.product2PriceText2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                }
            }
        }
    }

    /**
     * Only changes which buttons are visible; the listener is not notified here.
     */
    override fun selectProduct(product: Int) {
        selectedProduct = product
        updateProductsVariantsView()
    }


    /**
     * Clears the listener and data, so any later clicks reach nothing and later updates show the
     * loading state.
     */
    override fun release() {
        binding.videoView.stopPlayback()

        stopFeaturesAutoScroll()

        paywallData = null
        viewListener = null

        animButton?.cancel()
        animButton = null

        animShine?.cancel()
        animShine = null
    }

    /**
     * start() and resume() together restart playback after the screen returns to the foreground.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        binding.videoView.start()
        binding.videoView.resume()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        binding.videoView.pause()
    }

    /**
     * Ties cleanup to the Activity's lifecycle, so the host does not have to call release()
     * itself.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        release()
    }
}
