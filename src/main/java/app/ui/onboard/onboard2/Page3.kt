/*
 * Shows one onboarding step in a pager and applies this step's customisation from the onboard
 * view. Its continue button forwards to next() only while the page is shown and the pager allows
 * input. The pager drives visibility through animStateUpdated: becoming visible starts a scale
 * pulse and a shine sweep on the button, and updateButtonShine replaces any running pair. release
 * stops both animators and clears the references. setOnboardView has to be called first, or the
 * customisation is skipped and the shine stays hidden.
 */
package app.ui.onboard.onboard2

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import app.databinding.Onboard2Page3Binding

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

    val binding = Onboard2Page3Binding.inflate(LayoutInflater.from(context), this, true)
    private var onboardView: OnboardView? = null

    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null

    init {
        binding.buttonContinue.onClick {
            if (canClick()) {
                onboardView?.next()
            }
        }
    }

    override var pager: Pager? = null
    override val view: Page3
        get() = this

    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    override fun updateViewsFromConfig() {
        // The block is queued on the view's message queue, so the data it reads is whatever is set
        // when it runs.
        post {
            updateButtonShine()
            onboardView?.onboardData?.viewCustomisation?.let { viewCustomisation ->
                viewCustomisation.images?.getOrNull(3)?.let {
                    OnboardPaywall.getOnboardImageOrAnimation(it, binding.image, null)
                }
                viewCustomisation.titles?.getOrNull(3)?.let { binding.title.text = it }
                viewCustomisation.subtitles?.getOrNull(3)?.let { binding.subtitle.text = it }
                viewCustomisation.buttonText?.let { binding.buttonContinueText.text = it }
                viewCustomisation.buttonColor?.let { binding.buttonContinue.background.setTint(it) }
                viewCustomisation.buttonTextColor?.let { binding.buttonContinueText.setTextColor(it) }
            }
        }
    }
    private var showed = false
    private fun canClick(): Boolean {
        // A null pager is treated as not blocking, and showed is false until the pager reports
        // showing or showed.
        return !(pager?.isInputBlock ?: false) && showed
    }

    fun updateButtonShine() {
        // Stop animators from a previous call so they don't keep running alongside the new ones
        animButton?.cancel()
        animShine?.cancel()

        val config = onboardView?.onboardData?.viewCustomisation

        // A null config or a null buttonAnimate both count as off, which hides the shine and
        // starts no animator.
        if (config?.buttonAnimate != true) {
            binding.buttonShine.gone()
            return
        }

        binding.buttonShine.visible()
        config.buttonAnimateColor?.let {
            binding.buttonShine.setColorFilter(it)
        }

        // The keyframes are evenly spaced, so the value stays 0 for the first ten of fourteen
        // segments and the button holds scale 1.0. It then pulses: value 1 gives 0.8, 0.3 gives
        // 0.94, 1 gives 0.8 again, and 0 gives 1.0.
        animButton = ValueAnimator.ofFloat(
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f
        ).apply {
            // Add update listener for the animation
            addUpdateListener { animator ->
                binding.buttonContinue.scaleX = 0.8f + (0.2f * (1f - animator.animatedValue as Float))
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = AccelerateDecelerateInterpolator()
            duration = 3000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start() // Start the animation
        }


        // The sweep takes the first quarter (about 1000 ms) and then idles for 3000 ms at value 1.
        // Example: for a 50 px shine and a 200 px button, the shine moves from -50 to 200.
        animShine = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f).apply {
            // Add update listener for the animation
            addUpdateListener { animator ->
                binding.buttonShine.translationX = -binding.buttonShine.width.toFloat() + (binding.buttonShine.width + binding.buttonContinue.width.toFloat() ) * (animator.animatedValue as Float)
                binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
            }
            interpolator = LinearInterpolator()
            duration = 4000
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            start() // Start the animation
        }

    }
    override fun animStateUpdated(newAnimState: AnimState) {
        val showed = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        // Acting only on a change keeps a repeated state from restarting the animations.
        if (this.showed != showed) {
            this.showed = showed
            if (showed) {
                onShow()
            } else {
                onHide()
            }
        }
    }

    fun onShow() {
        updateButtonShine()
    }

    fun onHide() {
    }

    /**
     * The animators are cancelled as well as nulled, so they stop touching the button's scale and
     * the shine's position.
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
