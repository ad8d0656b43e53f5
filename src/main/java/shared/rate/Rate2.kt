/*
 * A three-page rating view: start fills the page, star and smiley lists, attaches click handlers
 * and opens page 1, or page 3 when only feedback is wanted. Each star tap sets rateStars, which
 * drives the checked stars, the smiley image, and whether the plain rate button or the store
 * button is shown. Button handlers report to the listener given by setListener and move between
 * pages through toPage. After release clears the listener, taps still change pages but report
 * nothing.
 */
package shared.rate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.databinding.Rate2Binding
import com.p.alleria.ui.CheckView
import com.p.alleria.ui.onClick
import shared.AnimUtils

class Rate2(context: Context) : FrameLayout(context), Rate {

    val binding = Rate2Binding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both flags ask for light foreground on the navigation and status bars.
     */
    override fun getExtras() = Bundle().apply {
        putBoolean("navBarLightFG", true)
        putBoolean("statusBarLightFG", true)
    }

    private var listener: RateListener? = null
    /**
     * Ranges from 0 (nothing chosen) to 5, and doubles as the index into smilesRes.
     */
    var rateStars = 0
    var stars = mutableListOf<View>()
    var starsPressed = mutableListOf<CheckView>()
    var smilesRes = mutableListOf<Int>()

    private val pages = mutableListOf<View>()
    var currentPage = -1
        private set

    override fun start(toFeedback: Boolean) {
        pages.add(binding.page1)
        pages.add(binding.page2)
        pages.add(binding.page3)
        pages.forEach { it.visibility = View.GONE }

        // Six drawables, so index 0 covers no stars and index 5 covers five.
        smilesRes.add(app.R.drawable.sharedrate_2_star0)
        smilesRes.add(app.R.drawable.sharedrate_2_star1)
        smilesRes.add(app.R.drawable.sharedrate_2_star2)
        smilesRes.add(app.R.drawable.sharedrate_2_star3)
        smilesRes.add(app.R.drawable.sharedrate_2_star4)
        smilesRes.add(app.R.drawable.sharedrate_2_star5)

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

        stars.forEachIndexed { index, v ->
            v.onClick {
                // Indices start at 0, so tapping the third star gives 3.
                rateStars = index + 1
                updateStarsView()
                updateSmileView()
            }
        }
        binding.buttonYes.onClick {
            toPage(2)
        }
        binding.buttonNo.onClick {
            listener?.onRate(null)
            toPage(3)
        }
        binding.buttonRate.onClick {
            listener?.onRate(rateStars)
            toPage(3)
        }
        binding.buttonRateInStore.onClick {
            listener?.onRate(rateStars)
            listener?.onToStore()
            listener?.onEnd()
        }
        binding.buttonSend.onClick {
            // In feedback-only mode the text is sent alone; otherwise the current rating goes with
            // it.
            if (toFeedback) listener?.onFeedback(binding.feedBackEditText.text.toString())
            else listener?.onFeedback(binding.feedBackEditText.text.toString(), rateStars)
            listener?.onEnd()
        }
        binding.buttonSendMini.onClick {
            if (toFeedback) listener?.onFeedback(binding.feedBackEditText.text.toString())
            else listener?.onFeedback(binding.feedBackEditText.text.toString(), rateStars)
            listener?.onEnd()
        }
        binding.buttonClose.onClick {
            listener?.onEnd()
        }
        // Feedback-only mode skips straight to the feedback page and swaps its subtitle.
        if (toFeedback) {
            toPage(3)
            binding.feedbackSubtitle.text = context.getString(app.R.string.sharedrate_page3_subtitle2)
        } else {
            toPage(1)
        }
        // The first draw uses whatever rateStars holds, which is 0 unless set beforehand.
        updateStarsView()
        updateSmileView()
    }

    private fun updateStarsView() {
        // rateStars 3 checks the CheckViews at indices 0, 1 and 2 and unchecks the rest.
        starsPressed.forEachIndexed { index, checkView ->
            checkView.setCheck(index < rateStars, true)
        }
        // Only a five-star rating swaps the plain rate button for the store button.
        binding.buttonRate.visibility = if (rateStars == 5) View.GONE else View.VISIBLE
        binding.buttonRateInStore.visibility = if (rateStars != 5) View.GONE else View.VISIBLE
    }

    private fun updateSmileView() {
        // getOrNull leaves the image unchanged if rateStars falls outside 0..5.
        smilesRes.getOrNull(rateStars)?.let {
            binding.imageSmile.setImageResource(it)
        }
    }

    // Pages are numbered from 1; a negative page falls back to the first one
    fun toPage(page: Int) {
        // Returning early keeps the current page from being hidden and shown again.
        if (page == currentPage) return

        // On the first call currentPage is -1, so the index is -2 and nothing is hidden; a page of
        // 0 is kept as is and shows no page.
        pages.getOrNull(currentPage - 1)?.let { AnimUtils.gone(it) }
        currentPage = if (page > -1) page else 1
        pages.getOrNull(currentPage - 1)?.let { AnimUtils.show(it) }
    }

    override fun setListener(listener: RateListener) {
        this.listener = listener
    }

    /**
     * Handlers stay attached, but their listener calls now do nothing.
     */
    override fun release() {
        this.listener = null
    }

    override fun getView() = this
}
