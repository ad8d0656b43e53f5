/*
 * A full-screen subscription paywall that the host drives through the PaywallView interface. It
 * stays invisible until show(), which starts a looping background video, an auto-advancing feature
 * carousel, a close button fade-in and an optional button pulse. setPaywallData stores
 * customisation and product data, and the update methods copy it into the views. Customisation is
 * applied only while showing, so show() applies it again at its end. Clicks go out through the
 * PaywallViewListener, and as a lifecycle observer the view pauses and resumes its video with the
 * host and releases timers, animators and references on destroy.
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
import app.databinding.Paywall32Binding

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

class Paywall3_2View(context: Context) : FrameLayout(context),
    PaywallView, DefaultLifecycleObserver {

    private var viewListener: PaywallViewListener? = null
    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child.
     */
    val binding = Paywall32Binding.inflate(LayoutInflater.from(context), this, true)
    private var paywallData: PaywallData? = null
    private var enableProgress: Boolean = false
    private var enableCloseButton: Boolean = true

    /**
     * Images and texts are paired by index, and the adapter wraps positions by
     * featuresImages.size, so both lists must keep the same length.
     */
    private val featuresImages = listOf(
        R.drawable.paywall2_feature0,
        R.drawable.paywall2_feature1,
        R.drawable.paywall2_feature2,
        R.drawable.paywall2_feature3,
        R.drawable.paywall2_feature4,
        R.drawable.paywall2_feature5,
    )

    private val featuresTextsRes = listOf(
        R.string.paywall2_feature0,
        R.string.paywall2_feature1,
        R.string.paywall2_feature2,
        R.string.paywall2_feature3,
        R.string.paywall2_feature4,
        R.string.paywall2_feature5,
    )

    /**
     * A null slot falls back to the string resource at the same index, and so does any index past
     * the end of a shorter customised list. Example: position 13 gives 13 % 6 = 1, the second
     * feature.
     */
    private var featuresTexts = listOf<String?>(null, null, null, null, null, null)

    /**
     * Starts with zero items. show() later raises the count to 1000 so the carousel can scroll for
     * a long time.
     */
    private val adapter = UniversalRecyclerAdapter(
        0,
        infinity = true,
        create = { _, parent, _ ->
            Paywall2FeaturesItem(parent.context)
        },
        bind = { _, v, pos ->
            val vi = v.itemView as Paywall2FeaturesItem
            vi.setImageRes(featuresImages[pos % featuresImages.size])
            vi.setText(featuresTexts.getOrNull(pos % featuresImages.size)
                ?: context.getString(featuresTextsRes[pos % featuresImages.size]))
        }
    )

    /**
     * The same helper snaps the carousel and tells getRecyclerSnapPos which item is centred.
     */
    var snapHelper: LinearSnapHelper = LinearSnapHelper()

    override fun getView() = this

    init {
        val activity = if (context is Activity) context as Activity else null
        // All wiring, including the initial invisible() call, happens only when the context is an
        // Activity that is still alive.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            binding.buttonContinue.onClick {
                // The buy click always reports product index 0.
                viewListener?.onBuyClicked(activity, 0)
            }
            binding.buttonClose.onClick {
                viewListener?.onClose()
                // Closing also pauses the video, so it does not keep playing behind the host.
                binding.videoView.pause()
            }
            binding.linkTextView.setOnLinkClickAction {
                AppUtils.googlePlaySubs(context)
            }
            binding.progressBar?.setVisible(enableProgress)
            binding.buttonClose.setVisible(enableCloseButton)
            updateViewsFromCustomisation()
            updateProductViewsFromData()
            (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
            invisible()
        }
    }

    override fun enableProgressBar(enable: Boolean) {
        enableProgress = enable
        // progressBar is nullable in the binding, so the flag is applied only when the layout has
        // that view.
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

    /**
     * Gates updateViewsFromCustomisation. Set by show() and cleared by hide().
     */
    private var showing = false
    override fun show() {
        val activity = if (context is Activity) context as Activity else null
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        activity.setNavBarLightFG(false)
        activity.setStatusBarLightFG(true)
        showing = true
        visible()
        viewListener?.onShow()
        updateCloseView()
        updateButtonShine()

        var videoUri: String
        if (binding.videoView.tag == "v") {
            videoUri = "android.resource://${context.packageName}/2131820556"
        } else {
            videoUri = "android.resource://${context.packageName}/2131820556"
        }
        // The video is a raw resource, addressed by an android.resource URI built from the package
        // name.
        binding.videoView.setVideoURI(Uri.parse(videoUri))
        binding.videoView.start()

        // Looping is set once the player is prepared, so the background video repeats
        // indefinitely.
        binding.videoView.setOnPreparedListener { mediaPlayer ->
            mediaPlayer.isLooping = true
        }

        binding.featuresRecycler.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        (binding.featuresRecycler.layoutManager as CenterLayoutManager).setMsPerInch(300f)
        snapHelper.attachToRecyclerView(binding.featuresRecycler)
        binding.featuresRecycler.stopScroll()
        binding.featuresRecycler.setItemViewCacheSize(4)
        binding.featuresRecycler.adapter = adapter

        // Any scroll, whether a user drag or an auto-advance, stops the timer. When scrolling
        // settles to idle, the timer restarts, so the next advance comes 3 s after the last
        // scroll.
        binding.featuresRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> startFeaturesAutoScroll()
                    else -> stopFeaturesAutoScroll()
                }
            }
        })

        // A large item count lets the features carousel scroll as if it were endless
        postDelayed({
            adapter.setItemsCount(1000)
            adapter.notifyDataSetChanged()
            post {
                // Position 300 is a multiple of 6, so the first feature is shown and there is room
                // to scroll both ways. The smooth scroll to 302 then centres the third feature.
                binding.featuresRecycler.scrollToPosition(300)
                postDelayed({
                    binding.featuresRecycler.smoothScrollToPosition(302)
                    startFeaturesAutoScroll()
                }, 300)
            }
        }, 300)

        // Analytics fire 300 ms after showing. With no products, the spinner event fires.
        // Otherwise, if remote config was not fetched successfully, the default-price event fires.
        postDelayed({
            if (productsCount <= 0) {
                AppUtils.event("paywall_spinner_shown")
            } else if (!RemoteConfig.isFetchedSuccess()) {
                AppUtils.event("default_price_shown")
            }
        }, 300)

        // Now that showing is true, customisation actually reaches the views.
        updateViewsFromCustomisation()
    }

    override fun hide() {
        // With showing cleared, customisation updates do nothing until the next show().
        showing = false
        invisible()
    }

    /**
     * closeCrossTransparency is a percentage, so 40 gives alpha 0.4. Without it, the current alpha
     * is the target. The button then fades from 0 to that target over closeCrossTime seconds,
     * defaulting to 10, which is 10000 ms.
     */
    fun updateCloseView() {
        val alpha = paywallData?.getViewCustomisation()?.closeCrossTransparency
        if (alpha != null) binding.buttonClose.alpha = alpha / 100f
        val a = binding.buttonClose.alpha
        binding.buttonClose.alpha = 0f
        binding.buttonClose.clearAnimation()
        binding.buttonClose.animate()
            .alpha(a)
            .setDuration(1000L * (paywallData?.getViewCustomisation()?.closeCrossTime ?: 10))
    }

    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null
    fun updateButtonShine() {
        // Only an explicit true enables the effect. Null or false hides the shine and starts no
        // animators.
        if (paywallData?.getViewCustomisation()?.buttonAnimate != true) {
            binding.buttonShine.gone()
            return
        }
        binding.buttonShine.visible()
        paywallData?.getViewCustomisation()?.buttonAnimateColor?.let {
            binding.buttonShine.setColorFilter(it)
        }
        // Cancelling the previous animator keeps repeated show() calls from stacking pulses.
        animButton?.cancel()
        // The first ten of the fourteen keyframe intervals stay at 0, so the button sits at scale
        // 1.0 for most of each 3 s cycle. It then dips: value 1 gives 0.8 + 0.2 * 0 = 0.8, value
        // 0.3 gives 0.94, and it ends back at 1.0.
        animButton = ValueAnimator.ofFloat(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f ).apply {
            addUpdateListener { value ->
                binding.buttonContinue.scaleX = 0.8f + 0.2f * (1f - (value.animatedValue as Float))
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = 3000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        animShine?.cancel()
        // The sweep runs during the first quarter of the 4 s cycle, 1000 ms, and then holds at the
        // end for 3000 ms. translationX runs from minus the shine width to the button width.
        // Example: shine 100 and button 300 gives -100 to 300.
        animShine = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f).apply {
            addUpdateListener { value ->
                binding.buttonShine.translationX =
                    -binding.buttonShine.width + (binding.buttonContinue.width + binding.buttonShine.width) * (value.animatedValue as Float)
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = LinearInterpolator()
            duration = 4000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    var featuresTimer: Timer? = null

    /**
     * A java.util.Timer runs on its own thread, so each tick posts to the UI thread before
     * touching the RecyclerView. The first tick comes after 3000 ms, then one every 3000 ms.
     * Cancelling first keeps only one timer alive.
     */
    fun startFeaturesAutoScroll() {
        featuresTimer?.cancel()
        featuresTimer = Timer()
        featuresTimer?.schedule(object : TimerTask() {
            override fun run() {
                post {
                    // Advances one item past the currently snapped one.
                    binding.featuresRecycler.smoothScrollToPosition(getRecyclerSnapPos(binding.featuresRecycler, snapHelper) + 1)
                }
            }
        }, 3000, 3000)
    }

    /**
     * Returns the adapter position of the centred child, or 0 when the snap helper finds no view,
     * for example before the first layout.
     */
    fun getRecyclerSnapPos(recyclerView: RecyclerView, snapHelper: SnapHelper): Int {
        val view = snapHelper.findSnapView(recyclerView.layoutManager)
        return if (view != null) {
            val pos = recyclerView.getChildAdapterPosition(view)
            pos
        } else {
            0
        }
    }

    fun stopFeaturesAutoScroll() {
        featuresTimer?.cancel()
        // A cancelled Timer cannot schedule again, so it is dropped and startFeaturesAutoScroll
        // builds a fresh one.
        featuresTimer = null
    }

    fun updateViewsFromCustomisation() {
        // Values are re-read from paywallData on every call. Fields that are absent leave the
        // current view state alone.
        if (showing) {
            paywallData?.getViewCustomisation()?.buttonText?.let {
                binding.buttonContinueText.text = it
            }
            paywallData?.getViewCustomisation()?.features?.let {
                // The adapter picks up the new texts the next time it binds items.
                featuresTexts = it
            }
            paywallData?.getViewCustomisation()?.smallText?.let {
                binding.linkTextView.text = it
                binding.linkTextView.updateSpans()
            }
            paywallData?.getViewCustomisation()?.buttonColor?.let {
                binding.buttonContinue.background.setTint(it)
            }
            paywallData?.getViewCustomisation()?.buttonTextColor?.let {
                binding.buttonContinueText.setTextColor(it)
            }
            paywallData?.getViewCustomisation()?.priceTransparency?.let {
                // priceTransparency is a percentage, so 70 gives alpha 0.7.
                binding.priceText.alpha = it / 100f
            }
        }
    }

    var productsCount = 0
    fun updateProductViewsFromData() {
        // The count resets on each call and is capped at 3. Example: five products gives a count
        // of 3 and updates the first three. Null or empty data leaves it at 0.
        productsCount = 0
        val data = paywallData?.getProductsData()
        if (data != null) {
            if (data.size == 1) { productsCount = 1; updateProductView(0, data[0]) }
            else if (data.size == 2) { productsCount = 2; updateProductView(0, data[0]); updateProductView(1, data[1]) }
            else if (data.size >= 3) { productsCount = 3; updateProductView(0, data[0]); updateProductView(1, data[1]); updateProductView(2, data[2]) }
        }
        updateProductsVariantsView()
    }

    private fun hideAllVariants() {
        binding.loading.gone()
        binding.feature1.gone()
        binding.feature2.gone()
        binding.feature3.gone()
    }

    fun updateProductsVariantsView() {
        hideAllVariants()
        // Zero products shows only the loading view. Any positive count shows all three feature
        // rows, so two products still shows three rows.
        if (productsCount == 0) binding.loading.visible()
        if (productsCount >= 1) {
            binding.feature1.visible()
            binding.feature2.visible()
            binding.feature3.visible()
        }
    }

    fun updateProductView(productId: Int, productConfig: PaywallProductData) {
        // Only the first product writes text, and only when it is not a discount. The trial text's
        // "##" placeholder is replaced with the formatted price.
        if (productId == 0 && !productConfig.isDiscount()) {
            binding.priceText.setText(
                productConfig.getTrialText(context, R.string.paywall_7days_then, R.string.paywall_3days_then, R.string.paywall_Ndays_then, true)
                    .replace(
                        "##",
                        productConfig.getPriceText(
                            context, R.string.paywall_price_week,
                            R.string.paywall_price_month, R.string.paywall_price_year,
                            R.string.paywall_price_lifetime, true
                        )
                    )
            )
        }
    }

    override fun selectProduct(product: Int) {
        // The product index is not used. The call only refreshes the loading and feature rows.
        updateProductsVariantsView()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // start() handles the first playback, and resume() continues after the pause from onStop.
        binding.videoView.start()
        binding.videoView.resume()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        binding.videoView.pause()
    }

    /**
     * Stops the video, the timer and both animators, and drops the data and listener. onDestroy
     * calls it, and the host can call it directly.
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
        super.onDestroy(owner)
        release()
    }

}
