/*
 * Shows a plain onboarding page whose button advances the flow once the page is shown and the
 * pager is not blocking input. It reads slot 1 of the configured image, title and subtitle lists
 * from the data of the OnboardView passed to setOnboardView. animStateUpdated flips the showed
 * flag and restarts the looping scale and shine animations on each entry into view. release clears
 * the references and cancels both animators.
 */
package app.ui.onboard.onboard1

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import app.databinding.Onboard1Page1Binding

import com.p.alleria.ui.gone
import com.p.alleria.ui.onClick
import com.p.alleria.ui.visible
import com.p.alleria.ui_pager.AnimState
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerPage

import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView

class Page1(
    context: Context
) : FrameLayout(context), PagerPage, OnboardPage {

    /**
     * Inflated with attachToRoot true, so the layout becomes this frame's child.
     */
    val binding = Onboard1Page1Binding.inflate(LayoutInflater.from(context), this, true)

    override var pager: Pager? = null
    override val view: Page1 get() = this

    private var onboardView: OnboardView? = null
    private var showed = false

    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null

    init {
        binding.buttonContinue.onClick {
            if (canClick()) {
                // There is no consent step here; the tap only advances.
                onboardView?.next()
            }
        }
    }

    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    override fun updateViewsFromConfig() {
        post {
            updateButtonShine()

            val onboardVC = onboardView?.onboardData?.viewCustomisation
            onboardVC?.images?.getOrNull(1)?.let { image ->
                OnboardPaywall.getOnboardImageOrAnimation(image, binding.image, null)
            }
            onboardVC?.titles?.getOrNull(1)?.let { binding.title.text = it }
            // The subtitle has no link actions and no updateSpans call on this page.
            onboardVC?.subtitles?.getOrNull(1)?.let { binding.subtitle.text = it }
            // Uses buttonText, not the accept-button text used on the terms page.
            onboardVC?.buttonText?.let { binding.buttonContinueText.text = it }

            onboardVC?.buttonColor?.let { binding.buttonContinue.background.setTint(it) }
            onboardVC?.buttonTextColor?.let { binding.buttonContinueText.setTextColor(it) }

        }
    }

    fun updateButtonShine() {
        val onboardVC = onboardView?.onboardData?.viewCustomisation
        // Config that is missing or has the animation switched off hides the shine and creates no
        // new animators.
        if (onboardVC == null || !onboardVC.buttonAnimate) {
            binding.buttonShine.gone()
            return
        }
        binding.buttonShine.visible()

        onboardVC.buttonAnimateColor?.let { binding.buttonShine.setColorFilter(it) }

        // Stop animators from a previous call so they don't keep running alongside the new ones
        animButton?.cancel()
        animShine?.cancel()

        // With fourteen steps per 3-second cycle, the scale stays at 1.0 for about ten of them,
        // then moves to 0.8, 0.94, 0.8 and back to 1.0.
        animButton = ValueAnimator.ofFloat(0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,0f,1f,0.3f,1f,0f).apply {
            addUpdateListener {
                binding.buttonContinue.scaleX =
                    0.8f + ((1f - (it.animatedValue as Float)) * 0.2f)
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = 3000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        // The value rises over the first of four steps, about one second of the 4-second linear
        // cycle, and then holds at 1 so the shine waits off the right edge.
        animShine = ValueAnimator.ofFloat(0f,1f,1f,1f,1f).apply {
            addUpdateListener {
                binding.buttonShine.translationX =
                    (-binding.buttonShine.width.toFloat()) + (binding.buttonContinue.width.toFloat() + binding.buttonShine.width.toFloat()) * (it.animatedValue as Float)
                // Copies scaleX into scaleY on each shine frame, so both axes stay equal.
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = LinearInterpolator()
            duration = 4000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun canClick(): Boolean {
        if (pager?.isInputBlock == true) return false
        return showed
    }

    override fun animStateUpdated(newAnimState: AnimState) {
        val nowShowed = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        // Only a change between hidden and shown triggers onShow or onHide.
        if (showed != nowShowed) {
            showed = nowShowed
            if (showed) onShow() else onHide()
        }
    }

    fun onShow() {
        updateButtonShine()
    }

    /**
     * The animators keep running while hidden until they are replaced or released.
     */
    fun onHide() {}

    override fun release() {
        onboardView = null
        pager = null
        animButton?.cancel()
        animButton = null
        animShine?.cancel()
        animShine = null
    }
}
