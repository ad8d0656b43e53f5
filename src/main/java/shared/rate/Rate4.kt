/*
 * A rating view that moves through three pages: a star rating page, a feedback page and the page
 * the yes and no buttons start from. start puts the binding's views into lists and sets click
 * handlers, then opens page 1, or page 3 when toFeedback is true. Buttons report to the
 * RateListener given to setListener, and release clears it so later clicks notify no one.
 * rateStars is shared by the star display, the smile image and the sent results.
 */
package shared.rate

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import app.R
import app.databinding.Rate4Binding
import com.p.alleria.ui.CheckView
import com.p.alleria.ui.onClick
import shared.AnimUtils

/**
supported start: toFeedback (update app feedback showed) 
extras: 
navBarLightFG=true
statusBarLightFG=true
 */
@SuppressLint("ViewConstructor")
class Rate4(context: Context) : FrameLayout(context), Rate {

    private var listener: RateListener? = null
    val binding: Rate4Binding = Rate4Binding.inflate(LayoutInflater.from(context), this, true)
    /**
     * 0 means no star chosen; a click on the star at index i sets i + 1, so the range is 0..5.
     */
    var rateStars = 0
    var stars = mutableListOf<View>()
    var starsPressed = mutableListOf<CheckView>()
    /**
     * Indexed directly by rateStars: 0 selects star0 and 5 selects star5.
     */
    var smilesRes = mutableListOf<Int>()

    private val pages = mutableListOf<View>()
    /**
     * Page numbers are 1-based, since toPage reads pages[currentPage - 1]; -1 means no page has
     * been shown.
     */
    var currentPage = -1
        private set

    override fun getExtras(): Bundle = Bundle().also {
        it.putBoolean("navBarLightFG", true)
        it.putBoolean("statusBarLightFG", true)
    }

    override fun start(toFeedback: Boolean) {
        pages.add(binding.page1)
        pages.add(binding.page2)
        pages.add(binding.page3)
        // Start with every page hidden so only the page chosen by toPage becomes visible.
        pages.forEach { it.isVisible = false }
        smilesRes.add(R.drawable.sharedrate_4_star0)
        smilesRes.add(R.drawable.sharedrate_4_star1)
        smilesRes.add(R.drawable.sharedrate_4_star2)
        smilesRes.add(R.drawable.sharedrate_4_star3)
        smilesRes.add(R.drawable.sharedrate_4_star4)
        smilesRes.add(R.drawable.sharedrate_4_star5)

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

        stars.forEachIndexed { index, star ->
            star.onClick {
                rateStars = index + 1
                updateStarsView()
                updateSmileView()
            }
        }


        binding.buttonYes.onClick { toPage(2) }
        binding.buttonNo.onClick {
            // Reports null, which is distinct from any star count, then goes to the feedback page.
            listener?.onRate(null)
            toPage(3)
        }

        binding.buttonRate.onClick {
            listener?.onRate(rateStars)
            toPage(3)
        }
        // Reports rating, store, then end, in that order.
        binding.buttonRateInStore.onClick {
            listener?.onRate(rateStars)
            listener?.onToStore()
            listener?.onEnd()
        }

        binding.buttonSend.onClick {
            sendFeedback(toFeedback)
            listener?.onEnd()
        }
        binding.buttonSendMini.onClick {
            sendFeedback(toFeedback)
            listener?.onEnd()
        }
        binding.buttonClose.onClick {
            listener?.onEnd()
        }

        // The subtitle changes only when the view starts directly on feedback.
        if (toFeedback) {
            toPage(3)
            binding.feedbackSubtitle.text = context.getString(R.string.sharedrate_page3_subtitle2)
        } else {
            toPage(1)
        }

        // Initial render with rateStars 0: no star checked, rate button shown, star0 smile.
        updateStarsView()
        updateSmileView()
    }

    private fun sendFeedback(toFeedback: Boolean) {
        // In direct feedback mode only the text is sent; otherwise the current rateStars goes with
        // it, for example 3 after the third star.
        if (toFeedback) {
            listener?.onFeedback(binding.feedBackEditText.text.toString())
        } else {
            listener?.onFeedback(binding.feedBackEditText.text.toString(), rateStars)
        }
    }

    private fun updateStarsView() {
        starsPressed.forEachIndexed { index, star ->
            star.setCheck(index < rateStars, true)
        }
        // Only a full 5-star rating swaps the rate button for the store button.
        binding.buttonRate.isVisible = rateStars != 5
        binding.buttonRateInStore.isVisible = rateStars == 5
    }

    private fun updateSmileView() {
        // getOrNull leaves the image as it is when rateStars falls outside 0..5.
        val res = smilesRes.getOrNull(rateStars)
        if (res != null) {
            binding.imageSmile.setImageResource(res)
        }
    }

    /**
     * Going from page 1 to 2 hides pages[0] and shows pages[1]. On the first call, currentPage is
     * -1, so there is nothing to hide. A page of -1 or lower maps to 1.
     */
    fun toPage(page: Int) {
        if (page == currentPage) return
        pages.getOrNull(currentPage - 1)?.let { AnimUtils.gone(it) }
        currentPage = if (page > -1) page else 1
        pages.getOrNull(currentPage - 1)?.let { AnimUtils.show(it) }
    }

    override fun setListener(listener: RateListener) {
        this.listener = listener
    }

    override fun release() {
        listener = null
    }

    override fun getView(): Rate4 = this
}
