/*
 * Shows a full-screen purchase offer. It inflates its layout only once the host activity is alive,
 * then plays a looping background video, auto-advances an endless carousel of six feature cards,
 * and lists one or two products to choose from. setConfig is the entry point: it stores the config
 * and then calls tryInflate, possibly after an orientation change. tryInflate wires every view and
 * pulls text, colours and products from the config. The inflated flag guards each view method, so
 * calls made before inflation do nothing. A Timer moves the carousel while it is idle, lifecycle
 * callbacks pause and resume the video, and release tears it all down.
 */
package app.ui.paywall

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.R
import app.databinding.Paywall3Binding
import com.p.alleria.ui.activityFadeInOut
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setOrientationAndRun
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import com.p.alleria.ui_lists.CenterLayoutManager
import com.p.alleria.ui_lists.UniversalRecyclerAdapter
import java.util.Timer
import java.util.TimerTask
import shared.AppUtils
import shared.paywall.Paywall
import shared.paywall.PaywallConfig
import shared.paywall.PaywallListener
import shared.paywall.PaywallProductConfig

class Paywall3(context: Context) : FrameLayout(context), Paywall, DefaultLifecycleObserver {

    override fun getView(): Paywall3 = this

    override fun onShow() {
        super<Paywall>.onShow()
    }

    /**
     * Assigned only in tryInflate, so reading it before inflated is true throws; that is why
     * nearly every method here checks inflated first.
     */
    lateinit var binding: Paywall3Binding
    private var listener: PaywallListener? = null
    private var config: PaywallConfig? = null
    /**
     * Becomes true once and never resets, so repeated setConfig calls do not inflate a second
     * layout.
     */
    private var inflated = false

    /**
     * At most one timer is live: startFeaturesAutoScroll cancels the previous one before creating
     * a new one.
     */
    var featuresTimer: Timer? = null
    /**
     * Index handed to purchaseAction: 0 for the first product, 1 for the second. In the
     * one-product layout, 0 is the only value the buttons set.
     */
    var selectedProduct = 0

    override var enableBackground = true
    override var enableOrientation = true
    override var enableCloseButton = true
    override var enableProgress = false

    /**
     * Indexed by position % 6, so this list, featuresTextsRes and featuresTexts must each hold six
     * entries to match the modulus in onBindView.
     */
    private val featuresImages = listOf(
        R.drawable.paywall3_feature0,
        R.drawable.paywall3_feature1,
        R.drawable.paywall3_feature2,
        R.drawable.paywall3_feature3,
        R.drawable.paywall3_feature4,
        R.drawable.paywall3_feature5
    )

    private val featuresTextsRes = listOf(
        R.string.paywall2_feature0, R.string.paywall2_feature1, R.string.paywall2_feature2,
        R.string.paywall2_feature3, R.string.paywall2_feature4, R.string.paywall2_feature5
    )

    /**
     * A null entry falls back to the string resource at the same index. getOrNull also covers a
     * config list shorter than six.
     */
    private var featuresTexts: List<String?> = listOf(null, null, null, null, null, null)
    /**
     * Starts with zero items and is raised to 1000 in tryInflate. Position 302, for example, binds
     * feature 302 % 6 = 2.
     */
    private val adapter = UniversalRecyclerAdapter(
        0,
        stableIds = true,
        onCreateView = { parent, _ -> Paywall2FeaturesItem(parent.context) },
        onBindView = { holder, i ->
            val item = holder.itemView as Paywall2FeaturesItem
            // the list is repeated endlessly over the 6 features
            val virtualPosition = i % 6
            item.setImageRes(featuresImages[virtualPosition])
            item.setText(featuresTexts.getOrNull(virtualPosition) ?: context.getString(featuresTextsRes[virtualPosition]))
        }
    )
    /**
     * Used both to snap the carousel and, in getRecyclerSnapPos, to find the card currently
     * snapped.
     */
    var snapHelper = LinearSnapHelper()
    /**
     * Spinner state: stays true until updateProductViewsFromConfig finds at least one product.
     */
    var isLoading = true
    var isOneProduct = true

    override fun setListener(listener: PaywallListener?) {
        this.listener = listener
    }

    /**
     * Gives up quietly if the context is not a live Activity, and leaves inflated false so a later
     * call can retry.
     */
    fun tryInflate() {
        if (inflated) return
        val activity = context as? Activity ?: return
        activity.apply {
            if (isFinishing || isDestroyed) return
        }
        binding = Paywall3Binding.inflate(LayoutInflater.from(context), this, true)
        inflated = true
        Log.e("Paywall3", "listener ${listener}")
        // The listener hears onShow only here, at inflation, so it must be set before setConfig
        // triggers tryInflate.
        listener?.onShow()
        activity.setNavBarLightFG(false)
        activity.setStatusBarLightFG(false)

        // background video from the app's raw resources
        binding.videoView.setVideoURI(Uri.parse("android.resource://${context.packageName}/2131820553"));
        binding.videoView.start();

        // Looping can only be switched on once the player is prepared, so it is set in the
        // callback rather than right after start.
        binding.videoView.setOnPreparedListener {
            it.setLooping(true)
        }

        binding.featuresRecycler.layoutManager =
            CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
                msPerInch = 300f
            }
        snapHelper.attachToRecyclerView(binding.featuresRecycler)
        binding.featuresRecycler.stopScroll()

        binding.featuresRecycler.setItemViewCacheSize(4);
        binding.featuresRecycler.adapter = adapter
        // Any drag or fling stops the timer, and settling back to idle restarts it. The next
        // automatic step therefore comes a full three seconds after the user lets go.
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
        // After 300 ms the list grows to 1000 items. On the next frame it jumps to 300 (300 % 6 =
        // 0, feature 0), leaving hundreds of cards on both sides so the carousel looks endless.
        // After another 300 ms it glides to 302 and the timer starts.
        postDelayed({
            adapter.itemsCount = 1000
            adapter.notifyDataSetChanged()

            post {
                binding.featuresRecycler.scrollToPosition(300)
                postDelayed({
                    binding.featuresRecycler.smoothScrollToPosition(302)
                    startFeaturesAutoScroll()
                }, 300)
            }
        }, 300)

        // The single-product button and the unselected first button both select index 0. The
        // selected variants get no click handlers here.
        binding.product0Button.onClick {
            selectedProduct = 0
            updateProductsVariantsView()
        }
        binding.product1ButtonUnselected.onClick {
            selectedProduct = 0
            updateProductsVariantsView()
        }
        binding.product2ButtonUnselected.onClick {
            selectedProduct = 1
            updateProductsVariantsView()
        }
        // Does nothing when there is no config or no purchaseAction.
        binding.buttonContinue.onClick {
            getConfig()?.purchaseAction?.invoke(selectedProduct)
        }
        // Only notifies the listener and pauses the video; timers and the lifecycle observer
        // remain until release.
        binding.buttonClose.onClick {
            listener?.onClose()
            binding.videoView.pause()
        }
        // The enable flags are read once, here, so changing them after inflation does not update
        // these views.
        binding.buttonClose.setVisible(enableCloseButton)
        binding.progressDots.setVisible(enableProgress)

        binding.linkTextView.setOnLinkClickAction { _ ->
            AppUtils.showGooglePlaySubscriptions(context)
        }

        // Covers the case where inflation happens after setConfig's own update calls have already
        // returned early.
        updateViewsFromConfig()
        updateProductViewsFromConfig()

        (context as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    /**
     * The Timer fires on its own background thread every 3000 ms after a 3000 ms delay. post moves
     * the scroll onto the UI thread, which is required to touch views. If card 305 is snapped, it
     * scrolls to 306.
     */
    fun startFeaturesAutoScroll() {
        if(!inflated) return
        featuresTimer?.cancel()
        featuresTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    post {
                        with(this@Paywall3) {
                            binding.featuresRecycler.smoothScrollToPosition(
                                getRecyclerSnapPos(binding.featuresRecycler, snapHelper) + 1
                            )
                        }
                    }
                }
            }, 3000, 3000)
        }
    }

    /**
     * Returns 0 when not inflated or when nothing is snapped, so the timer's next target becomes
     * 1.
     */
    fun getRecyclerSnapPos(recyclerView: RecyclerView, snapHelper: SnapHelper): Int {
        if(!inflated) return 0
        val view = snapHelper.findSnapView(recyclerView.layoutManager)
        return if (view != null) recyclerView.getChildAdapterPosition(view) else 0
    }

    /**
     * Called from the scroll listener whenever the user scrolls, and from release.
     */
    fun stopFeaturesAutoScroll() {
        featuresTimer?.cancel()
        featuresTimer = null
    }

    fun getConfig(): PaywallConfig? = config

    override fun setConfig(config: PaywallConfig?) {
        this.config = config
        if (enableOrientation) {
            activityFadeInOut()
            // Uses "vert" when neither the config nor its orientation is set.
            setOrientationAndRun(config?.orientation ?: "vert") { tryInflate() }
        } else {
            tryInflate()
        }
        updateViewsFromConfig()
        updateProductViewsFromConfig()
    }

    /**
     * Only non-null config fields replace what the layout already shows. New feature texts reach
     * only cards bound after this point.
     */
    fun updateViewsFromConfig() {
        if(!inflated) return
        config?.features?.let {
            featuresTexts = it
        }
        config?.buttonText?.let {
            binding.buttonContinueText.text = it
        }
        config?.smallText?.let {
            binding.linkTextView.text = it
            binding.linkTextView.updateLinks()
        }
        config?.buttonColor?.let {
            // Tints the existing background drawable, keeping its shape.
            binding.buttonContinue.background.setTint(it)
        }
        config?.buttonTextColor?.let {
            binding.buttonContinueText.setTextColor(it)
        }
    }

    /**
     * Resets to loading first, so a null or empty product list leaves the spinner visible and
     * every product button hidden. One product gives the single layout. Two or more use only the
     * first two.
     */
    fun updateProductViewsFromConfig() {
        if(!inflated) return
        isLoading = true
        config?.products?.let {
            if (it.size == 1) {
                isLoading = false
                isOneProduct = true
                updateProductView(0, it[0])
            }
            if (it.size >= 2) {
                isLoading = false
                isOneProduct = false
                updateProductView(0, it[0])
                updateProductView(1, it[1])
            }
        }
        updateProductsVariantsView()
    }

    /**
     * With two loaded products and selectedProduct 1, only product1ButtonUnselected and
     * product2Button are visible. With one product, only product0Button and its price text are
     * visible.
     */
    fun updateProductsVariantsView() {
        if(!inflated) return
        binding.loading.setVisible(isLoading)

        binding.product0Button.setVisible(isOneProduct && !isLoading)
        binding.product0PriceText.setVisible(isOneProduct && !isLoading)

        binding.product1Button.setVisible(!isOneProduct && !isLoading && selectedProduct == 0)
        binding.product1ButtonUnselected.setVisible(!isOneProduct && !isLoading && selectedProduct != 0)

        binding.product2Button.setVisible(!isOneProduct && !isLoading && selectedProduct == 1)
        binding.product2ButtonUnselected.setVisible(!isOneProduct && !isLoading && selectedProduct != 1)
    }

    fun updateProductView(productId: Int, productConfig: PaywallProductConfig) {
        if(!inflated) return
        if (isOneProduct && productId == 0) {
            if (!productConfig.isDiscount) {
                productConfig.trialPeriodText?.let { binding.product0Text.text = it }
                productConfig.getPriceText(context, R.string.paywall_price_week_after_free2, R.string.paywall_price_month_after_free2, R.string.paywall_price_year_after_free2)?.let { binding.product0PriceText.text = it }
                binding.product0PriceText.paintFlags = binding.product0PriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                productConfig.getPriceText(context)?.let { binding.product0Text.text = it }
                productConfig.getPriceOldText(context, R.string.paywall_price_week_after_free2, R.string.paywall_price_month_after_free2, R.string.paywall_price_year_after_free2)?.let { binding.product0PriceText.text = it }
                binding.product0PriceText.setPaintFlags(binding.product0PriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            }
        } else if (!isOneProduct && productId == 0) {
            if (!productConfig.isDiscount) {
                productConfig.trialPeriodText?.let { binding.product1Text1.text = it; binding.product1Text2.text = it }
                productConfig.getPriceText(context, R.string.paywall_then_price_week, R.string.paywall_then_price_month, R.string.paywall_then_price_year)?.let { binding.product1PriceText1.text = it; binding.product1PriceText2.text = it }
                binding.product1PriceText1.paintFlags = binding.product1PriceText1.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                binding.product1PriceText2.paintFlags = binding.product1PriceText2.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                productConfig.getPriceText(context)?.let { binding.product1Text1.text = it; binding.product1Text2.text = it }
                productConfig.getPriceOldText(context)?.let { binding.product1PriceText1.text = it; binding.product1PriceText2.text = it }
                binding.product1PriceText1.setPaintFlags(binding.product1PriceText1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
                binding.product1PriceText2.setPaintFlags(binding.product1PriceText2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            }
        } else if (!isOneProduct && productId == 1) {
            if (!productConfig.isDiscount) {
                productConfig.trialPeriodText?.let { binding.product2Text1.text = it; binding.product2Text2.text = it }
                productConfig.getPriceText(context, R.string.paywall_then_price_week, R.string.paywall_then_price_month, R.string.paywall_then_price_year)?.let { binding.product2PriceText1.text = it; binding.product2PriceText2.text = it }
                binding.product2PriceText1.paintFlags = binding.product2PriceText1.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                binding.product2PriceText2.paintFlags = binding.product2PriceText2.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                productConfig.getPriceText(context)?.let { binding.product2Text1.text = it; binding.product2Text2.text = it }
                productConfig.getPriceOldText(context)?.let { binding.product2PriceText1.text = it; binding.product2PriceText2.text = it }
                binding.product2PriceText1.setPaintFlags(binding.product2PriceText1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
                binding.product2PriceText2.setPaintFlags(binding.product2PriceText2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            }
        }
    }

    /**
     * Runs through the observer added in tryInflate. Both start and resume are called so playback
     * continues after the activity returns to the foreground.
     */
    override fun onStart(owner: LifecycleOwner) {
        if(!inflated) return
        super<DefaultLifecycleObserver>.onStart(owner)
        binding.videoView.start()
        binding.videoView.resume()
    }

    override fun onStop(owner: LifecycleOwner) {
        if(!inflated) return
        super<DefaultLifecycleObserver>.onStop(owner)
        binding.videoView.pause()
    }

    override fun onHide() {
        if(!inflated) return
        super<Paywall>.onHide()
        binding.videoView.pause()
    }

    /**
     * stopPlayback runs only when inflated, because binding is unset otherwise. The remaining
     * steps drop the observer, listener, config and timer, so the view holds no references
     * afterwards.
     */
    override fun release() {
        if(inflated) binding.videoView.stopPlayback()
        (context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
        listener = null
        config?.release()
        config = null
        stopFeaturesAutoScroll()
    }
}
