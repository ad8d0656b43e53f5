/*
 * Keeps an ordered list of page wrappers and a current index, and moves between them through
 * tryToPage. Each move checks the bounds and the animator's input block, notifies listeners, and
 * then either hands the old and new page views to the PagerAnimator or switches their visibility
 * directly. Added pages and animators get a back reference to this pager, and release clears
 * listeners, animator and pages in that order.
 */
package shared.viewsUi.pager

import android.view.View

class Pager {
    val pages: MutableList<PageWrapper> = mutableListOf()
    private val listeners: MutableList<PagerListener> = mutableListOf()
    /**
     * Starts at -1, so the first move (for example to 0) finds no old page and only shows the new
     * one.
     */
    var currentPage: Int = -1
        private set

    var animator: PagerAnimator? = null
        set(value) {
            field?.release()
            field = value
            value?.setPager(this)
        }

    fun addListener(listener: PagerListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun addPage(pageWrapper: PageWrapper) {
        if (!pages.contains(pageWrapper)) {
            pages.add(pageWrapper)
            pageWrapper.setPager(this)
        }
    }

    fun detachPages(releasePages: Boolean) {
        for (page in pages) {
            page.detachFromPager()
            if (releasePages) page.release()
        }
        pages.clear()
    }

    fun isInputBlock(): Boolean = animator?.isInputBlock() ?: false

    fun release(releasePages: Boolean = true) {
        removeAllListeners()
        // The setter releases the current animator
        animator = null
        detachPages(releasePages)
    }

    fun removeAllListeners() {
        listeners.clear()
    }

    fun removeListener(listener: PagerListener) {
        listeners.remove(listener)
    }

    fun tryNextPage(ignoreCurrentTransition: Boolean = false): Boolean =
        tryToPage(currentPage + 1, ignoreCurrentTransition)

    fun tryPrevPage(ignoreCurrentTransition: Boolean = false): Boolean =
        tryToPage(currentPage - 1, ignoreCurrentTransition)

    fun tryToPage(newPage: Int, ignoreInputBlock: Boolean = false): Boolean {
        if (currentPage == newPage) return false
        if (newPage < 0) return false
        if (!ignoreInputBlock && isInputBlock()) return false
        // Listeners are iterated over a copy, so a callback can add or remove listeners mid-loop;
        // onToPagePre fires even for an index past the end.
        listeners.toList().forEach { it.onToPagePre(newPage) }
        // For example, at index 2 of 3 pages, tryNextPage asks for 3: onEnd fires, true is
        // returned and currentPage stays 2.
        if (newPage >= pages.size) {
            listeners.toList().forEach { it.onEnd() }
            return true
        }
        val oldPage: PageWrapper? = pages.getOrNull(currentPage)
        val newPageObj: PageWrapper? = pages.getOrNull(newPage)
        val oldPageView: View? = (oldPage as? View)
        val newPageView: View? = (newPageObj as? View)
        // invert is true when moving backwards; with an animator set, the direct hide and show
        // block below is skipped.
        animator?.let { pagerAnimator ->
            pagerAnimator.transition(oldPageView, newPageView, currentPage > newPage, ignoreInputBlock)
        } ?: run {
            oldPage?.hide()
            oldPageView?.visibility = View.GONE
            oldPage?.hidden()

            newPageObj?.show()
            newPageView?.visibility = View.VISIBLE
            newPageObj?.showed()
        }
        currentPage = newPage
        listeners.toList().forEach { it.onToPage(newPage) }
        return true
    }
}
