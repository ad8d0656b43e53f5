/*
 * Combines a set of permission flags into one granted state and, when that state turns false, asks
 * for each flagged permission in turn through Perms. update drives the flow: it calls check, tells
 * listeners when the result changes, and on false starts request. request resets the shared cursor
 * (requestPermId, requestIsGranted) and calls requestNext. Each grant returns through
 * onOneRequestComplete to advance the cursor, and the first denial ends the run. When the run
 * ends, listeners get both callbacks with its result.
 */
package shared.perms

import android.content.Context

class PermsRequester(
    val manageStorage: Boolean = false,
    val readVideo: Boolean = false,
    val readImage: Boolean = false,
    val readAudio: Boolean = false,
    val readAll: Boolean = false,
    val writeMedia: Boolean = false,
    val writeAll: Boolean = false,

    val camera: Boolean = false,
    val record: Boolean = false,
    val notifications: Boolean = false,

    val otherPermissions: List<String>? = null
) {
    /**
     * Both methods have empty defaults, so an implementer overrides only the callbacks it needs.
     */
    interface Listener {
        fun onStateUpdated(isGranted: Boolean) {}
        fun onRequestComplete(isGranted: Boolean) {}
    }

    /**
     * Receives a tag and a message; when null, nothing is logged.
     */
    var onLog: ((String, String) -> Unit)? = null

    /**
     * Null until the first update, so that first update always differs from the old value and
     * always notifies listeners.
     */
    private var isGranted: Boolean? = null

    private var listeners: MutableList<Listener> = mutableListOf()
    private var onRequestComplete: ((isGranted: Boolean) -> Unit)? = null

    /**
     * Ids 0 to 9 match the ten flag branches in requestNext; for example, with two
     * otherPermissions the count is 12, and ids 10 and 11 map to list indices 0 and 1.
     */
    private val requestBasePermsIdsCount = 10
    private val requestPermsIdsCount = requestBasePermsIdsCount + (otherPermissions?.size ?: 0)

    private var requestPermId = 0
    private var requestIsGranted = false

    /**
     * Set by request and cleared only by the wrapper in onRequestComplete, so one sequence runs at
     * a time.
     */
    private var isRequest = false

    /**
     * Set to true in update's completion callback; this class never sets it back to false.
     */
    var requestShowingCompleted = false

    private fun request(context: Context, onComplete: (isGranted: Boolean) -> Unit) {
        // A second call during a running sequence is dropped, and its onComplete is never called.
        if (isRequest) {
            onLog?.invoke("PermsRequester", "request already started")
            return
        }
        isRequest = true

        onLog?.invoke("PermsRequester", "request")
        // The wrapper clears isRequest before forwarding, so onComplete may start a new request.
        onRequestComplete = {
            isRequest = false
            onComplete(it)
        }
        // Starts at -1 because requestNext increments before use, so the first id examined is 0.
        requestPermId = -1
        requestIsGranted = true
        onLog?.invoke("PermsRequester", "requestNext from request")
        requestNext(context)
    }

    // Walks through the requested permission ids one by one; ids past the base ones map to otherPermissions
    private fun requestNext(context: Context) {
        ++requestPermId

        onLog?.invoke("PermsRequester", "requestNext | requestPermId $requestPermId count $requestPermsIdsCount")

        // This is reached only if no permission was denied, since a denial completes directly from
        // onOneRequestComplete, so requestIsGranted is still true here.
        if (requestPermId >= requestPermsIdsCount) {
            onLog?.invoke("PermsRequester", "requestNext | onRequestComplete granted $requestIsGranted requestPermId >= requestPermsIdsCount")
            onRequestComplete?.invoke(requestIsGranted)
        } else {
            // A base id whose flag is false falls through to else; for example, id 3 without
            // readImage gives index 3 - 10 = -7, getOrNull returns null, and the id is skipped.
            when {
                requestPermId == 0 && manageStorage -> {
                    Perms.withManageStorage(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                requestPermId == 1 && readAll -> {
                    Perms.withRead(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                requestPermId == 2 && readVideo -> {
                    Perms.withReadVideo(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                requestPermId == 3 && readImage -> {
                    Perms.withReadImages(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                requestPermId == 4 && readAudio -> {
                    Perms.withReadAudio(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                requestPermId == 5 && writeAll -> {
                    Perms.withWrite(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                requestPermId == 6 && writeMedia -> {
                    Perms.withWriteMedia(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                requestPermId == 7 && camera -> {
                    Perms.withCam(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                requestPermId == 8 && record -> {
                    Perms.withRecord(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                requestPermId == 9 && notifications -> {
                    Perms.withNotif(
                        context = context,
                        onComplete = { onOneRequestComplete(context, it) }
                    )
                }
                else -> {
                    val otherPermissionId = requestPermId - requestBasePermsIdsCount
                    val permission = otherPermissions?.getOrNull(otherPermissionId)
                    if (permission == null) {
                        onLog?.invoke("PermsRequester", "requestNext from otherPermission == null")
                        // Skipping recurses synchronously, so a run of unflagged ids adds one
                        // stack frame per id.
                        requestNext(context)
                    } else {
                        Perms.with(
                            context = context, permission = permission,
                            onComplete = { onOneRequestComplete(context, it) }
                        )
                    }
                }
            }
        }
    }

    /**
     * Perms calls back here after each single request; a denial stops the run, and later
     * permissions are not requested.
     */
    private fun onOneRequestComplete(context: Context, isGranted: Boolean) {
        onLog?.invoke("PermsRequester", "onOneRequestComplete isGranted $isGranted")
        if (isGranted) {
            onLog?.invoke("PermsRequester", "requestNext | from onOneRequestComplete")
            requestNext(context)
        } else {
            requestIsGranted = false
            onLog?.invoke("PermsRequester", "onOneRequestComplete | onRequestComplete granted $requestIsGranted")
            onRequestComplete?.invoke(false)
        }
    }

    /**
     * Returns false at the first missing permission and true when no flag is set and
     * otherPermissions is null or empty; writeMedia is checked before writeAll here, the reverse
     * of the request order.
     */
    fun check(context: Context): Boolean {
        if (manageStorage && !Perms.checkManageStorage(context)) return false
        if (readAll && !Perms.checkRead(context, tid = 28, auto28 = true)) return false
        if (readVideo && !Perms.checkReadVideo(context)) return false
        if (readImage && !Perms.checkReadImages(context)) return false
        if (readAudio && !Perms.checkReadAudio(context)) return false
        if (writeMedia && !Perms.checkWriteMedia(context)) return false
        if (writeAll && !Perms.checkWrite(context)) return false
        if (camera && !Perms.checkCam(context)) return false
        if (record && !Perms.checkRecord(context)) return false
        if (notifications && !Perms.checkNotif(context)) return false

        val otherPermissions = this.otherPermissions
        if (otherPermissions != null) for (permission in otherPermissions) {
            if (!Perms.check(context, permission)) return false
        }

        return true
    }

    fun update(context: Context) {
        val oldIsGranted = isGranted
        isGranted = check(context)

        onLog?.invoke("PermsRequester", "update | isGranted $isGranted")

        // Nothing happens when the result is unchanged, so a later update after a denial does not
        // ask again until the state has flipped.
        if (isGranted != oldIsGranted) {
            onLog?.invoke("PermsRequester", "update | isGranted $isGranted changed")

            // Iterating over a copy lets a listener add or remove listeners during the callback.
            listeners.toList().forEach { listener -> listener.onStateUpdated(isGranted!!) }

            if (!isGranted!!) {
                onLog?.invoke("PermsRequester", "request")

                request(context) { isRequestGranted ->
                    onLog?.invoke("PermsRequester", "isRequestGranted $isRequestGranted")
                    requestShowingCompleted = true
                    // The isGranted field is not updated here; the next update recomputes it, and
                    // if the request succeeded, listeners then get onStateUpdated(true) again.
                    listeners.toList().forEach { listener ->
                        listener.onStateUpdated(isRequestGranted)
                        listener.onRequestComplete(isRequestGranted)
                    }
                }
            }
        }
    }

    fun addListener(listener: Listener) {
        // A listener that is already registered is not added a second time.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun release() {
        // Only listeners are cleared; a running request still completes, but no one is notified.
        listeners.clear()
    }
}
