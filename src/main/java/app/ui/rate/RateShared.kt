/*
 * Restyles the base rating view through its resource getters, mostly white with purple text on the
 * white buttons. After the base start it also adjusts page 2 and the start image. Its extras set
 * both bar foreground flags to false, the opposite of the base.
 */
package app.ui.rate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintSet

import app.R
import app.databinding.Rate7Binding

open class RateShared(
    context: Context
): RateBase(context, Rate7Binding.inflate(LayoutInflater.from(context),
    null, false).root) {

    override fun start(toFeedback: Boolean) {
        super.start(toFeedback)
        binding.run {

            // smile image height on page 2
            ConstraintSet().also {
                // Copies page2's constraints, sets imageSmile's height to 35 percent of the
                // parent, and applies the set back to page2.
                it.clone(page2)
                it.constrainPercentHeight(R.id.imageSmile, 0.35f)
                it.applyTo(page2)
            }
            startImage?.scaleType = ImageView.ScaleType.CENTER_CROP


            // Needed because the base start leaves buttonNo untinted; here getNoTint makes it
            // white.
            setUpButtonNoTint()
        }
    }


    override fun getYesTint() = R.color.white

    override fun getNoTint() = R.color.white

    override fun getYesTextColor() = R.color.purple_rate2

    override fun getNoTextColor() = R.color.white

    override fun getMainQuestionTextColor() = R.color.white

    override fun getStarsContainerBackground() = R.drawable.rect32_rate3

    override fun getButtonRateTint() = R.color.white

    override fun getButtonRateTextColor() = R.color.purple_rate2

    override fun getFeedBackEditTextTint() = R.color.white

    override fun getExtras() =
        Bundle().apply {
            putBoolean("navBarLightFG", false)
            putBoolean("statusBarLightFG", false)
        }
}
