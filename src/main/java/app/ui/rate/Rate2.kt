/*
 * Restyles the RateShared rating screen: each getter returns a color or drawable resource ID,
 * mostly one blue shade, with white for yes and rate text and the feedback tint, and six emoji
 * drawables of its own replace the inherited list. After the base start runs, start resizes two
 * images by editing the ConstraintLayout constraints of page2 and page1.
 */
package app.ui.rate

import android.content.Context
import androidx.constraintlayout.widget.ConstraintSet
import app.R

@Suppress("PrivatePropertyName")
class Rate2(context: Context) : RateShared(context){

    override var smilesRes: List<Int> = mutableListOf(
        R.drawable.sharedrate_emoji2_0,
        R.drawable.sharedrate_emoji2_1,
        R.drawable.sharedrate_emoji2_2,
        R.drawable.sharedrate_emoji2_3,
        R.drawable.sharedrate_emoji2_4,
        R.drawable.sharedrate_emoji2_5
    )

    override fun getMainQuestionTextColor(): Int {
        return R.color.rate_6_blue
    }

    override fun getYesTint(): Int {
        return R.color.rate_6_blue
    }

    override fun getNoTint(): Int {
        return R.color.rate_6_blue
    }

    override fun getFeedBackEditTextTint(): Int {
        return R.color.white
    }

    override fun getNoTextColor(): Int {
        return R.color.rate_6_blue
    }

    override fun getYesTextColor(): Int {
        return R.color.white
    }

    override fun getButtonRateTextColor(): Int {
        return R.color.white
    }

    override fun getButtonRateTint(): Int {
        return R.color.rate_6_blue
    }

    override fun getMainBackground(): Int {
        return R.drawable.sharedrate_bg2
    }

    override fun getStartPageImage(): Int {
        return R.drawable.start_page_image2
    }

    override fun getStarsContainerBackground(): Int {
        return R.drawable.rect32_rate2
    }

    override fun start(toFeedback: Boolean) {
        super.start(toFeedback)
        binding.apply {
            val constraintSet = ConstraintSet()
            // Cloning copies page2's current constraints, so applyTo below changes only the
            // smile's height; a percent height takes effect only when that view's height is
            // match-constraint, e.g. 0.25 of an 800 px page2 gives 200 px.
            constraintSet.clone(page2)
            constraintSet.constrainPercentHeight(R.id.imageSmile, 0.25f)
            constraintSet.applyTo(page2)

            val constraintSet2 = ConstraintSet()
            constraintSet2.clone(page1)
            constraintSet2.constrainPercentWidth(R.id.start_image, 0.9f)
            // Safe call because the binding may hold no start image; adjustViewBounds keeps its
            // aspect ratio as its width becomes 90 percent of page1.
            startImage?.adjustViewBounds = true
            constraintSet2.applyTo(page1)

        }

    }

}
