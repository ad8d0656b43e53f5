/*
 * Gets PaywallData for a type from OnboardPaywall and passes every result, new or reused, to
 * onNewData. Current data is reused when its products are valid and its id matches the id
 * OnboardPaywall reports; otherwise it is replaced. The retry loop keeps fetching on a coroutine
 * until the products are valid. It stops on stopFetchLoop or release.
 */
package shared.onboard_paywall.paywall

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import shared.onboard_paywall.OnboardPaywall

class PaywallDataFetcher(
    val type: String? = null,
    var onNewData: ((PaywallData?) -> Unit)? = null,
) {
    var paywallData: PaywallData? = null; private set

    var released = false
    private var fetchLoopStarted = false
    private var fetchLoopJob: Job? = null

    init {
        // onNewData is already invoked here, during construction.
        paywallData = fetchData()
    }

    fun fetchData(): PaywallData? {
        // After release, nothing is fetched and the callback is not called.
        if (released) return null
        val id = OnboardPaywall.getPaywallId(type)
        val oldPaywallData = paywallData
        if (oldPaywallData != null && oldPaywallData.isCorrectProducts() && oldPaywallData.id == id) {
            onNewData?.invoke(oldPaywallData)
            return oldPaywallData
        }
        val newPaywallData = OnboardPaywall.getPaywallData(type)
        paywallData = newPaywallData
        onNewData?.invoke(paywallData)
        return paywallData
    }

    fun startFetchLoopUntilSuccess() {
        if (released) return
        // Any earlier loop is cancelled so only one runs.
        stopFetchLoop()
        fetchData()
        // No loop is started when the first fetch already has valid products.
        if (paywallData?.isCorrectProducts() == true) return
        fetchLoopStarted = true
        // Refetch every 4 seconds until the paywall data has valid products
        fetchLoopJob = CoroutineScope(Dispatchers.IO).launch {
            if (!fetchLoopStarted || released) return@launch
            delay(4000)
            while (true) {
                if (paywallData?.isCorrectProducts() == true) {
                    stopFetchLoop()
                    return@launch
                }
                // Fetching and the onNewData callback run on the main thread; only waiting happens
                // on IO.
                withContext(Dispatchers.Main) {
                    fetchData()
                }
                // The first refetch comes 4 s after start, then every 4 s, until the products are
                // valid or the loop is stopped.
                if (!fetchLoopStarted || released) return@launch
                delay(4000)
            }
        }
    }

    fun stopFetchLoop() {
        fetchLoopJob?.cancel()
        fetchLoopJob = null
        fetchLoopStarted = false
    }

    fun release() {
        released = true
        stopFetchLoop()
        paywallData?.release()
        paywallData = null
        onNewData = null
    }
}
