/*
 * In-app purchase callbacks; each has an empty default, so implementers override only what they
 * need.
 */
package shared.iap

interface IapListener {
    fun onIapConnected() {}
    fun onIapDisconnected() {}
    fun onIapConnectFailed() {}
    fun onIapDestroyed() {}
    fun onIapPurchaseComplete(productId: String, isSuccess: Boolean, isRestore: Boolean) {}
}
