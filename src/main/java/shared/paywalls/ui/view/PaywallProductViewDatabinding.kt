/*
 * Lets data binding layouts set the product view's colors through ppv_ attributes, each forwarding
 * to the matching setter.
 */
package shared.paywalls.ui.view

import androidx.databinding.BindingAdapter

/**
 * Accent maps to span color, so binding it also stops spans from following the text color.
 */
@BindingAdapter("ppv_accentColor")
fun PaywallProductView._setAccentColor(color: Int) {
    setSpanColor(color)
}

@BindingAdapter("ppv_buttonColor")
fun PaywallProductView._setButtonColor(color: Int) {
    setButtonColor(color)
}

@BindingAdapter("ppv_checkColor")
fun PaywallProductView._setCheckColor(color: Int) {
    setCheckColor(color)
}

@BindingAdapter("ppv_textColor")
fun PaywallProductView._setTextColor(color: Int) {
    setTextColor(color)
}

@BindingAdapter("ppv_backgroundColor")
fun PaywallProductView.setBackgroundColorFromBinding(color: Int) {
    setCustomBackgroundColor(color)
}
