/*
 * Fallback paywall that inflates its layout into itself and returns itself as view. PaywallCreator
 * uses it when there is no config, no id or no providers. Release does nothing.
 */
package shared.paywall

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.Paywall0Binding

/////////////////////////////////////////////////////////////////////////////////////////
class PaywallNull(                                                // Paywall implementation
  context: Context                                                // Context
) : FrameLayout(context), Paywall
{
  // Passing true attaches the inflated layout directly under this FrameLayout.
  val binding = Paywall0Binding.inflate(LayoutInflater.from(context), this, true)
  override var enableOrientation = true
  override var enableCloseButton = true
  override var enableBackground = true
  override var enableProgress = true

  override val view: PaywallNull
    get() = this

  override fun release()
  {
  }
}
