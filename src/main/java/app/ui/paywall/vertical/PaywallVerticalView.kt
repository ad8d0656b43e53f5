/*
 * Shows a single-product paywall screen, turns its button and link taps into PaywallEvents for a
 * handler the host supplies, and releases itself when the host lifecycle is destroyed. The host
 * passes content through setData and setState, and calls show and hide. Most view refreshes are
 * queued with post, so they run on a later pass of the UI thread. The update methods do nothing
 * until onboardPaywallViewUtils reports showing, so show() runs them all again once the view is
 * visible. The colour theme is picked by an integer "theme" in state.other, and config colours are
 * then laid over it.
 */
package app.ui.paywall.vertical

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.AppRC
import app.R
import app.databinding.PaywallVerticalBinding
import shared.paywalls.base.PaywallViewBase
import shared.paywalls.data.PaywallConfig
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallState
import shared.paywalls.ui.view.OnboardPaywallViewUtils
import shared.utils.showGooglePlaySubs
import shared.viewsUi.gone
import shared.viewsUi.invisible
import shared.viewsUi.dpToPx
import shared.viewsUi.onClick
import shared.viewsUi.setNavBarLightFG
import shared.viewsUi.setStatusBarLightFG
import shared.viewsUi.setVisible
import shared.viewsUi.visible

class PaywallVerticalView(context: Context) : FrameLayout(context), PaywallViewBase,
	DefaultLifecycleObserver {
	
	val binding = PaywallVerticalBinding.inflate(LayoutInflater.from(context), this@PaywallVerticalView, true)
	val onboardPaywallViewUtils = OnboardPaywallViewUtils(this)
	
	/**
	 * A copy, because applyTheme writes continueTextColor into it; writing into theme1 itself
	 * would change the shared theme value.
	 */
	var theme = theme1.copy()
	
	private var state: PaywallState = PaywallState()
	private var eventHandler: ((event: PaywallEvent) -> Unit)? = null
	private var data: PaywallData? = null
	
	init { setUp() }

	private fun setUp() {
		// The comparison with false also returns when the context is not an Activity (the safe
		// call yields null), so no listeners are wired and no lifecycle observer is added in that
		// case.
		if ((context as? Activity)?.isFinishing != false) return
		if ((context as? Activity)?.isDestroyed != false) return
		
		applyTheme()
		
		binding.product0Button.onButtonClick = {
			eventHandler?.invoke(PaywallEvents.SelectProduct(data, 0))
		}
		binding.buttonContinue.onClick {
			eventHandler?.invoke(PaywallEvents.BuyPressed(data))
		}
		binding.buttonClose.onClick {
			eventHandler?.invoke(PaywallEvents.Close(data))
		}
		
		binding.linkTextView.setOnLinkClickAction { _ ->
			showGooglePlaySubs(context)
		}
		
		(context as? LifecycleOwner)?.lifecycle?.addObserver(this)
		
		// The view starts invisible until show() is called.
		invisible()
	}
	
	/**
	 * Config colours win over the theme: the button background is tinted directly, and the text
	 * colour goes into the theme before the theme is handed to the binding.
	 */
	fun applyTheme() {
		data?.config?.buttonColor?.let {
			binding.buttonContinue.background.setTint(it)
		}
		data?.config?.buttonTextColor?.let {
			theme.continueTextColor = it
		}
		binding.theme = theme
	}
	
	override fun hide() {
		onboardPaywallViewUtils.hide()
		
		invisible()
	}
	
	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
	}
	
	/**
	 * Clears the handler and data, so any tap after this sends no event.
	 */
	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)
		release()
	}
	
	override fun onPause(owner: LifecycleOwner) {
		super.onPause(owner)
	}
	
	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
	}
	
	override fun onStart(owner: LifecycleOwner) {
		super.onStart(owner)
	}
	
	override fun onStop(owner: LifecycleOwner) {
		super.onStop(owner)
	}
	
	override fun release() {
		eventHandler = null
		data = null
		
		onboardPaywallViewUtils.release()
	}
	
	override fun setData(newData: PaywallData?) {
		// Runs only on the first move from no data to data. The posted block reads the field when
		// it runs, and by then it already holds newData.
		if (data == null && newData != null) {
			post {
				onboardPaywallViewUtils.updateButtonShine(data,
				                                          binding.buttonContinue, binding.buttonShine)
				onboardPaywallViewUtils.updateCloseButton(data,
				                                          binding.buttonClose)
			}
		}
		
		data = newData
		
		post {
			updateViewsFromData()
		}
	}
	
	override fun setEventHandler(newEventHandler: ((PaywallEvent) -> Unit)?) {
		eventHandler = newEventHandler
	}
	
	override fun setState(newState: PaywallState) {
		state = newState
		
		post {
			updateProductsSelect()
		}
		
		// The theme is replaced only when state.other is present. 1 to 5 pick theme1 to theme5,
		// and any other value, such as 7 or a missing key, falls back to theme1. The applyTheme
		// call queued next puts the config colours back on the fresh copy.
		state.other?.let {
			val themeId = it.getInt("theme", 1)
			(if (themeId == 1) theme1.copy()
			else if (themeId == 2) theme2.copy()
			else if (themeId == 3) theme3.copy()
			else if (themeId == 4) theme4.copy()
			else if (themeId == 5) theme5.copy()
			else theme1.copy()).let {
				theme = it
				post { applyTheme() }
			}
		}
	}
	
	override fun show() {
		// These checks return for any context that is not an Activity, so the unchecked casts
		// below only run on an Activity.
		if ((context as? Activity)?.isFinishing != false) return
		if ((context as? Activity)?.isDestroyed != false) return
		
		(context as Activity).setNavBarLightFG(true)
		(context as Activity).setStatusBarLightFG(true)
		
		onboardPaywallViewUtils.show()
		
		visible()
		
		applyTheme()
		updateViewsFromData()
		updateProductViewsFromData(data?.config)
		// Both price labels are filled here, before updateProductView may overwrite them.
		onboardPaywallViewUtils.updatePriceText(binding.product0PriceTextTop, data)
		onboardPaywallViewUtils.updatePriceText(binding.product0PriceTextBottom, data)
		
		post {
			onboardPaywallViewUtils.updateButtonShine(data,
			                                          binding.buttonContinue, binding.buttonShine)
			onboardPaywallViewUtils.updateCloseButton(data,
			                                          binding.buttonClose)
		}
	}
	
	fun updateProductView(productId: Int, productData: PaywallProductData) {
		// Works only when exactly one product is counted; updateProductViewsFromData sets that
		// count first.
		if (onboardPaywallViewUtils.productsCount != 1) return
		
		if (productId == 0) {
			binding.product0Button.setData(productData)
			
			// On a discount, both labels show the old price struck through. Otherwise the strike
			// flag is cleared with a bitwise and, because a reused label may still have it from an
			// earlier discounted product.
			if (productData.isDiscount) {
				binding.product0PriceTextTop
					.text = productData.priceText(
					context,
					customPriceText = productData.priceOld
				)
				binding.product0PriceTextTop
					.setPaintFlags(binding.product0PriceTextTop.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
				
				binding.product0PriceTextBottom
					.text = productData.priceText(
					context,
					customPriceText = productData.priceOld
				)
				binding.product0PriceTextBottom
					.setPaintFlags(binding.product0PriceTextBottom.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
			}
			else {
				binding.product0PriceTextTop
					.text = productData.priceText(
					context,
					R.string.paywall_price_per_week_after_free_period2,
					R.string.paywall_price_per_month_after_free2_period,
					R.string.paywall_price_per_year_after_free2_period,
					R.string.paywall_price_lifetime
				)
				binding.product0PriceTextTop
					.setPaintFlags(binding.product0PriceTextTop.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())
				
				// The bottom label copies the top label's text.
				binding.product0PriceTextBottom.text = binding.product0PriceTextTop.text
				binding.product0PriceTextBottom.setPaintFlags(binding.product0PriceTextBottom.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())
			}
		}
	}
	
	/**
	 * Every product view is hidden and the count is reset to 0, then views are shown again. Only
	 * the first product is used, so any extra products are ignored. The bottom price label stays
	 * hidden here.
	 */
	fun updateProductViewsFromData(config: PaywallConfig?) {
		if (!onboardPaywallViewUtils.showing) return
		
		binding.apply {
			loading.gone()
			
			product0Button.gone()
			
			product0PriceTextTop.gone()
			product0PriceTextBottom.gone()
			
			noPayment.gone()
		}
		
		onboardPaywallViewUtils.productsCount = 0
		
		data?.products?.let {
			if (it.size >= 1) {
				onboardPaywallViewUtils.productsCount = 1
				
				binding.apply {
					product0Button.visible()
					
					product0PriceTextTop.visible()
					
					noPayment.visible()
				}
				
				updateProductView(0, it[0])
				// The event goes out only while state.productsShowed is false. The flag comes from
				// the host, so each refresh sends the event again until the host updates the
				// state.
				if (!state.productsShowed) eventHandler?.invoke(PaywallEvents.ProductsShowed(data))
			}
		}
		
		// Only an explicit false hides the no-payment text; null keeps what was set above.
		config?.showNoPayment?.let {
			if (it == false) binding.noPayment.setVisible(false)
		}
		
		// With no products, the loading view stays up in place of the product views.
		if (onboardPaywallViewUtils.productsCount == 0) {
			binding.loading.visible()
		}
		
		// update selection
		updateProductsSelect()
	}
	
	/**
	 * Selection is only ever set here, never cleared.
	 */
	fun updateProductsSelect() {
		if (onboardPaywallViewUtils.productsCount >= 1) {
			binding.apply {
				product0Button.selected = true
			}
		}
	}
	
	fun updateViewsFromData() {
		if (!onboardPaywallViewUtils.showing) return
		
		val config = data?.config
		
		config?.buttonText?.let {
			binding.buttonContinueText.text = it
		}
		data?.products?.let {
			// If any product has no free days, the title becomes paywall_title7, unless the
			// config's first title replaces it on the next line.
			if (it.any { product -> product.daysFree <= 0 }) {
				binding.title.setText(R.string.paywall_title7)
			}
		}
		config?.titles?.getOrNull(0)?.let { binding.title.text = it }
		config?.features?.getOrNull(0)?.let { binding.feature1.text = it }
		config?.features?.getOrNull(1)?.let { binding.feature2.text = it }
		config?.features?.getOrNull(2)?.let { binding.feature3.text = it }
		config?.smallText?.let {
			binding.linkTextView.text = it
			binding.linkTextView.updateSpans()
		}
		config?.priceTransparency?.let {
			// A percentage, so 40 gives an alpha of 0.4.
			val alpha = (it / 100f)
			binding.product0PriceTextTop.alpha = alpha
			binding.product0PriceTextBottom.alpha = alpha
		}
		config?.bottomTextTransparency?.let {
			// A value of 50 gives 0.5, and 0.5 × 255 = 127.5 truncates to alpha 127. The RGB of
			// the current text colour is kept.
			val alpha = (it / 100f)
			val textColor = binding.linkTextView.currentTextColor
			binding.linkTextView.setTextColor(
				Color.argb(
					(alpha * 255).toInt(),
					Color.red(textColor),
					Color.green(textColor),
					Color.blue(textColor)
				)
			)
		}
		
		// For remote value 1, the top price label is pinned above the product button with a 5 dp
		// gap.
		if (AppRC.rcPriceTextPosition.get() == 1) {
			
			val layoutParams = binding.product0PriceTextTop.layoutParams as? ConstraintLayout.LayoutParams
			layoutParams?.let {
				it.topToTop = ConstraintLayout.LayoutParams.UNSET
				it.bottomToTop = binding.product0Button.id
				val buttonMarginDp = 5
				val buttonMarginPx = buttonMarginDp.dpToPx
				it.setMargins(
					it.leftMargin,
					it.topMargin,
					it.rightMargin,
					buttonMarginPx
				)
			}
		}
		
		// When the remote flag is off, the badge is hidden and the no-payment text and continue
		// button are moved by setting their vertical biases.
		if (!AppRC.rcSecuredWithGoogle.get()) {
			binding.securedWithGoogle.setVisible(false)
			
			(binding.noPayment.layoutParams as ConstraintLayout.LayoutParams).let {
				it.verticalBias = 0.765f
				binding.noPayment.setLayoutParams(it)
			}
			(binding.buttonContinue.layoutParams as ConstraintLayout.LayoutParams).let {
				it.verticalBias = 0.90f
				binding.buttonContinue.setLayoutParams(it)
			}
		}
		
		// Runs last, so config colours are applied on top of whatever this refresh changed.
		applyTheme()
	}
}
