/*
 * Renders a full-screen paywall over a looping video, with a continue button, a fading close
 * cross, one price line and an auto-scrolling carousel of six features. Host code drives it
 * through the PaywallView methods: setPaywallData stores data and refreshes products, show() makes
 * it visible and starts video, animations and carousel, hide() only flips visibility.
 * Customisation is applied only while showing, so show() applies it again. Lifecycle callbacks
 * from a LifecycleOwner context pause and resume the video, and onDestroy calls release(), which
 * stops the timer and animators and drops data and listener.
 */
package app.ui.paywall

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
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
import app.databinding.Paywall31Binding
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

class Paywall3_1View(context: Context) : FrameLayout(context), PaywallView, DefaultLifecycleObserver {
    val binding = Paywall31Binding.inflate(LayoutInflater.from(context), this, true)
    private var paywallData: PaywallData? = null
    private var viewListener: PaywallViewListener? = null
    /**
     * Defaults give a hidden progress bar and a visible close cross until the host calls the
     * enable methods.
     */
    private var enableProgress: Boolean = false
    private var enableCloseButton: Boolean = true
    /**
     * java.util.Timer runs its tasks on a background thread, so each tick posts back to the view
     * before touching the RecyclerView.
     */
    var featuresTimer: Timer? = null
    /**
     * Gate read by updateViewsFromCustomisation; true from show() until hide().
     */
    private var showing = false
    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null

    init {
        (context as? Activity)?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) return@let
            binding.buttonContinue.onClick {
                viewListener?.onBuyClicked(activity, 0)
            }
            binding.buttonClose.onClick {
                viewListener?.onClose()
                // Pauses playback at once on close instead of waiting for onStop.
                binding.videoView.pause()
            }
            binding.linkTextView.setOnLinkClickAction {
                AppUtils.googlePlaySubs(context)
            }
            binding.progressBar?.setVisible(enableProgress)
            binding.buttonClose.setVisible(enableCloseButton)
            // Returns immediately here because showing is still false; show() applies the
            // customisation later.
            updateViewsFromCustomisation()
            updateProductViewsFromData()
            if (context is LifecycleOwner) {
                context.lifecycle.addObserver(this)
            }
            // Starts hidden; only show() makes it visible.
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

    override fun setPaywallData(paywallData: PaywallData?) {
        this.paywallData = paywallData
        updateViewsFromCustomisation()
        updateProductViewsFromData()
    }

    override fun show() {
        (context as? Activity)?.let { activity ->
            if (activity.isFinishing || activity.isDestroyed) return@let
            activity.setNavBarLightFG(false)
            activity.setStatusBarLightFG(true)
            showing = true
            visible()
            viewListener?.onShow()
            updateCloseView()
            updateButtonShine()
            val path = if (binding.videoView.tag == "v") "android.resource://${context.packageName}/2131820556" else "android.resource://${context.packageName}/2131820556"
            binding.videoView.setVideoURI(Uri.parse(path))
            binding.videoView.start()
            // Looping can only be set on the prepared MediaPlayer, so it is done in the prepared
            // callback.
            binding.videoView.setOnPreparedListener {
                it.isLooping = true
            }
            binding.featuresRecycler.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false).apply { setMsPerInch(300f) }
            snapHelper.attachToRecyclerView(binding.featuresRecycler)
            binding.featuresRecycler.stopScroll()
            binding.featuresRecycler.setItemViewCacheSize(4)
            binding.featuresRecycler.adapter = adapter
            // Any scroll, including the timer's own smooth scroll, stops the timer, and it
            // restarts once the list is idle, so the next advance comes 3 s after the carousel
            // comes to rest and a user drag pauses auto-scroll.
            binding.featuresRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        startFeaturesAutoScroll()
                    }
                    else {
                        stopFeaturesAutoScroll()
                    }
                }
            })
            // Large item count with a start in the middle makes the features list look endless
            postDelayed({
                // The binder maps positions with % 6, so 300 % 6 = 0 starts on the first feature
                // with 300 rows to scroll back through, and the move to 302 lands on the third
                // feature (302 % 6 = 2).
                adapter.setItemsCount(1000)
                adapter.notifyDataSetChanged()
                post {
                    binding.featuresRecycler.scrollToPosition(300)
                    postDelayed({
                        binding.featuresRecycler.smoothScrollToPosition(302)
                        startFeaturesAutoScroll()
                    }, 300)
                }
            }, 300)
            postDelayed({
                // Both events are checked 300 ms after show; with products present, an
                // unsuccessful remote config fetch is reported as default_price_shown.
                if (productsCount <= 0) {
                    shared.AppUtils.event("paywall_spinner_shown")
                }
                else {
                    if (!RemoteConfig.isFetchedSuccess) {
                        shared.AppUtils.event("default_price_shown")
                    }
                }
            }, 300)
            updateViewsFromCustomisation()
        }
    }

    override fun hide() {
        showing = false
        invisible()
    }

    /**
     * Ranges from 0 to 3 as set by updateProductViewsFromData; 0 shows the loading spinner instead
     * of the price.
     */
    var productsCount = 0
    /**
     * Parallel to featuresTextsRes; both must hold six entries to match the % 6 in the binder.
     */
    private val featuresImages: List<Int> = listOf(
        R.drawable.paywall2_feature0,
        R.drawable.paywall2_feature1,
        R.drawable.paywall2_feature2,
        R.drawable.paywall2_feature3,
        R.drawable.paywall2_feature4,
        R.drawable.paywall2_feature5,
    )

    private val featuresTextsRes: List<Int> = listOf(
        R.string.paywall2_feature0,
        R.string.paywall2_feature1,
        R.string.paywall2_feature2,
        R.string.paywall2_feature3,
        R.string.paywall2_feature4,
        R.string.paywall2_feature5,
    )

    /**
     * A null entry or an index missing from a shorter customised list falls back to the matching
     * string resource.
     */
    private var featuresTexts: List<String?> = listOf(
        null,
        null,
        null,
        null,
        null,
        null,
    )

    fun updateButtonShine() {
        val vcustomisation = paywallData?.viewCustomisation
        // Runs only when buttonAnimate is explicitly true; null counts as off and hides the shine.
        if (vcustomisation == null || vcustomisation.buttonAnimate != true) {
            binding.buttonShine.gone()
            return
        }
        binding.buttonShine.visible()
        vcustomisation.buttonAnimateColor?.let {
            binding.buttonShine.setColorFilter(it)
        }
        // Cancels the previous pair first so repeated show() calls do not stack infinite
        // animators.
        animButton?.cancel()
        animShine?.cancel()
        // Scale is 0.8 + (1 - value) * 0.2: value 0 keeps full size, 1 gives 0.8 and 0.3 gives
        // 0.94, so the leading zeros hold the button still for most of each 3 s cycle before a
        // two-beat pulse.
        val animator = ValueAnimator.ofFloat(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f)
        animator.addUpdateListener {
            binding.buttonContinue.scaleX = 0.8f + (1f - (it.animatedValue as Float)) * 0.2f
            binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
        }
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 3000
        animator.repeatMode = ValueAnimator.RESTART
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        animButton = animator

        // With the linear interpolator, the keyframes 0, 1, 1, 1, 1 over 4000 ms make the shine
        // sweep during the first 1000 ms and rest for 3000 ms. At 0 the translation is minus the
        // shine width, just left of the button, and at 1 it equals the button width, past the
        // right edge.
        val animator2 = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f)
        animator2.addUpdateListener {
            binding.buttonShine.translationX = -binding.buttonShine.width.toFloat() + (it.animatedValue as Float) * (binding.buttonShine.width + binding.buttonContinue.width.toFloat())
            binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
        }
        animator2.interpolator = LinearInterpolator()
        animator2.duration = 4000
        animator2.repeatMode = ValueAnimator.RESTART
        animator2.repeatCount = ValueAnimator.INFINITE
        animator2.start()
        animShine = animator2
    }

    fun startFeaturesAutoScroll() {
        // A cancelled Timer cannot be rescheduled, so a new one is created each time; the first
        // tick fires after 3000 ms, then every 3000 ms.
        featuresTimer?.cancel()
        featuresTimer = Timer()
        featuresTimer?.schedule(object : TimerTask() {
            override fun run() {
                this@Paywall3_1View.post {
                    // Advances one past the snapped item; if nothing is snapped the target is
                    // position 1.
                    binding.featuresRecycler.smoothScrollToPosition(this@Paywall3_1View.getRecyclerSnapPos(binding.featuresRecycler, snapHelper) + 1)
                }
            }
        }, 3000, 3000)
    }

    /**
     * Each row is a Paywall2FeaturesItem bound from the feature lists, so its content repeats
     * every six positions.
     */
    private val adapter = UniversalRecyclerAdapter(0, false, true, { parent, _ ->
        Paywall2FeaturesItem(parent.context)
    }, { holder, position ->
        val item = holder.itemView as Paywall2FeaturesItem
        // Map the virtual position onto the six real features
        val p = position % 6
        item.imageRes = featuresImages[p]
        item.text = featuresTexts.getOrNull(p) ?: context.getString(featuresTextsRes[p])
    })

    fun updateCloseView() {
        val vcustomisation = paywallData?.viewCustomisation
        // closeCrossTransparency is a percentage: 50 gives a target alpha of 0.5, and without it
        // the current alpha stays the target.
        vcustomisation?.closeCrossTransparency?.let { binding.buttonClose.alpha = it / 100f }
        val tAlpha = binding.buttonClose.alpha
        // Dropping to 0 and animating back fades the cross in over closeCrossTime seconds, 10 by
        // default, which gives a 10000 ms fade.
        binding.buttonClose.alpha = 0f
        binding.buttonClose.clearAnimation()
        val timeS = vcustomisation?.closeCrossTime ?: 10
        binding.buttonClose.animate().alpha(tAlpha).setDuration(1000L * timeS)
    }

    var snapHelper: LinearSnapHelper = LinearSnapHelper()
    /**
     * Returns the adapter position of the child the snap helper would centre, or 0 when none is
     * found, such as for an empty list.
     */
    fun getRecyclerSnapPos(recyclerView: RecyclerView, snapHelper: SnapHelper): Int {
        val view = snapHelper.findSnapView(recyclerView.layoutManager)
        return if (view != null) {
            recyclerView.getChildAdapterPosition(view)
        }
        else {
            0
        }
    }

    fun stopFeaturesAutoScroll() {
        featuresTimer?.cancel()
        // Cleared so startFeaturesAutoScroll builds a new timer later.
        featuresTimer = null
    }

    fun updateViewsFromCustomisation() {
        if (showing == false) return
        val vcustomisation = paywallData?.viewCustomisation
        vcustomisation?.buttonText?.let { text ->
            binding.buttonContinueText.text = text
        }
        // Nothing here notifies the adapter, so only rows bound afterwards show the new texts.
        vcustomisation?.features?.let {
            this@Paywall3_1View.featuresTexts = it
        }
        vcustomisation?.smallText?.let {
            binding.linkTextView.text = it
            binding.linkTextView.updateSpans()
        }
        vcustomisation?.buttonColor?.let { c ->
            binding.buttonContinue.background.setTint(c)
        }
        vcustomisation?.buttonTextColor?.let {
            binding.buttonContinueText.setTextColor(it)
        }
        vcustomisation?.priceTransparency?.let {
            // Percentage as for the close cross: 80 gives alpha 0.8.
            binding.priceText.alpha = it / 100f
        }
    }

    fun updateProductViewsFromData() {
        // A null or empty list leaves the count at 0, and products beyond the third are ignored.
        productsCount = 0
        paywallData?.productsData?.let { products ->
            if (products.size == 1) {
                productsCount = 1
                updateProductView(0, products[0])
            }
            if (products.size == 2) {
                productsCount = 2
                updateProductView(0, products[0])
                updateProductView(1, products[1])
            }
            if (products.size >= 3) {
                productsCount = 3
                updateProductView(0, products[0])
                updateProductView(1, products[1])
                updateProductView(2, products[2])
            }
        }
        updateProductsVariantsView()
    }

    private fun hideAllVariants() {
        binding.loading.gone()
        binding.priceText.gone()
    }

    public fun updateProductsVariantsView() {
        // Resets both views first so the current count alone decides which one is visible.
        hideAllVariants()
        if (productsCount == 0) binding.loading.visible()
        if (productsCount >= 1) {
            binding.priceText.visible()
        }
    }

    fun updateProductView(productId: Int, productConfig: PaywallProductData) {
        // Only the first product writes the price line, and only when it is not a discount; other
        // cases keep the previous text. The "##" marker in the trial text is replaced with the
        // price text.
        if (productId == 0) {
            if (!productConfig.isDiscount) {
                val head = productConfig.getTrialText(context, R.string.paywall_7days_then, R.string.paywall_3days_then, R.string.paywall_Ndays_then, true)
                val body = productConfig.getPriceText(context, R.string.paywall_price_week, R.string.paywall_price_month, R.string.paywall_price_year, R.string.paywall_price_lifetime, true)
                binding.priceText.text = head.replace("##", body)
            }
        }
    }

    /**
     * The index is ignored because this layout has a single price line, so selecting only
     * refreshes visibility.
     */
    override fun selectProduct(product: Int) {
        updateProductsVariantsView()
    }

    /**
     * Called when a LifecycleOwner context starts, so the video restarts after the activity
     * returns to the foreground.
     */
    override fun onStart(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStart(owner)
        binding.videoView.start()
        binding.videoView.resume()
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
        binding.videoView.pause()
    }

    /**
     * Also run from onDestroy; with the listener cleared, later button clicks do nothing.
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

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
        release()
    }

    /**
     * The view handed to the host is this FrameLayout itself.
     */
    override val view: Paywall3_1View
        get() = this
}
