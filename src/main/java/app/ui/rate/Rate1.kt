/*
 * Builds a rating screen on RateBase from a parentless Rate7Binding layout, with six emoji
 * drawables, a white feedback tint and two window extras, then calls setUpButtonNoTint after the
 * base start runs.
 */
package app.ui.rate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import app.R
import app.databinding.Rate7Binding

@Suppress("PrivatePropertyName")
class Rate1(context: Context) : RateBase(context, Rate7Binding.inflate(LayoutInflater.from(context), null, false).root){

    override var smilesRes: List<Int> = mutableListOf(
        R.drawable.sharedrate_emoji0,
        R.drawable.sharedrate_emoji1,
        R.drawable.sharedrate_emoji2,
        R.drawable.sharedrate_emoji3,
        R.drawable.sharedrate_emoji4,
        R.drawable.sharedrate_emoji5
    )

    override fun getExtras(): Bundle? {
        val b = Bundle()
        // Both flags are set to false; the keys are read wherever getExtras is consumed, not in
        // this class.
        b.putBoolean("navBarLightFG", false)
        b.putBoolean("statusBarLightFG", false)
        return b
    }

    override fun getFeedBackEditTextTint(): Int {
        return R.color.white
    }

    override fun start(toFeedback: Boolean) {
        super.start(toFeedback)
        setUpButtonNoTint()
    }

}
