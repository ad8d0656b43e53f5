/*
 * Shows a paywall that inflates its layout once the hosting activity is alive, fills title,
 * feature, button and price texts from a PaywallConfig, and counts down to a discount end time.
 * setConfig stores the config and triggers inflation, possibly after an orientation change, then
 * refreshes the views. Every update method returns early until inflation has happened, so calls
 * made before then do nothing. A timer ticks every second on the UI thread, and when the countdown
 * runs out the listener is told to close and release drops the listener, config and timer.
 */
package app.ui.paywall

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.FrameLayout

import app.OnboardAndPaywall
import app.R
import app.databinding.Paywall7Binding

import com.p.alleria.ui.activityFadeInOut
import com.p.alleria.ui.onClick
import com.p.alleria.ui.setNavBarLightFG
import com.p.alleria.ui.setOrientationAndRun
import com.p.alleria.ui.setStatusBarLightFG
import com.p.alleria.ui.setVisible
import com.p.alleria.ui.UiUtils

import java.util.Timer
import java.util.TimerTask

import shared.AppUtils
import shared.paywall.Paywall
import shared.paywall.PaywallConfig
import shared.paywall.PaywallListener
import shared.paywall.PaywallProductConfig

class Paywall7 : FrameLayout, Paywall {
	lateinit var binding: Paywall7Binding

	override var enableBackground = true
	override var enableOrientation = true
	override var enableCloseButton = true

	var isLoading = true

	private var inflated = false

	constructor(context: Context) : super(context)

	override var enableProgress = false

	private var listener: PaywallListener? = null
	override fun setListener(listener: PaywallListener?) {
		this.listener = listener
	}

	/**
	 * Inflates at most once. If the context is not an Activity, or is finishing or destroyed,
	 * nothing is marked inflated, so a later call can still retry.
	 */
	fun tryInflate() {
		if (inflated) return

		val activity = context as? Activity ?: return
		if (activity.isFinishing || activity.isDestroyed) return

		binding = Paywall7Binding.inflate(LayoutInflater.from(context), this, true)
		inflated = true

		listener?.onShow()

		context.setNavBarLightFG(true)
		context.setStatusBarLightFG(true)

		binding.buttonContinue.onClick {
			config?.purchaseAction?.invoke(0)
		}
		binding.buttonClose.onClick {
			listener?.onClose()
		}
		binding.buttonClose.setVisible(enableCloseButton)

		binding.linkTextView.setOnLinkClickAction {
			AppUtils.showGooglePlaySubscriptions(context)
		}

		updateViewsFromConfig()
		updateProductViewsFromConfig()

		// Cancels any earlier timer so that only one ticks at a time.
		timer?.cancel()
		timer = Timer().apply {
			schedule(object: TimerTask() {
				override fun run() {
					// TimerTask runs off the main thread, so the view update is posted to the UI
					// thread.
					post {
						updateTimerView()
					}
				}
			}, 1000, 1000)
		}

		// The timer text is refreshed at once after reading the end time, rather than waiting for
		// the first one-second tick.
		OnboardAndPaywall.startDiscount(context)
		discountEndTime = OnboardAndPaywall.getDiscountEndTime(context)
		updateTimerView()
	}

	var discountEndTime = 0L
	var timer: Timer? = null
	fun updateTimerView() {
		if (!inflated) return
		// Both times are cut to whole seconds before subtracting: an end time of 10500 ms and a
		// current time of 9900 ms give 10 - 9 = 1.
		val timerSecs = ((discountEndTime / 1000) - (System.currentTimeMillis() / 1000)).toInt()
		// Zero or fewer seconds closes the paywall. release cancels the timer, so no new ticks are
		// scheduled.
		if (timerSecs <= 0) {
			listener?.onClose()
			release()
		} else {
			binding.timeText.text = UiUtils.getTimeHourMinSecText(timerSecs)
		}
	}

	var config: PaywallConfig? = null
		private set

	override fun setConfig(config: PaywallConfig?) {
		this.config = config

		if (enableOrientation) {
			activityFadeInOut()
			// The orientation falls back to "vert" when there is no config. Inflation runs only
			// after the orientation is applied.
			setOrientationAndRun(config?.orientation ?: "vert") { tryInflate() }
		}
		else tryInflate()

		// If inflation is deferred these return early, and tryInflate repeats them itself.
		updateViewsFromConfig()
		updateProductViewsFromConfig()
	}

	fun resetViewsToDefault() {
		if (!inflated) return
		binding.percentText.text = context.getString(R.string.minus_n_percents)
		binding.buttonContinueText.text = context.getString(R.string.buy_with_discount_percent)
	}

	fun updateViewsFromConfig() {
		if (!inflated) return
		// Restores the texts that contain "#", so the percent replacement below still finds a
		// placeholder on repeated calls.
		resetViewsToDefault()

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

		config?.buttonText?.let {
			binding.buttonContinueText.text = it
		}
		config?.smallText?.let {
			binding.linkTextView.text = it
			binding.linkTextView.updateLinks()
		}
		config?.products?.getOrNull(0)?.discountPercent?.toInt()?.let {
			// For example, a discountPercent of 30.0 becomes 30, and each "#" becomes "30".
			binding.percentText.text = binding.percentText.text.toString().replace("#", "$it")
			binding.buttonContinueText.text = binding.buttonContinueText.text.toString().replace("#", "$it")
		}
		config?.buttonColor?.toInt()?.let {
			binding.buttonContinue.background.setTint(it)
		}
		config?.buttonTextColor?.toInt()?.let {
			binding.buttonContinueText.setTextColor(it)
		}
	}

	fun updateProductViewsFromConfig() {
		if (!inflated) return
		// The loading view stays visible unless the first product is a discount.
		isLoading = true
		config?.products?.takeIf { it.isNotEmpty() }?.let {
			if (it[0].isDiscount) {
				isLoading = false
				updateProductView(it[0])
			}
		}
		updateProductsVariantsView()
	}

	fun updateProductsVariantsView() {
		if (!inflated) return
		binding.loading.setVisible(isLoading)
		binding.loaded.setVisible(!isLoading)
	}

	@SuppressLint("SetTextI18n")
	fun updateProductView(productConfig: PaywallProductConfig) {
		if (!inflated) return
		if (productConfig.isDiscount.not()) return

		productConfig.subsPeriodText?.let {
			binding.periodText.text = it
		}

		binding.priceText.text = if (productConfig.priceTextPattern != null)
			// For example, a pattern of "# / month" with a price of "4.99" gives "4.99 / month".
			productConfig.priceTextPattern!!.replace("#", productConfig.price)
		else
			productConfig.price

		binding.priceOldText.text = if (productConfig.priceOldTextPattern != null)
			productConfig.priceOldTextPattern!!.replace("#", productConfig.priceOld.toString())
		else
			productConfig.priceOld

		// ORs the strike-through flag into the existing paint flags, so the other flags are kept.
		binding.priceOldText.paintFlags = binding.priceOldText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG;
	}

	override fun release() {
		// The listener is cleared first, so no further callbacks reach it.
		this.listener = null
		this.config?.release()
		this.config = null
		this.timer?.cancel()
		this.timer = null
	}

	override fun getView() = this
}
