/*
 * Restyles the RateShared rating screen in black and white without overriding smilesRes, so the
 * emoji list comes from the base class. start runs the base setup, then sizes and fits the start
 * image on page1 and nudges the root view.
 */
package app.ui.rate

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import app.R

@Suppress("PrivatePropertyName")
class Rate9(context: Context) : RateShared(context){

    override fun getMainQuestionTextColor(): Int {
        return R.color.black
    }

    override fun getYesTint(): Int {
        return R.color.white
    }

    override fun getNoTint(): Int {
        return R.color.white
    }

    override fun getFeedBackEditTextTint(): Int {
        return R.color.white
    }

    override fun getNoTextColor(): Int {
        return R.color.white
    }

    override fun getYesTextColor(): Int {
        return R.color.black
    }

    override fun getButtonRateTextColor(): Int {
        return R.color.black
    }

    override fun getButtonRateTint(): Int {
        return R.color.white
    }

    override fun getMainBackground(): Int {
        return R.drawable.sharedrate_bg9_new
    }

    override fun getStartPageImage(): Int {
        return R.drawable.start_page_image9
    }

    override fun getStarsContainerBackground(): Int {
        return R.drawable.rect32_rate2
    }

    override fun start(toFeedback: Boolean) {
        super.start(toFeedback)
        binding.apply {
            val cs = ConstraintSet()
            cs.clone(page1)
            // Height becomes 70 percent of page1 if the image's height is match-constraint, e.g.
            // 700 px of a 1000 px page1.
            cs.constrainPercentHeight(R.id.start_image, 0.7f)
            cs.applyTo(page1)
            // Moves the whole root down by one pixel; translation does not change layout.
            root.translationY = 1f
            startImage?.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

}
