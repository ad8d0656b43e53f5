/*
 * Shows one onboarding step inside a pager, fills it from the onboard view's customisation data,
 * and its continue button advances the onboarding. The pager reports visibility through
 * animStateUpdated, which sets the shown flag that canClick checks and starts the button
 * animations through onShow. updateButtonShine owns two repeating animators, so it cancels the old
 * pair before building new ones. release cancels them and drops the pager and onboard view.
 * setOnboardView must come before updateViewsFromConfig for the customisation to apply.
 */
package app.ui.onboard.onboard2

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import app.databinding.Onboard2Page2Binding

import com.p.alleria.ui.gone
import com.p.alleria.ui.onClick
import com.p.alleria.ui.visible
import com.p.alleria.ui_pager.AnimState
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerPage

import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView

class Page2(context: Context) : FrameLayout(context), PagerPage, OnboardPage {

    val binding = Onboard2Page2Binding.inflate(LayoutInflater.from(context), this, true)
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
    override val view: Page2
        get() = this

    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    override fun updateViewsFromConfig() {
        // post runs the update later from the view's message queue, so the customisation is read
        // then, not at call time.
        post {
            updateButtonShine()
            onboardView?.onboardData?.viewCustomisation?.let { viewCustomisation ->
                viewCustomisation.images?.getOrNull(2)?.let {
                    OnboardPaywall.getOnboardImageOrAnimation(it, binding.image, null)
                }
                viewCustomisation.titles?.getOrNull(2)?.let { binding.title.text = it }
                viewCustomisation.subtitles?.getOrNull(2)?.let { binding.subtitle.text = it }
                viewCustomisation.buttonText?.let { binding.buttonContinueText.text = it }
                viewCustomisation.buttonColor?.let { binding.buttonContinue.background.setTint(it) }
                viewCustomisation.buttonTextColor?.let { binding.buttonContinueText.setTextColor(it) }
            }
        }
    }


    private var showed = false
    private fun canClick(): Boolean {
        // A null pager counts as not blocking input; a click also needs the page to be in the
        // showing or showed state.
        return !(pager?.isInputBlock ?: false) && showed
    }

    fun updateButtonShine() {
        // Stop animators from a previous call so they don't keep running alongside the new ones
        animButton?.cancel()
        animShine?.cancel()

        val config = onboardView?.onboardData?.viewCustomisation

        if (config?.buttonAnimate != true) {
            binding.buttonShine.gone()
            return
        }

        binding.buttonShine.visible()
        config.buttonAnimateColor?.let {
            binding.buttonShine.setColorFilter(it)
        }

        // Fifteen keyframes spread evenly over the interpolated fraction. The first eleven are 0,
        // so the button rests at scale 1.0. It then dips to 0.8 (value 1), rises to 0.94 (0.8 +
        // 0.2 × 0.7), dips to 0.8 again and returns to 1.0 before restarting.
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


        // The value climbs from 0 to 1 over the first of four equal segments, about 1000 ms, then
        // holds for 3000 ms. With a 40 px shine on a 300 px button, translationX runs from -40 to
        // 300, sweeping the shine across the button once per cycle.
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
        // Only a change of state acts, so repeated reports of showing or showed don't restart the
        // animators.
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

    fun onHide() { }

    /**
     * After this a click finds no onboard view and does nothing, and no animator keeps changing
     * the button.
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
