/*
 * Keeps the paywall id for one paywall type current while a load is active. tryLoadForType reads
 * the id from the data repo, then starts three coroutines in viewModelScope: one stops loading
 * when products of the matching type and id are shown, one re-reads the id every two seconds, and
 * one logs an event after 300 ms. The loadStarted flag gates all three, and stopLoad clears it,
 * including from onCleared.
 */
package shared.paywalls.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import shared.paywalls.Paywalls
import shared.paywalls.data.PaywallEvents
import shared.remoteconfig.RemoteConfig
import shared.utils.event

class PaywallWrapperViewModel (app: Application): AndroidViewModel(app) {

    private var loadStarted = false
    private val _paywallId = MutableStateFlow<Int?>(null)
    val paywallId: StateFlow<Int?> = _paywallId.asStateFlow()

    override fun onCleared() {
        super.onCleared()
        stopLoad()
    }

    fun stopLoad() {
        loadStarted = false
    }

    fun tryLoadForType(type: String) {
        // While a load is active, later calls are ignored, even with a different type, until
        // stopLoad runs.
        if (loadStarted) return
        if (Paywalls.adapter.dataRepo == null) return

        loadStarted = true
        _paywallId.value = Paywalls.adapter.dataRepo?.getPaywallId(type)
        // Stop loading once the products of the current paywall have been shown
        viewModelScope.launch {
            Paywalls.paywallEventsFlow.takeWhile {
                // The flag is checked only when an event arrives, so this collector ends at the
                // first event after stopLoad.
                return@takeWhile loadStarted
            }.collect { event ->
                when(event) {
                    is PaywallEvents.ProductsShowed -> {
                        if (event.paywallData?.type != type) return@collect
                        if (event.paywallData.id != _paywallId.value) return@collect
                        stopLoad()
                    }
                    else -> {}
                }
            }
        }
        // Poll the repo for paywall id changes while loading
        viewModelScope.launch {
            while (loadStarted && isActive) {
                val cachedID = Paywalls.adapter.dataRepo?.getPaywallId(type)
                if (_paywallId.value != cachedID) _paywallId.value = cachedID
                delay(2000)
            }
        }
        viewModelScope.launch(Dispatchers.Main) {
            delay(300)
            // If loading is still active after 300 ms, a spinner event is logged; otherwise, if
            // remote config did not fetch successfully, a default-price event is logged.
            if (loadStarted) {
                event("paywall_spinner_shown")
            } else if (!RemoteConfig.isFetchedSuccess) {
                event("default_price_shown")
            }
        }
    }
}
