package app.ui.fragments

/**
 * Posted from the delay timer and holds the fragment until it runs.
 */
internal class UpdateListRunnable(
    private val tab: FragmentLibraryTab2
): Runnable {
    override fun run() {
        // only update while the fragment is still added
        if (tab.isAdded) tab.updateList()
    }
}
