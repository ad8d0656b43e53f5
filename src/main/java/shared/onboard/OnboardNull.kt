/*
 * Placeholder onboard that inflates the Onboard0 layout into itself and is its own view; every
 * other Onboard hook stays a no-op.
 */
package shared.onboard

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.Onboard0Binding

class OnboardNull(context: Context) : FrameLayout(context), Onboard {
    val binding = Onboard0Binding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    override val view: OnboardNull
        get() = this

    override fun release() {}
}
