/*
 * Shows the second onboarding page, whose continue button advances the OnboardView when clicked.
 * updateViewsFromConfig fills the image, title, subtitle, button text and colours from the second
 * entry of each customisation list, and it starts the optional looping button pulse and shine.
 * animStateUpdated tracks whether the pager is showing the page; that flag gates the click and
 * restarts the animations each time the page appears. release cancels both animators and clears
 * the pager and OnboardView references.
 */
package app.ui.onboard.onboard2

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.databinding.Onboard2Page1Binding
import com.p.alleria.ui.gone
import com.p.alleria.ui.onClick
import com.p.alleria.ui.visible
import com.p.alleria.ui_pager.AnimState
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerPage
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView

class Page1(context: Context): FrameLayout(context), PagerPage, OnboardPage {

    override var pager: Pager? = null
    override fun getView() = this

    val binding = Onboard2Page1Binding.inflate(LayoutInflater.from(context), this, true)
    /**
     * These keep the running animators, so each restart cancels the previous one instead of
     * stacking loops and release can stop them.
     */
    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null
    private var onboardView: OnboardView? = null

    init {
        binding.buttonContinue.onClick {
            if(canClick()) {
                onboardView?.next()
            }
        }
    }

    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    override fun updateViewsFromConfig() {
        // Posted to the view's message queue instead of applied immediately.
        post {
            updateButtonShine()
            binding.run {
                val viewCustomisation = onboardView?.onboardData?.viewCustomisation
                // Index 1 selects this page's entry; if the list is shorter, the layout defaults
                // stay.
                viewCustomisation?.images?.getOrNull(1)?.let {
                    OnboardPaywall.getOnboardImageOrAnimation(it, image, null)
                }
                viewCustomisation?.titles?.getOrNull(1)?.let {
                    title.setText(it)
                }
                viewCustomisation?.subtitles?.getOrNull(1)?.let {
                    subtitle.setText(it)
                }
                // Uses buttonText, not the accept-button text the first page uses.
                viewCustomisation?.buttonText?.let {
                    buttonContinueText.setText(it)
                }
                viewCustomisation?.buttonColor?.let {
                    buttonContinue.background.setTint(it)
                }
                viewCustomisation?.buttonTextColor?.let {
                    buttonContinueText.setTextColor(it)
                }
            }
        }
    }

    fun updateButtonShine() {
        val viewCustomisation = onboardView?.onboardData?.viewCustomisation

        // With no customisation or animation turned off, the shine is hidden and no animator
        // starts.
        if(viewCustomisation == null || !viewCustomisation.buttonAnimate) {
            binding.buttonShine.gone()
            return
        }

        binding.buttonShine.visible()

        if(viewCustomisation.buttonAnimateColor != null) {
            binding.buttonShine.setColorFilter(viewCustomisation.buttonAnimateColor!!)
        }

        // Over the 3000 ms cycle, the button stays at full size through the eleven leading zeros,
        // then pulses 1.0 → 0.8 → 0.94 → 0.8 → 1.0 before the cycle restarts.
        setButtonAnim(
            floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f),
            3000,
            ValueAnimator.RESTART,
            AccelerateDecelerateInterpolator()
        )

        setButtonShineAnim(
            4000,
            ValueAnimator.RESTART,
            LinearInterpolator()
        )
    }

    private fun setButtonAnim(values: FloatArray, duration: Long, restart: Int, interpolator: Interpolator) {
        animButton?.cancel()
        val animator = ValueAnimator.ofFloat(*values)
        animator.addUpdateListener {
            // The value v maps linearly to a scale between 1.0 (v=0) and 0.8 (v=1), and scaleY
            // follows scaleX so the button shrinks evenly.
            binding.buttonContinue.scaleX = (1f - (it.animatedValue as Float)) * 0.2f + 0.8f
            binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
        }
        animator.interpolator = interpolator
        animator.duration = duration
        animator.repeatMode = restart
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        animButton = animator
    }

    private fun setButtonShineAnim(duration: Long, restart: Int, interpolator: Interpolator) {
        animShine?.cancel()
        // The shine crosses during the first of four equal segments, 1000 ms of the 4000 ms cycle,
        // and holds at the end for the rest.
        val animator = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f)
        animator.addUpdateListener {
            // At v=0 the shine sits one shine-width left of the button; at v=1 it reaches the
            // button's width. A 40 px shine on a 300 px button travels from -40 to 300.
            binding.buttonShine.translationX = -binding.buttonShine.width.toFloat() + (binding.buttonContinue.width.toFloat() + binding.buttonShine.width) * (it.animatedValue as Float)
            binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
        }
        animator.interpolator = interpolator
        animator.duration = duration
        animator.repeatMode = restart
        animator.repeatCount = ValueAnimator.INFINITE
        animator.start()
        animShine = animator
    }

    private var showed = false

    override fun animStateUpdated(newAnimState: AnimState) {
        // Both showing and showed count as visible, so the page accepts clicks while it is still
        // animating in.
        val show = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        // Only transitions call onShow or onHide, so duplicate states do nothing.
        if(showed != show) {
            showed = show
            if (showed) onShow() else onHide()
        }
    }

    private fun canClick(): Boolean {
        // A missing pager is treated as unblocked, and clicks also need the page to be visible.
        return (pager?.isInputBlock() != true) && showed
    }

    fun onShow() {
        updateButtonShine()
    }

    fun onHide() {

    }

    override fun release() {
        onboardView = null
        pager = null
        animButton?.cancel()
        animButton = null
        animShine?.cancel()
        animShine = null
    }
}
