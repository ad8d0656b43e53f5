/*
 * Backs a paywall screen. init reads the type, source and showAd extras from the launching intent
 * and looks up the paywall id and data through Paywalls.adapter.dataRepo. It then collects the
 * shared Paywalls.paywallEventsFlow in viewModelScope and passes each event to handleEvent. Close
 * and Back events, and clearing the model, run complete, which invokes onComplete and marks
 * isEndedState. Buy and Restore start a purchase or a restore.
 */
package shared.paywalls.ui

import android.app.Application
import android.content.Intent
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import shared.iap.IapPurchasesRestorer
import shared.paywalls.Paywalls
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents

class ActivityPaywallViewModel(val app: Application) : AndroidViewModel(app) {
    internal var onComplete: (() -> Unit)? = null

    var paywallData: PaywallData? = null
        private set
    var isPaywallShowed = false

    val isEndedState = MutableStateFlow(false)
    var type = ""
        private set
    var paywallId: Int? = null
        private set
    var source = ""
        private set
    var showAd = false
        private set

    private var inited = false

    /**
     * onComplete is nulled after invoking, so a Close followed by onCleared fires the callback
     * only once.
     */
    private fun complete() {
        Log.e("PaywallPaywall", "complete onComplete $onComplete")
        onComplete?.invoke()
        onComplete = null
        if (!isEndedState.value) isEndedState.value = true
    }

    fun canShow(): Boolean {
        // Returns false when dataRepo is null.
        return Paywalls.adapter.dataRepo?.isPaywallCanShow(paywallData) ?: false
    }

    fun handleEvent(event: PaywallEvent) {
        if (event is PaywallEvents.Showed) {
            // Repeated Showed events report to the adapter only the first time per model.
            if (!isPaywallShowed) {
                isPaywallShowed = true
                Paywalls.adapter.onPaywallShowed(event.paywallData)
            }
            return
        }
        if (event is PaywallEvents.Close || event is PaywallEvents.Back) {
            complete()
            return
        }
        if (event is PaywallEvents.Buy) {
            val purchaseAction = event.productData.purchaseAction
            if (purchaseAction != null) {
                // The adapter hears of a purchase only when success is true and cancelled is
                // false. A Buy whose product has no purchaseAction does nothing.
                purchaseAction.invoke(event.activity, event.extra) { success, cancelled ->
                    if (success && !cancelled) {
                        Paywalls.adapter.onProductPurchased(
                            event.paywallData,
                            event.productData,
                            event.extra
                        )
                    }
                }
            }
            return
        }
        if (event is PaywallEvents.Restore) {
            IapPurchasesRestorer.tryRestorePurchases(
                app.applicationContext,
                true,
                true,
                true,
                true
            ) {
                Toast.makeText(app.applicationContext, "restored ${it.size} purchases", Toast.LENGTH_SHORT)
                    .show()
            }
            return
        }
    }

    fun init(intent: Intent) {
        // Later calls return at once, so the extras are read and the flow collected only once per
        // model.
        if (inited) return
        inited = true
        // A missing extra keeps the current value, which is an empty string or false by default.
        type = intent.getStringExtra("type") ?: type
        source = intent.getStringExtra("source") ?: source
        showAd = intent.getBooleanExtra("showAd", showAd)
        // With no dataRepo, paywallId and paywallData stay null.
        paywallId = Paywalls.adapter.dataRepo?.getPaywallId(type)
        paywallData = Paywalls.adapter.dataRepo?.getPaywallData(type, paywallId)
        viewModelScope.launch {
            Paywalls.paywallEventsFlow
                .asSharedFlow()
                .collect(PaywallEventCollector(this@ActivityPaywallViewModel))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Fires onComplete and sets isEndedState even when no Close or Back event arrived.
        complete()
    }
}
