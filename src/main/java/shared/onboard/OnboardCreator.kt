/*
 * Picks the onboard implementation for the current config and rebuilds it only when the chosen
 * provider changes. Assigning config runs recreatePaywall, which releases the old onboard, creates
 * the new one from the shared providers list or as OnboardNull, hands it to onNewOnboard and then
 * applies the config. currentId records what is live: -2 nothing, -1 OnboardNull, otherwise a
 * provider index. A null context releases everything.
 */
package shared.onboard

import android.content.Context

class OnboardCreator(var context: Context?) {
    companion object {
        var providers = emptyList<(context: Context) -> Onboard>()
        var fallbackProviderId = 0
    }

    // Backing storage, so that release() can clear it without triggering recreatePaywall()
    private var configValue: OnboardConfig? = null

    var config: OnboardConfig?
        get() = configValue
        set(value) {
            configValue = value
            recreatePaywall()
        }
    var onNewOnboard: ((onboard: Onboard) -> Unit)? = null
    var onboard: Onboard? = null
        private set
    var currentId = -2
        private set

    fun recreatePaywall() {
        if (context == null) {
            release()
            return
        }

        // Null id or no providers means OnboardNull; when it is already live, only the config is
        // reapplied.
        if (config?.id == null || providers.isEmpty()) {
            if (currentId == -1) {
                onboard?.setConfig(config)
            } else {
                onboard?.release()
                onboard = OnboardNull(context!!)
                onNewOnboard?.invoke(onboard!!)
                onboard?.setConfig(config)
                currentId = -1
            }
            return
        }

        // With three providers, fallbackProviderId 5 and id 7, both lookups miss and provider 0 is
        // used.
        var index = config!!.id ?: fallbackProviderId
        var provider = providers.getOrNull(index)

        if (provider == null) {
            index = fallbackProviderId
            provider = providers.getOrNull(index)
        }

        if (provider == null) {
            provider = providers.getOrNull(0)
            index = 0
        }

        if (currentId == index) {
            onboard?.setConfig(config)
            return
        }

        currentId = index
        onboard?.release()
        onboard = provider!!.invoke(context!!)
        onNewOnboard?.invoke(onboard!!)
        onboard?.setConfig(config)
    }

    fun release() {
        configValue = null
        context = null
        onNewOnboard = null
        onboard?.release()
        onboard = null
        currentId = -2
    }
}
