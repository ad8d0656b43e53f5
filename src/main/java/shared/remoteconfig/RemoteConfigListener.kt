/*
 * Callbacks for a finished remote fetch, with its success flag, and for teardown.
 */
package shared.remoteconfig

interface RemoteConfigListener {
    fun onRemoteFetched(isSuccess: Boolean)
    fun onRemoteDestroyed()
}
