/*
 * Wraps a PagerPage built by the inflate factory in a FrameLayout and forwards pager attachment,
 * detachment, release and animation state changes to it. Inflation is posted 90 ms after
 * construction by default, so until then pagerPage is null and calls only update pager and
 * animState. inflatePage passes both on once the page exists, and the released flag stops a
 * pending inflate from building a page after release.
 */
package shared.viewsUi.pager

import android.content.Context
import android.widget.FrameLayout

class PagerPageWrapper(
    context: Context,
    inflateDelayMs: Long = 90L,
    val inflate: () -> PagerPage
) : FrameLayout(context), PageWrapper {
    var animState: AnimState = AnimState.hidden
        private set
    private var pager: Pager? = null
    private var pagerPage: PagerPage? = null
    private var released: Boolean = false

    override fun detachFromPager() {
        pagerPage?.onDetachedFromPager()
        pager = null
    }

    fun getPager(): Pager? = pager

    override fun hidden() {
        animState = AnimState.hidden
        pagerPage?.animStateUpdated(animState)
    }

    override fun hide() {
        animState = AnimState.hidding
        pagerPage?.animStateUpdated(animState)
    }

    fun inflatePage() {
        if (released) return
        pagerPage = inflate()
        addView(pagerPage!!.view)
        pagerPage?.setPager(pager)
        pagerPage?.animStateUpdated(animState)
        if (pager != null) pagerPage?.onAttachedToPager()
    }

    /**
     * released stays set, so later setPager and inflatePage calls are ignored.
     */
    override fun release() {
        released = true
        removeAllViews()
        pager = null
        pagerPage?.release()
        pagerPage = null
    }

    override fun setPager(pager: Pager) {
        if (released) return
        this.pager = pager
        pagerPage?.setPager(pager)
        pagerPage?.onAttachedToPager()
    }

    override fun show() {
        animState = AnimState.showing
        pagerPage?.animStateUpdated(animState)
    }

    override fun showed() {
        animState = AnimState.showed
        pagerPage?.animStateUpdated(animState)
    }

    init {
        if (inflateDelayMs<=0L) inflatePage()
        else postDelayed({ inflatePage() }, inflateDelayMs)
        animState = AnimState.hidden
    }
}
