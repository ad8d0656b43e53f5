package shared.debugWidget

internal class RemoteConfigItemContentType(
    private val items: List<RemoteValueData>
) : (Int) -> Any? {

    // Items share a single content type, so no type is reported.
    override fun invoke(p1: Int): Any? {
        // Keeps the same index check as the key and content lookups.
        items[p1]
        return null
    }
}
