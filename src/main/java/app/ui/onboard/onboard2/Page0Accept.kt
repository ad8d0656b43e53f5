/*
 * Shows the first onboarding page, where the user accepts the terms. Pressing the continue button
 * records consent through AppUtils and advances the OnboardView, and the two links in the subtitle
 * open the privacy and terms pages. Text, image, colours and the button animation come from the
 * first entry of the OnboardView's view customisation once updateViewsFromConfig runs. The pager
 * reports visibility through animStateUpdated, which sets the showed flag that gates every click
 * and restarts the looping button animations when the page appears. release cancels both animators
 * and drops the pager and OnboardView references.
 */
package app.ui.onboard.onboard2

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.databinding.Onboard2Page0Binding
import com.p.alleria.ui.gone
import com.p.alleria.ui.onClick
import com.p.alleria.ui.visible
import com.p.alleria.ui_pager.AnimState
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerPage
import shared.AppUtils
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView

class Page0Accept(context: Context): FrameLayout(context), PagerPage, OnboardPage {

    override var pager: Pager? = null
    override fun getView() = this

    val binding = Onboard2Page0Binding.inflate(LayoutInflater.from(context), this, true)
    /**
     * These hold the current pulse and shine animators, so a restart cancels the running one first
     * and release can stop them.
     */
    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null
    private var onboardView: OnboardView? = null

    init {
        binding.buttonContinue.onClick {
            if(canClick()) {
                (context as? Activity)?.let { AppUtils.consentTerms(it, true) }
                onboardView?.next()
            }
        }

        // The callback receives the index of the tapped link: 0 opens privacy, 1 opens terms, and
        // any other index does nothing.
        binding.subtitle.setOnLinkClickAction {
            if(canClick()) {
                if (it == 0) {
                    AppUtils.privacy(context)
                }
                if (it == 1) {
                    AppUtils.terms(context)
                }
            }
        }
    }

    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    override fun updateViewsFromConfig() {
        // Deferred with post, so the update runs from the view's message queue rather than during
        // the caller's frame.
        post {
            updateButtonShine()
            binding.run {
                val viewCustomisation = onboardView?.onboardData?.viewCustomisation
                // Index 0 selects this page's entry; a missing entry or list leaves the layout's
                // default content in place.
                viewCustomisation?.images?.getOrNull(0)?.let {
                    OnboardPaywall.getOnboardImageOrAnimation(it, image, null)
                }
                viewCustomisation?.titles?.getOrNull(0)?.let {
                    title.setText(it)
                }
                viewCustomisation?.subtitles?.getOrNull(0)?.let {
                    subtitle.setText(it)
                    // Called after setText, so it works on the newly set subtitle text.
                    subtitle.updateSpans()
                }
                viewCustomisation?.buttonAcceptText?.let {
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

        // When there is no customisation or animation is off, the shine is hidden and neither
        // animator is started.
        if(viewCustomisation == null || !viewCustomisation.buttonAnimate) {
            binding.buttonShine.gone()
            return
        }

        binding.buttonShine.visible()

        if(viewCustomisation.buttonAnimateColor != null) {
            binding.buttonShine.setColorFilter(viewCustomisation.buttonAnimateColor!!)
        }

        // The keyframes are evenly spaced across the interpolated fraction. The eleven zeros keep
        // the button at full size for most of the 3000 ms cycle; then it dips to 0.8, returns to
        // 0.94, drops to 0.8 and goes back to 1.0.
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
            // Maps the value to a scale from 1.0 down to 0.8: v=0 gives 1.0, v=1 gives 0.8, and
            // v=0.3 gives 0.94.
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
        // With five keyframes, the sweep from 0 to 1 fills the first quarter of each cycle (1000
        // ms of 4000 with the linear interpolator), and the shine then rests at the far edge for
        // 3000 ms.
        val animator = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f)
        animator.addUpdateListener {
            // Moves the shine from just left of the button (v=0 gives -shineWidth) to just past
            // its right edge (v=1 gives buttonWidth). For example, a 40 px shine on a 300 px
            // button runs from -40 to 300, passing 130 at v=0.5.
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

    /**
     * True while the pager reports showing or showed.
     */
    private var showed = false

    override fun animStateUpdated(newAnimState: AnimState) {
        val show = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        // Only a change of visibility acts, so repeated states do not restart the animations.
        if(showed != show) {
            showed = show
            if (showed) onShow() else onHide()
        }
    }

    private fun canClick(): Boolean {
        // A null pager counts as not blocking input; a click still needs the page to be shown.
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
