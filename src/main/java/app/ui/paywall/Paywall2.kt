/*
 * Paywall screen built as a FrameLayout that inflates its layout only once a config arrives and
 * the host Activity is still alive. It plays a looping background video, runs an auto-advancing
 * feature carousel, and shows either one or two product options. setConfig stores the config and
 * calls tryInflate, either directly or after an orientation change. tryInflate and setConfig both
 * then push config values into the views through the update methods. Because binding is lateinit,
 * every method that touches it first checks the shared inflated flag, and release tears down the
 * video, observer, listener, config and timer.
 */
package app.ui.paywall

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.R
import app.databinding.Paywall2Binding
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

/**
 * Also a lifecycle observer of the host, so video playback follows the host's start and stop once
 * the layout exists.
 */
class Paywall2(context: Context) : FrameLayout(context), Paywall, DefaultLifecycleObserver {
	override fun onShow() {
		super.onShow()
	}

	/**
	 * Reading this before tryInflate succeeds throws UninitializedPropertyAccessException, which
	 * is why the inflated checks exist.
	 */
	lateinit var binding: Paywall2Binding
	/**
	 * Set once after the first successful inflation; it makes tryInflate a no-op afterwards and
	 * unlocks every other view method.
	 */
	private var inflated = false
	
	private var enableBackground = true
	override fun getEnableBackground(): Boolean = enableBackground
	override fun setEnableBackground(value: Boolean) { enableBackground = value }
	
	private var enableOrientation = true
	override fun getEnableOrientation(): Boolean = enableOrientation
	override fun setEnableOrientation(value: Boolean) { enableOrientation = value }
	
	private var enableCloseButton = true
	override fun getEnableCloseButton(): Boolean = enableCloseButton
	override fun setEnableCloseButton(value: Boolean) { enableCloseButton = value }
	
	private var enableProgress = false
	override fun getEnableProgress(): Boolean = enableProgress
	override fun setEnableProgress(value: Boolean) { enableProgress = value }
	
	private var listener: PaywallListener? = null
	override fun setListener(listener: PaywallListener?) { this.listener = listener }
	
	private var config: PaywallConfig? = null
	fun getConfig(): PaywallConfig? = config
	
	/**
	 * Can be called repeatedly. It does nothing unless the context is an Activity that is neither
	 * finishing nor destroyed, so listener.onShow and all view setup run at most once.
	 */
	fun tryInflate() {
		Log.e("Paywall2", "tryInflate()")
		if (inflated) return
		val activity = context as? Activity ?: return
		if (activity.isFinishing || activity.isDestroyed) return
		Log.e("Paywall2", "inflated")
		binding = Paywall2Binding.inflate(LayoutInflater.from(context), this, true)
		inflated = true
		
		listener?.onShow()
		activity.setNavBarLightFG(false)
		activity.setStatusBarLightFG(false)
		
		val videoPath = "android.resource://" + context.packageName + "/" + R.raw.paywall2_background
		binding.videoView.setVideoURI(Uri.parse(videoPath))
		binding.videoView.start()
		// Looping is set on the MediaPlayer handed to the prepared callback, not on the VideoView
		// itself.
		binding.videoView.setOnPreparedListener { mp -> mp.isLooping = true }
		
		binding.featuresRecycler.layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false).apply {
			setMsPerInch(300f)
		}
		// The same snapHelper instance is later passed to getRecyclerSnapPos, so both must stay
		// attached to this recycler.
		snapHelper.attachToRecyclerView(binding.featuresRecycler)
		binding.featuresRecycler.stopScroll()
		binding.featuresRecycler.setItemViewCacheSize(4)
		binding.featuresRecycler.adapter = adapter
		
		// A drag stops the timer and reaching idle restarts it. The timer's own smooth scrolls
		// also end in idle, so each one restarts the 3-second countdown.
		binding.featuresRecycler.addOnScrollListener(object: RecyclerView.OnScrollListener() {
			override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
				super.onScrollStateChanged(recyclerView, newState)
				if (newState == RecyclerView.SCROLL_STATE_IDLE)
					startFeaturesAutoScroll()
				else
					stopFeaturesAutoScroll()
			}
		})
		// A large item count with a start position in the middle makes the carousel look endless
		postDelayed({
			// Binding maps positions with % 6, so 300 shows feature 0 (300 % 6 = 0) and 302 shows
			// feature 2. There are 300 ms posted delays before the resize and again before the
			// smooth scroll.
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
		
		// product0Button and product1ButtonUnselected both select index 0, and
		// product2ButtonUnselected selects index 1. The index is the same one later passed to
		// purchaseAction.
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
		// Does nothing while config or its purchaseAction is null.
		binding.buttonContinue.onClick {
			config?.purchaseAction?.invoke(selectedProduct)
		}
		// Only pauses the video; the carousel timer keeps running until stopFeaturesAutoScroll or
		// release.
		binding.buttonClose.onClick {
			listener?.onClose()
			binding.videoView.pause()
		}
		
		// These flags are read only here, so setters called after inflation leave the visibility
		// unchanged.
		binding.buttonClose.setVisible(enableCloseButton)
		binding.progressDots.setVisible(enableProgress)
		
		binding.linkTextView.setOnLinkClickAction {
			AppUtils.showGooglePlaySubscriptions(context)
		}
		
		updateViewsFromConfig()
		updateProductViewsFromConfig()
		
		(context as? LifecycleOwner)?.lifecycle?.addObserver(this)
	}
	
	/**
	 * Both lists must hold exactly six entries to match the % 6 in the adapter's bind step.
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
	 * Per-index overrides from config; a null entry, or an index past the end of a shorter config
	 * list, falls back to the resource string.
	 */
	private var featuresTexts: List<String?> = listOf(null,null,null,null,null,null)
	/**
	 * Created with the view, but it gets its item count only in the delayed step inside
	 * tryInflate.
	 */
	private val adapter = UniversalRecyclerAdapter(
		onHolderCreate = { parent, position ->
			Paywall2FeaturesItem(parent.context)
		},
		onHolderBind = { vh, position ->
			val item = vh.itemView as Paywall2FeaturesItem
			val positionFixed = position % 6
			item.imageRes = featuresImages[positionFixed]
			item.text = featuresTexts.getOrNull(positionFixed) ?: context.getString(featuresTextsRes[positionFixed])
		}
	)
	/**
	 * TimerTask runs on a background thread, so its body posts to this view to touch the
	 * RecyclerView on the main thread.
	 */
	var featuresTimer: Timer? = null
	var snapHelper = LinearSnapHelper()
	/**
	 * Stays true until config supplies at least one product, which keeps only the loading view
	 * visible.
	 */
	var isLoading = true
	var isOneProduct = true
	/**
	 * Cancels any previous timer so only one is ever scheduled. The first tick comes after 3000 ms
	 * and then every 3000 ms, advancing one item; for example, snapped at 302 it scrolls to 303.
	 */
	fun startFeaturesAutoScroll() {
		if (!inflated) return
		featuresTimer?.cancel()
		featuresTimer = Timer().apply {
			schedule(object: TimerTask() {
				override fun run() {
					this@Paywall2.post {
						binding.featuresRecycler.smoothScrollToPosition(getRecyclerSnapPos(binding.featuresRecycler, snapHelper) + 1)
					}
				}
			}, 3000, 3000)
		}
	}
	/**
	 * Falls back to 0 when not inflated or when no view is snapped, so the next tick then targets
	 * position 1.
	 */
	fun getRecyclerSnapPos(recycler: RecyclerView, snapHelper: SnapHelper): Int {
		if (!inflated) return 0
		val view: View? = snapHelper.findSnapView(recycler.layoutManager)
		var position = 0
		if (view != null)
			position = recycler.getChildAdapterPosition(view)
		return position
	}
	fun stopFeaturesAutoScroll() {
		featuresTimer?.cancel()
		featuresTimer = null
	}
	
	var selectedProduct = 0
	/**
	 * Each value is applied only when non-null, so missing entries keep the layout defaults or
	 * earlier values. New feature texts show up as carousel items are next bound.
	 */
	fun updateViewsFromConfig() {
		if (!inflated) return
		config?.features?.let { featuresTexts = it }
		config?.buttonText?.let { binding.buttonContinueText.text = it }
		config?.smallText?.let {
			binding.linkTextView.text = it
			binding.linkTextView.updateLinks()
		}
		config?.buttonColor?.let { binding.buttonContinue.background.setTint(it) }
		config?.buttonTextColor?.let { binding.buttonContinueText.setTextColor(it) }
	}
	/**
	 * Resets to loading first. An empty or null products list leaves it loading, one product
	 * switches to single mode, and two or more use only the first two. isOneProduct is set before
	 * updateProductView because that method branches on it.
	 */
	fun updateProductViewsFromConfig() {
		if (!inflated) return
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
	 * With two products, exactly one of each product's selected or unselected buttons is shown.
	 * For example, with selectedProduct = 1, product1ButtonUnselected and product2Button are
	 * visible.
	 */
	fun updateProductsVariantsView() {
		if (!inflated) return
		binding.loading.setVisible(isLoading)
		
		
		binding.product0Button.setVisible(isOneProduct && !isLoading)
		binding.product0PriceText.setVisible(isOneProduct && !isLoading)
		
		binding.product1Button.setVisible(!isOneProduct && !isLoading && selectedProduct == 0)
		binding.product1ButtonUnselected.setVisible(!isOneProduct && !isLoading && selectedProduct != 0)
		
		binding.product2Button.setVisible(!isOneProduct && !isLoading && selectedProduct == 1)
		binding.product2ButtonUnselected.setVisible(!isOneProduct && !isLoading && selectedProduct != 1)
	}
	/**
	 * Routes by mode and index to the matching views; any other pairing, such as index 1 in single
	 * mode, changes nothing. A non-discount config shows trial text and the follow-up price, while
	 * a discount config shows the current price and a struck-through old price.
	 */
	fun updateProductView(productId: Int, productConfig: PaywallProductConfig) {
		if (!inflated) return
		if (isOneProduct && productId == 0) {
			if (!productConfig.isDiscount) {
				productConfig.getTrialPeriodText()?.let {
					binding.product0Text.text = it
				}
				productConfig.getPriceText(context, R.string.paywall_price_week_after_free2, R.string.paywall_price_month_after_free2, R.string.paywall_price_year_after_free2)?.let {
					binding.product0PriceText.text = it
				}
				// Clears the strike-through a discounted config may have set. Other paint flags
				// are kept.
				binding.product0PriceText.setPaintFlags(binding.product0PriceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())
			} else {
				productConfig.getPriceText(context)?.let {
					binding.product0Text.text = it
				}
				productConfig.getPriceOldText(context, R.string.paywall_price_week_after_free2, R.string.paywall_price_month_after_free2, R.string.paywall_price_year_after_free2)?.let {
					binding.product0PriceText.text = it
				}
				binding.product0PriceText.setPaintFlags(binding.product0PriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
			}
			return
		}
		// The two-product layout has a selected and an unselected variant, so every text and flag
		// is written to both views.
		if (!isOneProduct && productId == 0) {
			if (!productConfig.isDiscount) {
				productConfig.getTrialPeriodText()?.let {
					binding.product1Text1.text = it
					binding.product1Text2.text = it
				}
				productConfig.getPriceText(context, R.string.paywall_then_price_week, R.string.paywall_then_price_month, R.string.paywall_then_price_year)?.let {
					binding.product1PriceText1.text = it
					binding.product1PriceText2.text = it
				}
				binding.product1PriceText1.setPaintFlags(binding.product1PriceText1.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())
				binding.product1PriceText2.setPaintFlags(binding.product1PriceText2.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())
			} else {
				productConfig.getPriceText(context)?.let {
					binding.product1Text1.text = it
					binding.product1Text2.text = it
				}
				// Unlike the single-product discount branch, the old price here is requested
				// without format string ids.
				productConfig.getPriceOldText(context)?.let {
					binding.product1PriceText1.text = it
					binding.product1PriceText2.text = it
				}
				binding.product1PriceText1.setPaintFlags(binding.product1PriceText1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
				binding.product1PriceText2.setPaintFlags(binding.product1PriceText2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
			}
			return
		}
		if (!isOneProduct && productId == 1) {
			if (!productConfig.isDiscount) {
				productConfig.getTrialPeriodText()?.let {
					binding.product2Text1.text = it
					binding.product2Text2.text = it
				}
				productConfig.getPriceText(context, R.string.paywall_then_price_week, R.string.paywall_then_price_month, R.string.paywall_then_price_year)?.let {
					binding.product2PriceText1.text = it
					binding.product2PriceText2.text = it
				}
				binding.product2PriceText1.setPaintFlags(binding.product2PriceText1.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())
				binding.product2PriceText2.setPaintFlags(binding.product2PriceText2.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())
			} else {
				productConfig.getPriceText(context)?.let {
					binding.product2Text1.text = it
					binding.product2Text2.text = it
				}
				productConfig.getPriceOldText(context)?.let {
					binding.product2PriceText1.text = it
					binding.product2PriceText2.text = it
				}
				binding.product2PriceText1.setPaintFlags(binding.product2PriceText1.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
				binding.product2PriceText2.setPaintFlags(binding.product2PriceText2.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
			}
			return
		}
	}
	
	/**
	 * The config is stored before inflating so that tryInflate's own update calls see it. When
	 * inflation is deferred into the orientation callback, the two trailing updates return early,
	 * and it falls to tryInflate to apply the config later. A null config or orientation defaults
	 * to "vert".
	 */
	override fun setConfig(config: PaywallConfig?) {
		this.config = config
		if (enableOrientation) {
			activityFadeInOut()
			setOrientationAndRun(config?.orientation ?: "vert") {
				tryInflate()
			}
		} else {
			tryInflate()
		}
		updateViewsFromConfig()
		updateProductViewsFromConfig()
	}
	
	override fun onStart(owner: LifecycleOwner) {
		if (!inflated) return
		super<DefaultLifecycleObserver>.onStart(owner)
		// Calls start and then resume on the video view.
		binding.videoView.apply { start(); resume() }
	}
	override fun onStop(owner: LifecycleOwner) {
		if (!inflated) return
		super.onStop(owner)
		binding.videoView.pause()
	}
	/**
	 * Pauses only the video; the carousel timer is left running.
	 */
	override fun onHide() {
		if (!inflated) return
		super.onHide()
		binding.videoView.pause()
	}
	/**
	 * The host observer, listener and config are dropped even if the layout was never inflated;
	 * playback is stopped only when it was.
	 */
	override fun release() {
		if (inflated)
			binding.videoView.stopPlayback()
		(context as? LifecycleOwner)?.lifecycle?.removeObserver(this)
		listener = null
		config?.release()
		config = null
		stopFeaturesAutoScroll()
	}
	
	/**
	 * The paywall is itself the view that callers attach.
	 */
	override fun getView() = this
}
