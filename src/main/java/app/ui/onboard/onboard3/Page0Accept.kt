/*
 * Shows the first onboarding page, where the user accepts the terms before moving on. The pager
 * reports visibility through animStateUpdated, which gates every click through canClick and starts
 * the button animation when the page is shown. The onboard view, set through setOnboardView,
 * supplies the config that updateViewsFromConfig applies from slot 0 of its lists. Pressing
 * continue records consent and advances the onboarding, and release cancels both animators and
 * drops the pager and onboard view references.
 */
package app.ui.onboard.onboard3

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.databinding.Onboard3Page0Binding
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

class Page0Accept(context: Context) : FrameLayout(context), PagerPage, OnboardPage {
  val binding = Onboard3Page0Binding.inflate(LayoutInflater.from(context), this, true)
  override var pager: Pager? = null
  override val view get() = this

  init {
    binding.buttonContinue.onClick {
      if (canClick()) {
        (context as? Activity)?.let { AppUtils.consentTerms(it, true) }
        onboardView?.next()
      }
    }
    binding.subtitle.setOnLinkClickAction {
      if (canClick()) {
        // Link index 0 opens privacy and index 1 opens terms; any other index does nothing.
        if (it == 0) AppUtils.privacy(context)
        if (it == 1) AppUtils.terms(context)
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
    // The whole update is queued with post, so it runs later on the UI thread rather than inside
    // this call.
    post {
      updateButtonShine()
      val viewCustomisation = onboardView?.onboardData?.viewCustomisation
      // getOrNull(0) keeps the layout's default content when the config list is absent or empty.
      viewCustomisation?.images?.getOrNull(0)?.let {
        OnboardPaywall.getOnboardImageOrAnimation(it, binding.image, null)
      }
      viewCustomisation?.titles?.getOrNull(0)?.let { binding.title.text = it }
      viewCustomisation?.subtitles?.getOrNull(0)?.let {
        binding.subtitle.text = it
        binding.subtitle.updateSpans()
      }
      viewCustomisation?.buttonAcceptText?.let { binding.buttonContinueText.text = it }
      viewCustomisation?.buttonColor?.let { binding.buttonContinue.background.setTint(it) }
      viewCustomisation?.buttonTextColor?.let { binding.buttonContinueText.setTextColor(it) }
    }
  }

  fun updateButtonShine() {
    val viewCustomisation = onboardView?.onboardData?.viewCustomisation
    // A null config or a null buttonAnimate counts as off, which hides the shine and skips both
    // animators.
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
    // Fifteen keyframes give fourteen equal steps of the fraction, and the first ten hold 0. The
    // button therefore rests at full size and pulses only near the end of each 3000 ms cycle.
    var animator = ValueAnimator.ofFloat(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 1f, 0.3f, 1f, 0f).apply {
      addUpdateListener {
        // Maps value 0 to scale 1.0, 1 to 0.8 and 0.3 to 0.94, so the pulse shrinks the button by
        // at most a fifth.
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
        // Value 0 puts the shine one shine-width left of the button and value 1 puts it at the
        // button's right edge. With a 40 px shine on a 300 px button, it moves from -40 to 300.
        binding.buttonShine.translationX = -binding.buttonShine.width.toFloat() + (binding.buttonContinue.width.toFloat() + binding.buttonShine.width) * (it.animatedValue as Float)
        binding.buttonContinue.scaleY = binding.buttonContinue.scaleX
      }
    }
    // With keyframes 0,1,1,1,1 and linear timing, the sweep takes the first 1000 ms and the shine
    // then waits past the right edge for 3000 ms.
    animator.interpolator = LinearInterpolator()
    animator.duration = 4000L
    animator.repeatMode = ValueAnimator.RESTART
    animator.repeatCount = ValueAnimator.INFINITE
    animator.start()
    animShine = animator
  }

  /**
   * A click counts only while the page is shown and the pager, if set, is not blocking input.
   */
  private fun canClick(): Boolean = pager?.isInputBlock != true && shown

  private var shown = false
  override fun animStateUpdated(newAnimState: AnimState) {
    // Both showing and showed count as shown, so the step from showing to showed triggers nothing
    // and does not restart the animators.
    var shownUpdate = newAnimState == AnimState.showing || newAnimState == AnimState.showed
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
