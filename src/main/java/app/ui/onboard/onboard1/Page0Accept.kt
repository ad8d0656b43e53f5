/*
 * Shows the onboarding page where the user accepts the terms and moves on. The pager reports
 * animation states through animStateUpdated, which sets the showed flag that gates every click and
 * restarts the button animations when the page comes into view. setOnboardView must come before
 * updateViewsFromConfig or updateButtonShine, since both read texts, colours and the animation
 * switch from that view's data, using slot 0 of the image, title and subtitle lists. release drops
 * the shared references and stops both looping animators.
 */
package app.ui.onboard.onboard1

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import app.databinding.Onboard1Page0Binding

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

class Page0Accept(
    context: Context
) : FrameLayout(context), PagerPage, OnboardPage {

    val binding = Onboard1Page0Binding.inflate(LayoutInflater.from(context), this, true)

    private var onboardView: OnboardView? = null
    override var pager: Pager? = null
    override val view: Page0Accept get() = this

    /**
     * Starts false, so taps are ignored until the pager first reports showing or showed.
     */
    private var showed = false

    /**
     * Both animators loop forever, so they are kept here for a later updateButtonShine or release
     * to cancel.
     */
    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null

    init {
        binding.buttonContinue.onClick {
            if (canClick()) {
                (context as? Activity)?.let { AppUtils.consentTerms(it, true) }
                onboardView?.next()
            }
        }
        binding.subtitle.setOnLinkClickAction {
            if (canClick()) {
                // Link 0 opens the privacy page and link 1 the terms; any other index does
                // nothing.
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
        // Posted, so the work runs later on the UI thread instead of inside the caller.
        post {
            updateButtonShine()

            val onboardVC = onboardView?.onboardData?.viewCustomisation
            // A list with no entry at this slot leaves the layout's own content in place.
            onboardVC?.images?.getOrNull(0)?.let { image ->
                OnboardPaywall.getOnboardImageOrAnimation(image, binding.image, null)
            }
            onboardVC?.titles?.getOrNull(0)?.let { binding.title.text = it }
            onboardVC?.subtitles?.getOrNull(0)?.let {
                binding.subtitle.text = it
                // Runs after the config text replaces the layout text.
                binding.subtitle.updateSpans()
            }
            onboardVC?.buttonAcceptText?.let { binding.buttonContinueText.text = it }

            onboardVC?.buttonColor?.let { binding.buttonContinue.background.setTint(it) }
            onboardVC?.buttonTextColor?.let { binding.buttonContinueText.setTextColor(it) }
        }
    }

    fun updateButtonShine() {
        val onboardVC = onboardView?.onboardData?.viewCustomisation
        // This returns before the cancels below, so animators from an earlier call are left as
        // they are.
        if (onboardVC == null || !onboardVC.buttonAnimate) {
            binding.buttonShine.gone()
            return
        }
        binding.buttonShine.visible()

        onboardVC.buttonAnimateColor?.let { binding.buttonShine.setColorFilter(it) }

        // Stop animators from a previous call so they don't keep running alongside the new ones
        animButton?.cancel()
        animShine?.cancel()

        // Fifteen keyframes make fourteen equal steps, and the value is 0 for the first ten, so
        // the button stays at full size for most of the cycle. It then dips: 1 gives 0.8 + 0 =
        // 0.8, 0.3 gives 0.8 + 0.7 × 0.2 = 0.94, and 0 gives 1.0 again.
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

        animShine = ValueAnimator.ofFloat(0f,1f,1f,1f,1f).apply {
            addUpdateListener {
                // At 0 the shine sits one shine width left of the button, and at 1 it sits at the
                // button's right edge. For example, a shine of 40 and a button of 200 move from
                // -40 to 200.
                binding.buttonShine.translationX =
                    (-binding.buttonShine.width.toFloat()) + (binding.buttonContinue.width.toFloat() + binding.buttonShine.width.toFloat()) * (it.animatedValue as Float)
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
        // A blocked pager outranks showed; with no pager, showed alone decides.
        if (pager?.isInputBlock == true) return false
        return showed
    }

    override fun animStateUpdated(newAnimState: AnimState) {
        val nowShowed = newAnimState == AnimState.showing || newAnimState == AnimState.showed
        // Acts only on a change between hidden and shown, so repeated showing or showed updates
        // don't restart the animators.
        if (showed != nowShowed) {
            showed = nowShowed
            if (showed) onShow() else onHide()
        }
    }

    fun onShow() {
        updateButtonShine()
    }

    fun onHide() {}

    /**
     * After this, clicks depend only on showed, and next() calls do nothing.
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
