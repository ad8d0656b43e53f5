/*
 * Animates page switches for a Pager: the old page fades and shrinks slightly before it is hidden,
 * and the new one fades in from a small horizontal offset and slight enlargement. It also reports
 * an input block that Pager checks before each move. hide sets it, and show schedules
 * canSwitchPageRunnable on the main-thread handler to clear it. Views that are PageWrappers get
 * hide/hidden and show/showed calls around their animations.
 */
package shared.viewsUi.pager

import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

class SmoothPagerAnimator() : PagerAnimator {
    private var pager: Pager? = null
    override fun getPager(): Pager? = pager

    override fun hide(page: View, invert: Boolean) {
        val pageWrapper = (page as? PageWrapper)
        inputBlock = true
        page.clearAnimation()
        page
            .animate()
            .alpha(0f)
            .scaleX(0.99f)
            .scaleY(0.99f)
            .setDuration(hideDurationMs)
            .setStartDelay(hideDelayMs)
            .withEndAction {
                // GONE and hidden() come only after the fade ends, while hide() below fires as
                // soon as the animation is set up.
                page.visibility = View.GONE
                pageWrapper?.hidden()
            }
        pageWrapper?.hide()
    }

    private var inputBlock: Boolean = false
    override fun isInputBlock(): Boolean = inputBlock

    private val handler: Handler = Handler(Looper.getMainLooper())

    override fun release() {
        // Cancelling the pending unblock and setting the flag leaves a released animator refusing
        // input.
        handler.removeCallbacks(canSwitchPageRunnable)
        inputBlock = true
    }
    val canSwitchPageRunnable: Runnable = Runnable {
        inputBlock = false
    }
    override fun setPager(pager: Pager?) {
        this.pager = pager
    }

    override fun show(page: View, invert: Boolean) {
        val pageWrapper = (page as? PageWrapper)
        val invertVal: Float = if (invert) -1f else 1f
        page.clearAnimation()

        page.alpha = 0f

        if (isTranslationXY) {
            // With showForce 1, a backward move starts the page at -40 px and a forward move at
            // +40 px; both end at 0.
            page.translationX = showForce * 40f * invertVal
        }
        else {
            page.x = showForce * 40f * invertVal
        }
        page.scaleX = 1.01f
        page.scaleY = 1.01f
        page.visibility = View.VISIBLE
        // With the defaults, the 300 ms hide ends as this show starts at 300 ms, the show ends at
        // 800 ms, and input is released at 500 ms.
        val animator = page
            .animate()
            .alpha(1f).scaleX(1f).scaleY(1f)
            .setDuration(showDurationMs)
            .setStartDelay(showDelayMs)
            .setInterpolator(LinearOutSlowInInterpolator())
        if (isTranslationXY) animator.translationX(0f)
        else animator.x(0f)
        animator.withEndAction {
            pageWrapper?.showed()
        }
        pageWrapper?.show()
        openingPage = page
        // Input stays blocked until the show animation has had time to run
        handler.removeCallbacks(canSwitchPageRunnable)
        handler.postDelayed(canSwitchPageRunnable, inputBlockDurationMs)
    }

    var openingPage: View? = null
    var showForce: Float = 1f
    var showDurationMs: Long = 500L
    var hideDurationMs: Long = 300L
    var showDelayMs: Long = 300L
    var inputBlockDurationMs: Long = 500L
    var isTranslationXY: Boolean = true
    var hideDelayMs: Long = 0L

    override fun transition(
        pageOld: View?,
        pageNew: View?,
        invert: Boolean,
        ignoreInputBlock: Boolean
    ): Boolean {
        if (inputBlock && !ignoreInputBlock) return false
        Handler(Looper.getMainLooper()).removeCallbacks(canSwitchPageRunnable)
        pageOld?.let { hide(it, invert)}
        pageNew?.let { show(it, invert)}
        return true
    }


}
