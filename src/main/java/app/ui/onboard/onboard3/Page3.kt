/*
 * Renders the onboarding page fed by index 3 of the customisation image, title and subtitle lists,
 * with a continue button that moves the flow on. animStateUpdated turns pager animation states
 * into a shown flag. That flag enables the button, and each change to shown restarts the button
 * effects through updateButtonShine, which updateViewsFromConfig also calls. If the config asks
 * for it, one repeating animator pulses the button's scale and another slides a tinted shine
 * across it. release stops both and lets go of the pager and onboard view.
 */
package app.ui.onboard.onboard3

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import app.databinding.Onboard3Page3Binding

import com.p.alleria.ui.gone
import com.p.alleria.ui.onClick
import com.p.alleria.ui.visible
import com.p.alleria.ui_pager.AnimState
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerPage

import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView

class Page3(context: Context) : FrameLayout(context), PagerPage, OnboardPage {
    val binding = Onboard3Page3Binding.inflate(LayoutInflater.from(context), this, true)
    override var pager: Pager? = null
    override val view: Page3
        get() = this

    private var onboardView: OnboardView? = null

    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null

    init {
        binding.buttonContinue.onClick {
            // Nothing happens unless the page counts as shown and the pager is not blocking input.
            if (canClick()) onboardView?.next()
        }
    }

    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    override fun updateViewsFromConfig() {
        // Runs as a posted task, after the caller returns, from the view's message queue.
        post {
            updateButtonShine()

            val customisation = onboardView?.onboardData?.viewCustomisation
            // When the list is missing or shorter than four entries, the layout keeps whatever it
            // was inflated with.
            customisation?.images?.getOrNull(3)?.let {
                OnboardPaywall.getOnboardImageOrAnimation(it, binding.image, null)
            }
            customisation?.titles?.getOrNull(3)?.let {
                binding.title.text = it
            }
            customisation?.subtitles?.getOrNull(3)?.let {
                binding.subtitle.text = it
            }
            customisation?.buttonText?.let {
                binding.buttonContinueText.text = it
            }
            customisation?.buttonColor?.let {
                binding.buttonContinue.background.setTint(it)
            }
            customisation?.buttonTextColor?.let {
                binding.buttonContinueText.setTextColor(it)
            }
        }
    }

    fun updateButtonShine() {
        val c = onboardView?.onboardData?.viewCustomisation
        // Only an explicit true starts the effects; null config or false hides the shine and exits
        // early.
        if (c?.buttonAnimate != true) {
            binding.buttonShine.gone()
            return
        }
        binding.buttonShine.visible()

        c.buttonAnimateColor?.let {
            binding.buttonShine.setColorFilter(it)
        }

        // The old animator is stopped first, so calls from both updateViewsFromConfig and onShow
        // do not stack infinite loops.
        animButton?.cancel()
        // With 14 equal segments of the eased fraction, ten are flat at 0 (scale 1.0); then 1,
        // 0.3, 1, 0 map to scales 0.8, 0.94, 0.8, 1.0, a double press.
        animButton = ValueAnimator.ofFloat(0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F, 1F, 0.3F, 1F, 0F).apply {
            addUpdateListener {
                binding.buttonContinue.scaleX = 0.8F + 0.2F * (1F - it.animatedValue as Float)
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = 3000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }

        animShine?.cancel()
        // Only the first of four segments moves, so in 4000 ms the shine crosses in 1000 ms and
        // rests 3000 ms; e.g. shine 40 wide on a 200-wide button slides from -40 to 200.
        animShine = ValueAnimator.ofFloat(0F, 1F, 1F, 1F, 1F).apply {
            addUpdateListener {
                val sx = -binding.buttonShine.width + (binding.buttonContinue.width + binding.buttonShine.width.toFloat()) * ( it.animatedValue as Float)
                binding.buttonShine.translationX = sx
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = LinearInterpolator()
            duration = 4000L
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }

    private fun canClick(): Boolean {
        // Without a pager, input is treated as unblocked.
        return pager?.isInputBlock != true && showed
    }

    private var showed = false
    override fun animStateUpdated(newAnimState: AnimState) {
        // The enter animation already counts as shown; the callbacks fire only on a change of this
        // flag, not on every state.
        val showed = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        if (this.showed != showed) {
            this.showed = showed
            if (showed) onShow()
            else onHide()
        }
    }

    fun onShow() {
        updateButtonShine()
    }

    fun onHide() {
    }

    /**
     * The animators would otherwise repeat forever, so they are cancelled and cleared along with
     * the pager and onboard view references.
     */
    override fun release() {
        onboardView = null
        pager = null
        animButton?.cancel()
        animButton = null
        animShine?.cancel()
        animShine = null
    }
}
