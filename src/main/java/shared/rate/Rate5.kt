/*
 * Shows a three-page rating view: a prompt page, a star page with an emoji for the current score,
 * and a feedback page. start fills the view lists from the binding and attaches click handlers,
 * which move between pages through toPage and report to the RateListener. It then opens page 1, or
 * page 3 in feedback mode. rateStars is the shared score that the star, emoji, rate and send
 * handlers all read. Every callback goes through the nullable listener, so setListener must come
 * before user taps to have any effect.
 */
package shared.rate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.R
import app.databinding.Rate5Binding
import com.p.alleria.ui.CheckView
import com.p.alleria.ui.onClick
import shared.AnimUtils

class Rate5 constructor(context: Context) : FrameLayout(context), Rate {
    val binding = Rate5Binding.inflate(LayoutInflater.from(context), this, true)

    private var listener: RateListener? = null
    /**
     * Score from 0 to 5, where 0 means no star is chosen yet; it also indexes smilesRes, whose six
     * entries start with the zero-star emoji.
     */
    var rateStars = 0
    var stars = mutableListOf<View>()
    var starsPressed = mutableListOf<CheckView>()
    var smilesRes = mutableListOf<Int>()

    private val pages = mutableListOf<View>()
    /**
     * One-based page number; -1 before the first toPage, so that call has no page to hide.
     */
    var currentPage = -1
        private set

    override val view: Rate5
        get() = this

    override fun getExtras(): Bundle {
        return Bundle().apply {
            putBoolean("navBarLightFG", false)
            putBoolean("statusBarLightFG", false)
        }
    }

    override fun start(toFeedback: Boolean) {
        pages.apply {
            add(binding.page1)
            add(binding.page2)
            add(binding.page3)
        }
        // Hides every page so that only the one toPage animates in is visible.
        pages.forEach {
            it.visibility = GONE
        }

        smilesRes.apply {
            add(R.drawable.sharedrate_emoji0)
            add(R.drawable.sharedrate_emoji1)
            add(R.drawable.sharedrate_emoji2)
            add(R.drawable.sharedrate_emoji3)
            add(R.drawable.sharedrate_emoji4)
            add(R.drawable.sharedrate_emoji5)
        }

        stars.apply {
            add(binding.star1)
            add(binding.star2)
            add(binding.star3)
            add(binding.star4)
            add(binding.star5)
        }
        starsPressed.apply {
            add(binding.star1Selected)
            add(binding.star2Selected)
            add(binding.star3Selected)
            add(binding.star4Selected)
            add(binding.star5Selected)
        }
        stars.forEachIndexed { index, view ->
            view.onClick {
                // Tapping the star at index 2 gives rateStars 3, which checks the first three
                // selected stars and shows the emoji at index 3.
                rateStars = (index + 1)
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
        // Feedback mode skips straight to page 3 and replaces its subtitle.
        if (toFeedback) {
            toPage(3)
            binding.feedbackSubtitle.text = context.getString(R.string.sharedrate_page3_subtitle2)
        } else {
            toPage(1)
        }
        // Initial refresh with whatever score is set, 0 by default: no star checked, the zero-star
        // emoji shown and the plain rate button visible.
        updateStarsView()
        updateSmileView()
    }

    // In feedback-only mode the star rating is not reported with the text
    private fun sendFeedback(toFeedback: Boolean) {
        if (toFeedback) {
            listener?.onFeedback(
                binding.feedBackEditText.text.toString()
            )
        } else {
            listener?.onFeedback(
                binding.feedBackEditText.text.toString(),
                rateStars,
            )
        }
    }

    private fun updateStarsView() {
        starsPressed.forEachIndexed { index, checkView ->
            checkView.setCheck(index < rateStars, true)
        }
        // Only a full five-star score swaps the plain rate button for the store button.
        binding.buttonRate.visibility = if (rateStars == 5) GONE else VISIBLE
        binding.buttonRateInStore.visibility = if (rateStars == 5) VISIBLE else GONE
    }

    private fun updateSmileView() {
        // getOrNull leaves the image unchanged when rateStars falls outside 0 to 5.
        smilesRes.getOrNull(rateStars)?.let {
            binding.imageSmile.setImageResource(
                it
            )
        }
    }

    fun toPage(page: Int) {
        if (page == currentPage) return
        // Page n lives at list index n-1, so a currentPage of -1 gives index -2 and hides nothing.
        pages.getOrNull(currentPage - 1)?.let {
            AnimUtils.gone(
                it
            )
        }
        // Any page at or below -1 falls back to page 1, while a page above 3 is stored but shows
        // nothing.
        val target = if (page <= -1) 1 else page
        currentPage = target
        pages.getOrNull(target - 1)?.let {
            AnimUtils.show(
                it
            )
        }
    }

    override fun setListener(listener: RateListener) {
        this.listener = listener
    }

    /**
     * With the listener cleared, later button taps still change pages but report nothing.
     */
    override fun release() {
        listener = null
    }
}
