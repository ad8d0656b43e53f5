/*
 * Keeps listeners double-buffered: add and remove edit newListeners and mark it dirty, and
 * forListeners copies it into listeners before iterating, so changes made inside a callback leave
 * the running loop untouched and apply on the next pass. Adding an equal listener twice is
 * ignored.
 */
package shared.viewsUi

class ListenersHandler<T> {
    private var dirty = false
    private val listeners: MutableList<T> = mutableListOf()
    private val newListeners: MutableList<T> = mutableListOf()

    fun addListener(listener: T): T {
        if (!newListeners.contains(listener)) {
            newListeners.add(listener)
            dirty = true
        }
        return listener
    }

    fun removeAllListeners() {
        dirty = true
        newListeners.clear()
    }

    fun removeListener(listener: T): Boolean {
        if (newListeners.remove(listener)) {
            dirty = true
            return true
        }
        return false
    }

    fun applyDirtObservers() {
        if (dirty) {
            dirty = false
            listeners.clear()
            listeners.addAll(newListeners)
        }
    }

    fun getListeners(): List<T> = listeners

    inline fun forListeners(block: T.() -> Unit) {
        applyDirtObservers()
        getListeners().forEach(block)
    }
}
