/*
 * Shows the second onboarding page, a plain step whose continue button advances the onboarding.
 * Visibility comes from the pager through animStateUpdated, which gates clicks and restarts the
 * button pulse and shine each time the page becomes shown. updateViewsFromConfig reads slot 1 of
 * the config's image, title and subtitle lists, plus shared button text and colors. release
 * cancels the animators and clears the pager and onboard view.
 */
package app.ui.onboard.onboard3

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.databinding.Onboard3Page1Binding
import com.p.alleria.ui.gone
import com.p.alleria.ui.onClick
import com.p.alleria.ui.visible
import com.p.alleria.ui_pager.AnimState
import com.p.alleria.ui_pager.Pager
import com.p.alleria.ui_pager.PagerPage
import shared.onboard_paywall.OnboardPaywall
import shared.onboard_paywall.onboard.OnboardPage
import shared.onboard_paywall.onboard.OnboardView

class Page1(context: Context) : FrameLayout(context), PagerPage, OnboardPage {
  val binding = Onboard3Page1Binding.inflate(LayoutInflater.from(context), this, true)
  override var pager: Pager? = null
  override val view get() = this

  init {
    binding.buttonContinue.onClick {
      if (canClick()) {
        // Nothing happens if the onboard view was never set or has been cleared by release.
        onboardView?.next()
      }
    }
  }

  override fun onAttachedToPager() {
    super<PagerPage>.onAttachedToPager()
  }

  override fun onDetachedFromPager() {
    super<PagerPage>.onDetachedFromPager()
  }

  override fun release() {
    onboardView = null
    pager = null
    animButton?.cancel()
    animButton = null
    animShine?.cancel()
    animShine = null
  }

  var animButton: ValueAnimator? = null
  var animShine: ValueAnimator? = null
  private var onboardView: OnboardView? = null
  override fun setOnboardView(onboardView: OnboardView) {
    this.onboardView = onboardView
  }

  override fun updateViewsFromConfig() {
    post {
      updateButtonShine()
      val viewCustomisation = onboardView?.onboardData?.viewCustomisation
      // Index 1 selects this page's entry; a missing entry keeps whatever the layout already
      // shows.
      viewCustomisation?.images?.getOrNull(1)?.let {
        OnboardPaywall.getOnboardImageOrAnimation(it, binding.image, null)
      }
      viewCustomisation?.titles?.getOrNull(1)?.let { binding.title.text = it }
      viewCustomisation?.subtitles?.getOrNull(1)?.let { binding.subtitle.text = it }
      // This page uses buttonText, not the buttonAcceptText that the acceptance page uses.
      viewCustomisation?.buttonText?.let { binding.buttonContinueText.text = it }
      viewCustomisation?.buttonColor?.let { binding.buttonContinue.background.setTint(it) }
      viewCustomisation?.buttonTextColor?.let { binding.buttonContinueText.setTextColor(it) }
    }
  }

  fun updateButtonShine() {
    val viewCustomisation = onboardView?.onboardData?.viewCustomisation
    if (viewCustomisation?.buttonAnimate == true) {
      binding.buttonShine.visible()
    } else {
      binding.buttonShine.gone()
      return
    }
    viewCustomisation.buttonAnimateColor?.let { binding.buttonShine.setColorFilter(it) }
    // Stop animators from an earlier call so they don't keep running unreferenced
    animButton?.cancel()
    animShine?.cancel()
    // Of the fourteen equal fraction steps, ten stay at 0. The pulse 0→1→0.3→1→0 therefore fills
    // only the last four steps of each 3000 ms loop, eased by the accelerate-decelerate
    // interpolator over the whole cycle.
    var animator = ValueAnimator.ofFloat(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f).apply {
      addUpdateListener {
        // Scale runs from 1.0 at value 0 down to 0.8 at value 1; value 0.3 gives 0.94.
        binding.buttonContinue.scaleX = (1f - (it.animatedValue as Float)) * 0.2f + 0.8f
        binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
      }
    }
    animator.interpolator = AccelerateDecelerateInterpolator()
    animator.duration = 3000L
    animator.repeatMode = ValueAnimator.RESTART
    animator.repeatCount = ValueAnimator.INFINITE
    animator.start()
    animButton = animator

    animator = ValueAnimator.ofFloat(0f, 1f, 1f, 1f, 1f).apply {
      addUpdateListener {
        // translationX = -shineWidth + (buttonWidth + shineWidth) * value, so the shine starts
        // fully left of the button and ends at its right edge. Both widths are read on every
        // frame, so a later layout change is picked up.
        binding.buttonShine.translationX = -binding.buttonShine.width.toFloat() + (binding.buttonContinue.width.toFloat() + binding.buttonShine.width) * (it.animatedValue as Float)
        binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
      }
    }
    // Linear timing over 4000 ms with keyframes 0,1,1,1,1: the sweep uses the first quarter, 1000
    // ms, and the shine then holds for 3000 ms before restarting.
    animator.interpolator = LinearInterpolator()
    animator.duration = 4000L
    animator.repeatMode = ValueAnimator.RESTART
    animator.repeatCount = ValueAnimator.INFINITE
    animator.start()
    animShine = animator
  }

  /**
   * A null pager does not block clicks; they still need the page to be shown.
   */
  private fun canClick(): Boolean = pager?.isInputBlock != true && shown

  private var shown = false
  override fun animStateUpdated(newAnimState: AnimState) {
    var shownUpdate = newAnimState == AnimState.showing || newAnimState == AnimState.showed
    // Only a change of shown state calls onShow or onHide, so repeated states in a row have no
    // effect.
    if (shown != shownUpdate) {
      shown = shownUpdate
      if (shown) {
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
}
