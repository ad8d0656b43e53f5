/*
 * Holds a value and pushes each set to observers kept in a ListenersHandler, so observers added or
 * removed during a notification take effect from the next set.
 */
package shared.viewsUi

class ObservableData<T>(init: T, val noRepeatValue: Boolean = false) {

    var value: T = init
        private set

    private val listeners = ListenersHandler<(T) -> Unit>()

    fun lastAndObserve(observer: (T) -> Unit): (T) -> Unit {
        observer(value)
        return observe(observer)
    }

    fun observe(observer: (T) -> Unit): (T) -> Unit = listeners.addListener(observer)

    fun removeAllObservers() {
        listeners.removeAllListeners()
    }

    fun removeObserver(observer: (T) -> Unit): Boolean = listeners.removeListener(observer)

    fun set(value: T) {
        // With noRepeatValue, a value equal to the current one is dropped without notifying
        // anyone.
        val ok = if (noRepeatValue) this.value != value else true
        if (ok) {
            this.value = value
            listeners.forListeners { this(this@ObservableData.value) }
        }
    }

}
