/*
 * A feature row view that inflates its layout into itself and exposes setters for its image and
 * its text. After attachment, it resizes itself to wrap its content horizontally and fill its
 * parent vertically.
 */
package app.ui.paywall

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import app.databinding.Paywall2FeatureItemBinding

class Paywall2FeaturesItem(
    context: Context
) : FrameLayout(context) {
    val binding = Paywall2FeatureItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Layout params are only available once the view has been added to its parent
        post {
            // This overrides the width and height the parent assigned when adding the view,
            // forcing wrap-content width and match-parent height.
            val params = layoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams = params
        }
    }

    fun setImageRes(@DrawableRes drawable: Int) {
        binding.image.setImageResource(drawable)
    }

    fun setText(text: String) {
        binding.text.text = text
    }
}
