/*
 * Hosts a lazily inflated view in a FrameLayout and relays pager attachment and animation states
 * to it when that view is a PagerPage. Until inflation runs, 90 ms after construction by default,
 * pagerPage is null and calls only record pager and animState. inflatePage then replays both onto
 * the new page.
 */
package shared.viewsUi.pager

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class PagerPageViewWrapper(
    context: Context,
    inflateDelayMs: Long = 90L,
    val inflate: () -> View,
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

    /**
     * A delayed inflate that lands after release does nothing; a plain View is added as is and
     * gets no pager callbacks.
     */
    fun inflatePage() {
        if (released) return
        val view = inflate()
        pagerPage = view as? PagerPage
        addView(pagerPage?.view ?: view)
        pagerPage?.setPager(pager)
        pagerPage?.animStateUpdated(animState)
        if (pager != null) pagerPage?.onAttachedToPager()
    }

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

    /**
     * With a delay of zero or less, the page is inflated during construction, before any pager can
     * be set.
     */
    init {
        if (inflateDelayMs<=0L) inflatePage()
        else postDelayed({ inflatePage() }, inflateDelayMs)
        animState = AnimState.hidden
    }
}
