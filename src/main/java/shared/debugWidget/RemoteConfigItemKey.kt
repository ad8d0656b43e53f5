/*
 * Turns a lazy-list index into a key by passing the index and its item to key.
 */
package shared.debugWidget

internal class RemoteConfigItemKey(
    private val key: (index: Int, item: RemoteValueData) -> Any,
    private val items: List<RemoteValueData>
) : (Int) -> Any {

    override fun invoke(p1: Int): Any {
        return key(p1, items[p1])
    }
}
