/*
 * Displays one paywall product as an inflated child layout with a selected or unselected look, a
 * button and colored texts. Colors come from XML attributes or from the setters. inflate() finds
 * the child views by id or tag, then replays the stored colors through those same setters.
 * updateView() applies the selection state, the background alpha and the product texts, and it
 * runs again whenever selected, backgroundAlpha or data changes.
 */
package shared.paywalls.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.getColorOrThrow
import com.seldenex.shared.R
import shared.paywalls.data.PaywallProductData
import shared.viewsUi.SpanTextView
import shared.viewsUi.gone
import shared.viewsUi.onClick
import shared.viewsUi.visible

@Suppress("MemberVisibilityCanBePrivate")
class PaywallProductView: FrameLayout {

	/**
	 * The default of true means a new view starts checked and fully opaque. The setter is renamed
	 * on the JVM so that it does not collide with View.setSelected.
	 */
	var selected: Boolean = true
		@JvmName("setIsSelected")
		set(value) {
			field = value
			updateView()
		}

	@Suppress("unused")
	var data: PaywallProductData? = null
		private set

	/**
	 * Stores the product and re-renders it; while data is null, updateView leaves the texts as the
	 * layout defines them.
	 */
	fun setData(data: PaywallProductData) {
		this.data = data
		updateView()
	}

	var onButtonClick: (() -> Unit)? = null

	var buttonColor: Int? = null
		private set

	/**
	 * The color is kept even when the layout has no productButton.
	 */
	fun setButtonColor(color: Int) {
		buttonColor = color
		buttonColor?.also {
			productButton?.background?.setTint(it)
		}
	}

	var productTextView: TextView? = null
		private set
	@Suppress("unused")
	private var productPriceTextView: TextView? = null
	var productBackground: Int? = null
		@Suppress("unused")
		private set
	private var productBackgroundView: View? = null
	private var productButton: View? = null
	var spanColor: Int? = null
		private set

	/**
	 * A null color falls back to textColor, then to black. For example, with textColor red,
	 * setSpanColor(null) gives red spans. Any call also stops spans from following later
	 * setTextColor calls. Only SpanTextView children are affected.
	 */
	fun setSpanColor(color: Int?) {
		spanColor = color
		spanColorAsTextColor = false
		val c = color ?: textColor ?: Color.BLACK
		(productTextView as? SpanTextView)?.let {
			it.spanColor = c
			it.updateSpans()
		}
		(productPriceTextView as? SpanTextView)?.let {
			it.spanColor = c
			it.updateSpans()
		}
	}

	// Spans follow the text color until a span color is set explicitly
	var spanColorAsTextColor: Boolean = true
		private set
	var checkColor: Int? = null
		private set

	/**
	 * The same filter goes on both icons, so the tint stays the same when selection swaps which
	 * icon is visible.
	 */
	fun setCheckColor(color: Int) {
		checkColor = color
		checkColor?.also {
			checkedView?.setColorFilter(it)
			uncheckedView?.setColorFilter(it)
		}
	}

	var textColor: Int? = null
		private set

	fun setTextColor(color: Int) {
		textColor = color
		textColor?.also { value ->
			productTextView?.setTextColor(value)
			productPriceTextView?.setTextColor(value)
			if (spanColorAsTextColor) {
				textColor?.also { spanValue ->
					(productTextView as? SpanTextView)?.let {
						it.spanColor = spanValue
						it.updateSpans()
					}
					(productPriceTextView as? SpanTextView)?.let {
						it.spanColor = spanValue
						it.updateSpans()
					}
				}
			}
		}
	}

	private var bg: View? = null
	private var checkedView: ImageView? = null
	private var uncheckedView: ImageView? = null
	/**
	 * Applies only to the bg child, separately from the 0.6 alpha that dims the whole view when it
	 * is unselected.
	 */
	var backgroundAlpha: Float = 1f
		set(value) {
			field = value
			updateView()
		}

	private var layoutId = R.layout.paywall_product

	/**
	 * The color is not written to productBackground, so inflate only reapplies a color that came
	 * from XML.
	 */
	fun setCustomBackgroundColor(color: Int) {
		productBackgroundView?.backgroundTintList = ColorStateList.valueOf(color)
	}

	constructor(context: Context): super(context) {
		inflate()
	}
	constructor(context: Context, layoutRes: Int): super(context) {
		this.layoutId = layoutRes
		inflate()
	}
	@SuppressLint("CustomViewStyleable")
	constructor(context: Context, attr: AttributeSet): super(context, attr) {
		context.obtainStyledAttributes(attr, R.styleable.PaywallProductView).also {
			this.layoutId = it.getResourceId(R.styleable.PaywallProductView_ppv_layout, this.layoutId)
			// getColorOrThrow throws when the attribute is absent, so missing colors become null
			// and inflate skips them.
			buttonColor = try { it.getColorOrThrow(R.styleable.PaywallProductView_ppv_buttonColor) } catch (e: Exception) { null }
			checkColor = try { it.getColorOrThrow(R.styleable.PaywallProductView_ppv_checkColor) } catch (e: Exception) { null }
			textColor = try { it.getColorOrThrow(R.styleable.PaywallProductView_ppv_textColor) } catch (e: Exception) { null }
			spanColor = try { it.getColorOrThrow(R.styleable.PaywallProductView_ppv_spanColor) } catch (e: Exception) { null }
			productBackground = try { it.getColorOrThrow(R.styleable.PaywallProductView_ppv_backgroundColor) } catch (e: Exception) { null }
			// Recycled before inflate, which no longer needs the typed array.
			it.recycle()
		}
		inflate()
	}

	fun inflate() {
		layoutId?.let { layoutId ->
			inflate(context, layoutId, this).also {
				bg = it.findViewById(R.id.bg)
				productButton = it.findViewById(R.id.productButton)
				productTextView = it.findViewById(R.id.productText)
				productPriceTextView = it.findViewById(R.id.productPriceText)
				checkedView = it.findViewById(R.id.checked)
				uncheckedView = it.findViewById(R.id.unchecked)
				productBackgroundView = it.findViewWithTag(PRODUCT_BACKGROUND)
			}

			// Without a given color, the layout's own text color is adopted so that the spans
			// match it, with black as the last fallback.
			if (textColor == null) {
				textColor = (productTextView ?: productPriceTextView)?.currentTextColor ?: Color.BLACK
			}

			buttonColor?.also { setButtonColor(it) }
			// Span color is replayed before text color because setSpanColor clears
			// spanColorAsTextColor. That way an XML span color is not overwritten by the text
			// color.
			spanColor?.also { setSpanColor(it) }
			textColor?.also { setTextColor(it) }
			checkColor?.also { setCheckColor(it) }
			productBackground?.also { setCustomBackgroundColor(it) }

			// onButtonClick is read at click time, so it can be assigned after inflation.
			productButton?.onClick {
				onButtonClick?.invoke()
			}
		}

		updateView()
	}

	fun updateView() {
		bg?.alpha = backgroundAlpha
		if (selected) {
			alpha = 1f
			checkedView?.visible()
			uncheckedView?.gone()
		} else {
			alpha = 0.6f
			checkedView?.gone()
			uncheckedView?.visible()
		}

		data?.also { data ->
			if (data.isDiscount) {
				productTextView?.text = data.priceText(context)
				productPriceTextView?.text = data.priceText(context, customPriceText = data.priceOld)
				productPriceTextView?.let { it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG }
			} else {
				// With zero or fewer free days, the texts show the period and the price. Otherwise
				// they show trial text and a "then price" text for the week, month or year.
				if (data.daysFree <= 0) {
					productTextView?.text = data.periodText(context)
					productPriceTextView?.text = data.priceText(context)
				} else {
					// Span views get a span-marked string so that only part of the text is
					// colored.
					val trial = if (productTextView is SpanTextView) data.trialText(context, context.getString(R.string.paywall_N_free_caps_span)) else data.trialText(context)
					val price = data.priceText(context, R.string.paywall_then_price_week, R.string.paywall_then_price_month, R.string.paywall_then_price_year)
					productTextView?.also { if (it is SpanTextView) it.spanText = trial else it.text = trial }
					productPriceTextView?.also { if (it is SpanTextView) it.spanText = price else it.text = price }
				}
				// The strike-through is cleared because the same view may earlier have shown a
				// discount.
				productPriceTextView?.let { it.paintFlags = it.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv() }
			}
		}
	}

	companion object {
		private const val PRODUCT_BACKGROUND = "product_background"
	}
}
