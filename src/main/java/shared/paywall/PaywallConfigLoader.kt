/*
 * Polls the config provider once at start and then every second, passing each result to
 * onNewConfig until a config with a non-empty product list arrives, then stops. Timer callbacks
 * are posted to the main thread. Calling start again cancels and replaces any running timer.
 */
package shared.paywall

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

/////////////////////////////////////////////////////////////////////////////////////////////////////
class PaywallConfigLoader(                                        // Paywall config loader by detecting changes
  private val configProvider: () -> PaywallConfig                 // Config provider method
)
{
  private var timer: Timer? = null                                // Timer
  var onNewConfig: ((PaywallConfig) -> Unit)? = null              // On new paywall config

  ///////////////////////////////////////////////////////
  fun start()                                                     // Start timer
  {
    // Stop previous timer, if was started
    timer?.cancel()

    // Run timer
    timer = Timer()
    // The first tick runs at once on the caller's thread, so a ready config arrives without a
    // one-second wait.
    tick()
    timer?.schedule(object : TimerTask()
    {
      override fun run()
      {
        Handler(Looper.getMainLooper()).post {
          // Drops posts already queued before stop cleared the timer.
          if (timer != null)
            tick()
        }
      }
    }, 1000, 1000)
  }
  ///////////////////////////////////////////////////////
  internal fun tick()                                             // Timer tick
  {
    if (timer == null)
      return

    // With no callback the provider is not called and polling continues.
    if (onNewConfig == null)
      return

    val config = configProvider()
    onNewConfig?.invoke(config)

    // Null or empty products keep polling, while one or more products end it.
    if (config.products?.isNotEmpty() == true)
      stop()
  }
  ///////////////////////////////////////////////////////
  fun stop()                                                      // Stop timer
  {
    timer?.cancel()
    timer = null
  }
  ///////////////////////////////////////////////////////
  fun release()                                                   // Kill, decision of creator
  {
    stop()
    onNewConfig = null
  }
  ///////////////////////////////////////////////////////
}
