/*
 * Wraps a keyed remote setting of type T with a default, an optional test value and one change
 * listener. Subclasses implement get(); updateValue relies on get() writing the protected value
 * field, then compares it with the value from before the call.
 */
package shared.remoteconfig

abstract class RemoteValue<T : Any>(val key: String, default: T) {
    var default: T = default

    fun onRemoteFetched(isSuccess: Boolean) {
        updateValue()
    }

    /**
     * Replaces any earlier listener; with invokeNow the new one, if not null, runs at once with
     * get().
     */
    fun onValueChanged(invokeNow: Boolean = true, onValueChanged: ((T) -> Unit)? = null) {
        this.onValueChanged = onValueChanged
        if (invokeNow) {
            onValueChanged?.invoke(get())
        }
    }

    val valueString get() = get().toString()
    val valueAny: Any get() = get()
    val testValueString get() = testValue?.toString()
    val testValueAny: Any? get() = testValue

    abstract fun get(): T
    abstract fun trySetTestValueString(newTestValue: String): Boolean
    open fun release() {
        onValueChanged = null
    }

    override fun toString(): String = get().toString()

    protected var isDefault : Boolean = true
    protected var value: T = default
    var testValue: T? = null
        protected set
    private var onValueChanged: ((T) -> Unit)? = null

    // Refreshes the value via get() and notifies the listener if it changed
    protected fun updateValue() {
        val prevValue = value
        get()
        if (value != prevValue) {
            onValueChanged?.invoke(value)
        }
    }
}
