/*
 * Hosts a three-page rating flow inside a FrameLayout, wiring Rate7Binding views to a
 * RateViewModel that holds the state. Star and button clicks go to the view model, and its
 * rateStars and page values come back through observers. Those observers update the checked stars,
 * the smile image, the two rate buttons and the visible page. start must be called before the view
 * does anything, and release passes cleanup to the view model.
 */
package shared.rate

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.isGone

import app.R
import app.databinding.Rate7Binding

import com.p.alleria.ui.CheckView
import com.p.alleria.ui.animGone
import com.p.alleria.ui.animShow
import com.p.alleria.ui.onClick

@SuppressLint("ViewConstructor")
open class RateGeneric(context: Context, layout: View = Rate7Binding.inflate(LayoutInflater.from(context)).root): FrameLayout(context), Rate {
    val viewModel = RateViewModel()
    val binding = Rate7Binding.bind(layout)
    var stars = mutableListOf<View>()
    var starsPressed = mutableListOf<CheckView>()

    private val pages = mutableListOf<View>()
    /**
     * Holds the 1-based page on screen; -1 means none, so the first page change has nothing to
     * hide.
     */
    var currentPage = -1
        private set
    private var toFeedback = false
    open var smilesRes = mutableListOf(
        R.drawable.sharedrate_emoji0,
        R.drawable.sharedrate_emoji1,
        R.drawable.sharedrate_emoji2,
        R.drawable.sharedrate_emoji3,
        R.drawable.sharedrate_emoji4,
        R.drawable.sharedrate_emoji5,
    )
    override val extras: Bundle
        get() = Bundle().apply {
            putBoolean("navBarLightFG",true)
            putBoolean("statusBarLightFG",true)
        }
    /**
     * Run only once per instance: a second call would add binding.root again, which FrameLayout
     * rejects because the view already has a parent.
     */
    override fun start(toFeedback: Boolean) {
        this.toFeedback = toFeedback
        addView(binding.root)

        pages.add(binding.page1)
        pages.add(binding.page2)
        pages.add(binding.page3)
        pages.forEach { it.visibility = View.GONE }

        stars.add(binding.star1)
        stars.add(binding.star2)
        stars.add(binding.star3)
        stars.add(binding.star4)
        stars.add(binding.star5)

        starsPressed.add(binding.star1Selected)
        starsPressed.add(binding.star2Selected)
        starsPressed.add(binding.star3Selected)
        starsPressed.add(binding.star4Selected)
        starsPressed.add(binding.star5Selected)

        // Stars report 1-based ratings, so the fifth star selects 5.
        stars.forEachIndexed { index, clickableView -> clickableView.onClick { viewModel.selectStar(index+1) } }

        binding.buttonYes.onClick { viewModel.yes() }
        binding.buttonNo.onClick { viewModel.no() }
        binding.buttonRate.onClick { viewModel.rate() }
        binding.buttonRateInStore.onClick { viewModel.rateInStore() }
        binding.buttonSend.onClick { viewModel.feedback(binding.feedBackEditText.text.toString(),!toFeedback) }
        binding.buttonSendMini.onClick { viewModel.feedback(binding.feedBackEditText.text.toString(),!toFeedback) }
        binding.buttonClose.onClick { viewModel.close() }

        if (toFeedback) {
            binding.feedbackSubtitle.setText(context.getString(R.string.sharedrate_page3_subtitle2))
        }

        viewModel.rateStars.lastAndObserve { rateStars ->
            updateStarsView(rateStars)
            updateSmileView(rateStars)
        }

        // Pages are 1-based: moving to page 2 hides pages[currentPage-1] and shows pages[1], and
        // any value outside 1..3 makes getOrNull return null, so no page is shown.
        viewModel.page.lastAndObserve { page ->
            pages.getOrNull(currentPage-1)?.animGone()
            currentPage = page
            pages.getOrNull(currentPage-1)?.animShow()
        }
        viewModel.show(toFeedback)
    }
    private fun updateStarsView(rateStars: Int) {
        // Checks the first rateStars stars: for 3, indexes 0 to 2 are checked and 3 and 4 are
        // cleared.
        starsPressed.forEachIndexed { index, checkView -> checkView.setCheck(index < rateStars, true) }
        // Only one rate button shows at a time, and the store button shows only at five stars.
        binding.buttonRate.isGone = rateStars == 5
        binding.buttonRateInStore.isGone = rateStars != 5
    }
    private fun updateSmileView(rateStars: Int) {
        // The rating indexes smilesRes directly, so 0 through 5 pick the six drawables and any
        // other value leaves the image as it was.
        smilesRes.getOrNull(rateStars)?.let {
            binding.imageSmile.setImageResource(it)
        }
    }

    override fun addListener(listener: RateListener) {
        viewModel.addListener(listener)
    }

    override fun getView(): RateGeneric = this

    override fun release() {
        viewModel.release()
    }
}
