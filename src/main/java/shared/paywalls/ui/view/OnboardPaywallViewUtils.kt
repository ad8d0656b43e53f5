/*
 * Applies paywall config values to onboarding paywall views: the bottom text opacity, the price
 * text size, the close button's size and fade-in, and a repeating press pulse with a sweeping
 * shine on the button. The `showing` flag gates featuresCardBlur, updateCloseButton and
 * updateButtonShine, so show() must come first or they do nothing. closeAnimStarted and
 * buttonShineStarted let the close fade and the button animations start at most once per instance,
 * and release() cancels and drops the two repeating animators.
 */
package shared.paywalls.ui.view

import android.animation.ValueAnimator
import android.graphics.Color
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import shared.paywalls.data.PaywallData
import shared.viewsUi.gone
import shared.viewsUi.visible

class OnboardPaywallViewUtils(val view: View) {

    var showing = false

    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null
    var buttonShineStarted = false
    var closeAnimStarted = false
    var targetCloseAlpha = 0.7F
    /**
     * Base close button width, read once from the first measured width; while it is 0 (view not
     * yet laid out) resizing is skipped and retried on the next call.
     */
    var defaultCloseSize = 0f
    var productsCount: Int = 0

    fun show() {
        if (showing) {
            return
        }
        showing = true
    }

    fun hide() {
        showing = false
    }

    fun updateBottomText(
        textView: TextView,
        paywallData: PaywallData?,
    ) {
        if (paywallData?.config?.bottomTextTransparency == null) {
            return
        }
        // Transparency is a percent, so 60 gives 0.6 and alpha (0.6 * 255).toInt() = 153, while
        // the original RGB is kept.
        val opacity = (paywallData.config?.bottomTextTransparency ?: return)/100f
        val originalColor = textView.currentTextColor

        val newColor = Color.argb(
            (opacity * 255).toInt(),
            Color.red(originalColor),
            Color.green(originalColor),
            Color.blue(originalColor)
        )

        textView.setTextColor(newColor)
    }

    fun updatePriceText(
        textView: TextView,
        paywallData: PaywallData?,
    ) {
        paywallData?.config?.priceSize?.let {
            // priceSize is applied in dip units.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, it)
        }
    }


    fun featuresCardBlur(
        blur: View,
        features: View
    ) {
        if (!showing) {
            return
        }
        blur.setClipToOutline(true)
        features.translationX = 0.1f
        features.clearAnimation()
        features.animate()
            .translationX(0.0f)
            .setDuration(1000)
    }
    fun updateCloseButton(
        paywallData: PaywallData?,
        closeButton: View,
    ) {
        if (!showing) {
            return
        }
        val config = paywallData?.config ?: return

        // Resizing always scales this stored base rather than the current width, so repeated calls
        // don't compound: base 48 with closeCrossSizePercent 75 gives 36 x 36, and a null percent
        // keeps 48.
        if (defaultCloseSize == 0f) {
            defaultCloseSize = closeButton.width.toFloat()
        }
        if (defaultCloseSize > 0f) {
            val layoutParams = closeButton.layoutParams
            val sizeMultiplier = (config.closeCrossSizePercent ?: 100f) / 100f
            android.util.Log.e("updateCloseButton", "sizeMultiplier $sizeMultiplier")
            layoutParams.width =  (defaultCloseSize * sizeMultiplier).toInt()
            layoutParams.height =  layoutParams.width
            android.util.Log.e("updateCloseButton", "width ${layoutParams.width}")

            closeButton.layoutParams = layoutParams
        }
        android.util.Log.e("updateCloseButton", "defaultCloseSize $defaultCloseSize")

        // Resizing runs on every call, but the alpha and the fade are set only until a call has
        // seen a non-null closeCrossTimeSec.
        if (closeAnimStarted) {
            return
        }

        config.closeCrossTransparency?.let {
            targetCloseAlpha = it / 100f
        }
        closeButton.alpha = targetCloseAlpha

        // A time of 0 still marks the fade as started but keeps the alpha at target, while 3 fades
        // from 0 to target over 3000 ms.
        config.closeCrossTimeSec?.let {
            closeAnimStarted = true
            if (it > 0) {
                closeButton.alpha = 0f
                closeButton.clearAnimation()
                closeButton.animate()
                    .alpha(targetCloseAlpha)
                    .setDuration(it * 1000L)
                    .start()
            }
        }
    }

    fun updateButtonShine(
        paywallData: PaywallData?,
        button: View,
        shine: ImageView,
    ) {
        updateButtonShine(
            animate = paywallData?.config?.buttonAnimate ?: false,
            color = paywallData?.config?.buttonAnimateColor,
            button= button,
            shine = shine,
            timeSec = paywallData?.config?.buttonAnimateTimeSec ?: 3,
        )
    }
    fun updateButtonShine(
        animate: Boolean,
        color: Int?,
        button: View,
        shine: ImageView,
        timeSec: Int = 3,
    ) {
        if (!showing) {
            return
        }
        if (buttonShineStarted) {
            return
        }

        // The shine is hidden before the animate check so a disabled animation leaves no visible
        // shine.
        shine.gone()
        if (!animate) {
            return
        }

        buttonShineStarted = true

        shine.visible()

        if (color != null) {
            shine.setColorFilter(color)
        }

        animButton?.cancel()

        // Idle for most of the cycle, then a short press-like pulse near its end
        val anim = ValueAnimator.ofFloat(
            0f,

        0f,
        0f,
        0f,
        0f,
        0f,
        0f,
        0f,
        0f,
        0f,
        0f,
        1f,
        0.3f,
        1f,
        0f,

            )

        // p = 0 gives scale 1.0, p = 1 gives 0.8 and p = 0.3 gives 0.94, so the pulse shrinks,
        // half recovers, shrinks again and returns to full size.
        anim.addUpdateListener {
            val p = it.animatedValue as Float

            button.scaleX = 0.8f + 0.2f * (1 - p)
            button.scaleY = button.scaleX
        }

        anim.interpolator = AccelerateDecelerateInterpolator()
        // With the default timeSec of 3, one pulse cycle lasts 3000 ms.
        anim.duration = (timeSec * 1000L)
        anim.repeatMode = ValueAnimator.RESTART
        anim.repeatCount = ValueAnimator.INFINITE
        anim.start()
        animButton = anim


        animShine?.cancel()
        // Of four equal intervals, only the first moves, so the shine sweeps across during the
        // first quarter of each cycle and then holds past the button's right edge.
        val anim2 = ValueAnimator.ofFloat(0f, 1f,  1f, 1f, 1f,)
        anim2.addUpdateListener {
            val p = it.animatedValue as Float
            // At p = 0 the shine sits one shine width left of the button; at p = 1 it sits at the
            // button's width, fully past the right edge.
            shine.translationX = -shine.width.toFloat() + (button.width.toFloat() + shine.width.toFloat()) * p
            button.scaleY = button.scaleX
        }

        anim2.interpolator = LinearInterpolator()
        // The period is 1.34 times the pulse cycle, so 3 s gives 4020 ms, with the sweep taking
        // about 1005 ms of it.
        anim2.duration = (timeSec * 1000f * 1.34f).toLong()
        anim2.repeatMode = ValueAnimator.RESTART
        anim2.repeatCount = ValueAnimator.INFINITE
        anim2.start()
        animShine = anim2
    }

    fun release() {
        animButton?.cancel()
        animButton = null

        animShine?.cancel()
        animShine = null
    }
}
