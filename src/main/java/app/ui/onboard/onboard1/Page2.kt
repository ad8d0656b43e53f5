/*
 * Shows one onboarding page, filling its image, title, subtitle and continue button from the
 * shared customisation at entry 2 of the per-page lists. Pager AnimState callbacks set the showed
 * flag, which gates the continue click and restarts the button animations each time the page
 * appears. Release cancels the looping animators and drops the host references.
 */
package app.ui.onboard.onboard1

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.databinding.Onboard1Page2Binding
import com.p.alleria.ui.gone
import com.p.alleria.ui.onClick
import com.p.alleria.ui.visible
import com.p.alleria.ui_pager.AnimState
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerPage
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView

class Page2(context: Context): FrameLayout(context), PagerPage, OnboardPage {

    val binding = Onboard1Page2Binding.inflate(LayoutInflater.from(context), this, true)

    override val view get() = this

    override var pager: Pager? = null

    private var onboardView: OnboardView? = null

    var animButton: ValueAnimator? = null
    var animShine: ValueAnimator? = null

    init {

        binding.buttonContinue.onClick {

            // A null pager counts as not blocking input, but the page must still be showing or
            // shown.
            if ( canClick() ) {
                onboardView?.next()
            }

        }

    }

    private var showed: Boolean = false

    private fun canClick() = pager?.isInputBlock != true && showed

    override fun setOnboardView(onboardView: OnboardView) {
        this.onboardView = onboardView
    }

    override fun updateViewsFromConfig() {
        post {
            updateButtonShine()

            val vc = onboardView?.onboardData?.viewCustomisation
            if ( vc != null ) {

                // Index 2 picks this page's entry; a missing list, or one with fewer than three
                // items, keeps the inflated defaults.
                vc.images?.getOrNull(2)?.let { OnboardPaywall.getOnboardImageOrAnimation(it, binding.image, null) }
                vc.titles?.getOrNull(2)?.let { binding.title.text = it }
                vc.subtitles?.getOrNull(2)?.let { binding.subtitle.text = it }

                vc.buttonText?.let { binding.buttonContinueText.text = it }
                vc.buttonColor?.let { binding.buttonContinue.background.setTint(it) }
                vc.buttonTextColor?.let { binding.buttonContinueText.setTextColor(it) }

            }

        }
    }

    fun updateButtonShine() {
        val vc = onboardView?.onboardData?.viewCustomisation
        if ( vc != null && vc.buttonAnimate ) {

            binding.buttonShine.visible()
            vc.buttonAnimateColor?.let { binding.buttonShine.setColorFilter(it) }

            // Cancelling before replacing keeps repeated calls, from onShow and
            // updateViewsFromConfig, from stacking loops.
            animButton?.cancel()
            // The eleven leading zeros hold the scale at 1.0 for most of each 3 s cycle. Values 1,
            // 0.3, 1, 0 then give scales 0.8, 0.94, 0.8 and 1.0, a double press.
            animButton = ValueAnimator.ofFloat(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f).apply {
                addUpdateListener {
                    binding.buttonContinue.scaleX = 0.8f + 0.2f * (1f - it.animatedValue as Float)
                    binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
                }
                interpolator = AccelerateDecelerateInterpolator()
                duration = 3000
                repeatMode= ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                start()
            }

            animShine?.cancel()
            // Keyframes are evenly spaced, so with a linear interpolator the sweep fills the first
            // quarter (1 s) and the shine rests at the end for the other 3 s.
            animShine = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f).apply {
                addUpdateListener {
                    // With a 40 px shine and a 200 px button, translationX runs from -40, fully
                    // left of the button, to 200, its right edge.
                    binding.buttonShine.translationX = -binding.buttonShine.width.toFloat() + (binding.buttonContinue.width.toFloat() + binding.buttonShine.width.toFloat()) * (it.animatedValue as Float)
                    binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
                }
                interpolator = LinearInterpolator()
                duration = 4000
                repeatMode= ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
                start()
            }

        }
        else {
            binding.buttonShine.gone()
        }
    }

    override fun animStateUpdated(newAnimState: AnimState) {

        // Showing and showed both count as visible; only a change in that flag calls onShow or
        // onHide.
        val newShowed = newAnimState == AnimState.showing || newAnimState == AnimState.showed

        if ( showed != newShowed ) {
            showed = newShowed
            if ( showed ) onShow() else onHide()
        }

    }

    fun onHide() {

    }

    fun onShow() {
        updateButtonShine()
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
