package shared.paywall

import android.view.View

// Paywall instance
interface Paywall {                                              // Paywall instance
  /**
   * Passed to onNewPaywall before setConfig is called, so the view must exist as soon as the
   * instance is built.
   */
  val view: View                                                 // Root view
  var enableOrientation: Boolean                                 // Enable orientation section
  var enableCloseButton: Boolean                                 // Enable 'close' button
  var enableBackground: Boolean                                  // Enable background icon
  /**
   * These flags are plain properties with no defaults in the interface, so each implementation
   * chooses its own.
   */
  var enableProgress: Boolean                                    // Enable progress animation

  // Call right after paywall becomes visible
  fun onShow() {}

  // Call right after paywall becomes hidden
  fun onHide() {}

  // Set dynamic config
  fun setConfig(config: PaywallConfig?) {}

  // Set listener to communicate back with environment
  fun setListener(listener: PaywallListener?) {}

  // Kill paywall
  fun release()
}
