/*
 * Contract for closable pages; both visibility setters default to doing nothing.
 */
package app.ui.views

interface ViewPage {
    var onClose: () -> Unit

    fun release()

    fun setCloseButtonVisible(isVisible: Boolean) {}
    fun setBackgroundVisible(isVisible: Boolean) {}
}
