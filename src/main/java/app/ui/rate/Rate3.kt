/*
 * Restyles the RateShared rating screen with white text, one button tint shared by yes and rate,
 * its own feedback tint and background drawables, and six emoji drawables of its own. start lets
 * the base class run first and then enlarges the smile image on page2.
 */
package app.ui.rate

import android.content.Context
import androidx.constraintlayout.widget.ConstraintSet
import app.R

@Suppress("PrivatePropertyName")
class Rate3(context: Context) : RateShared(context){

    override var smilesRes: List<Int> = mutableListOf(
        R.drawable.sharedrate_emoji3_0,
        R.drawable.sharedrate_emoji3_1,
        R.drawable.sharedrate_emoji3_2,
        R.drawable.sharedrate_emoji3_3,
        R.drawable.sharedrate_emoji3_4,
        R.drawable.sharedrate_emoji3_5
    )

    override fun getMainQuestionTextColor(): Int {
        return R.color.white
    }

    override fun getYesTint(): Int {
        return R.color.rate_1_button_tint
    }

    override fun getNoTint(): Int {
        return R.color.white
    }

    override fun getFeedBackEditTextTint(): Int {
        return R.color.rate_3_edit_text_tint
    }

    override fun getNoTextColor(): Int {
        return R.color.white
    }

    override fun getYesTextColor(): Int {
        return R.color.white
    }

    override fun getButtonRateTextColor(): Int {
        return R.color.white
    }

    override fun getButtonRateTint(): Int {
        return R.color.rate_1_button_tint
    }

    override fun getMainBackground(): Int {
        return R.drawable.sharedrate_bg3_new
    }

    override fun getStartPageImage(): Int {
        return R.drawable.start_page_image3
    }

    override fun getStarsContainerBackground(): Int {
        return R.drawable.rect32_rate9
    }

    override fun start(toFeedback: Boolean) {
        super.start(toFeedback)
        binding.apply {
            val constraintSet = ConstraintSet()
            // Clone before editing so page2 keeps its other constraints; at 0.4 of the parent, a
            // 1000 px page2 gives the smile 400 px when its height is match-constraint, against
            // 0.25 in Rate2.
            constraintSet.clone(page2)
            constraintSet.constrainPercentHeight(R.id.imageSmile, 0.4f)
            constraintSet.applyTo(page2)
        }
    }

}
