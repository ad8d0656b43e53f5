package shared.paywall

import android.content.Context

////////////////////////////////////////////////////////////////////////////////////////////////////
class PaywallCreator(                                             // Paywall creator
  context: Context?                                               // Context, 'null' means 'detroyed'
)
{
  var paywall: Paywall? = null                                    // Paywall instance
    private set
  var context = context                                           // Context, set to null on release
  var onNewPaywall: ((Paywall) -> Unit)? = null                   // On new paywall creation, so display the paywall
  /**
   * -2 means no paywall yet, -1 means PaywallNull, and 0 or more is an index into providers.
   */
  var currentId = -2                                              // Paywall instance id
    private set
  private var configValue: PaywallConfig? = null
  var config: PaywallConfig?
    get() = configValue
    set(value)
    {
      configValue = value
      // Every assignment, including the same or a null config, either rebuilds the paywall or
      // reapplies the config.
      recreatePaywall()
    }

  ///////////////////////////////////////////////////////
  companion object
  {
    var providers: List<(Context) -> Paywall> = emptyList()       // Implementations of paywalls that overrides default
    var fallbackProviderId: Int = 0                             // Fallback paywall id to not used id
  }
  ///////////////////////////////////////////////////////
  fun recreatePaywall()
  {
    if (context == null)
    {
      release()
      return
    }

    // All three are required. Otherwise the PaywallNull branch is used.
    if (config != null && providers.isNotEmpty() && config?.id != null)
    {
      // Select provider by parameters
      var id = config!!.id ?: fallbackProviderId
      // getOrNull gives null for negative or out-of-range ids. For example, with 3 providers, id 5
      // and fallback 7, index 0 is used.
      var provider = providers.getOrNull(id)
      if (provider == null)
      {
        id = fallbackProviderId
        provider = providers.getOrNull(id)
      }
      // providers is non-empty here, so index 0 always exists and provider!! below cannot fail.
      if (provider == null)
      {
        id = 0
        provider = providers.getOrNull(id)
      }

      // Is there need to create a new paywall?
      if (currentId == id)
      {
        // The same provider keeps its instance and only gets the new config.
        paywall?.setConfig(config)
        return
      }
      currentId = id

      // Release old paywall
      paywall?.release()

      // Create new paywall
      paywall = provider!!.invoke(context!!)

      // Attach to the empty view group
      onNewPaywall?.invoke(paywall!!)
      // The config is applied after onNewPaywall, so the paywall is attached before it sees its
      // config.
      paywall?.setConfig(config)
    }
    else
    {
      // Is there need to create a new paywall?
      if (currentId == -1)
      {
        paywall?.setConfig(config)
        return
      }

      // Release old paywall
      paywall?.release()

      // Create new paywall
      paywall = PaywallNull(context!!)

      // Attach to the empty view group
      onNewPaywall?.invoke(paywall!!)
      paywall?.setConfig(config)
      currentId = -1
    }
  }
  ///////////////////////////////////////////////////////
  fun release()                                                   // Kill, decision of creator
  {
    // The backing field is written directly because the config setter would call recreatePaywall
    // again.
    configValue = null
    context = null
    onNewPaywall = null
    paywall?.release()
    paywall = null
    currentId = -2
  }
  ///////////////////////////////////////////////////////
}
