/*
 * Shows a three-page rating flow inside a FrameLayout. start fills the page, star and emoji lists
 * from the binding, wires every button, and opens page 1, or page 3 when going straight to
 * feedback. A star tap stores a 1–5 count and redraws both the checked stars and the emoji.
 * Buttons report to the RateListener and then switch page or call onEnd. start must run once
 * before toPage has any pages to show.
 */
package shared.rate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isGone
import app.R
import app.databinding.Rate3Binding
import com.p.alleria.ui.CheckView
import com.p.alleria.ui.onClick
import shared.AnimUtils

class Rate3(context: Context) : FrameLayout(context), Rate {

    val binding = Rate3Binding.inflate(LayoutInflater.from(context), this, true)
    var stars = mutableListOf<View>()
    var starsPressed = mutableListOf<CheckView>()
    var smilesRes = mutableListOf<Int>()
    /**
     * Ranges from 0 (nothing picked) to 5 and doubles as the index into smilesRes, so 0 shows
     * emoji0.
     */
    var rateStars = 0
    /**
     * -1 means no page is shown yet, so the first toPage call finds nothing to hide.
     */
    var currentPage = -1
        private set
    private val pages = mutableListOf<View>()

    private var listener: RateListener? = null

    override fun start(toFeedback: Boolean) {
        pages.add(binding.page1)
        pages.add(binding.page2)
        pages.add(binding.page3)
        pages.forEach { it.visibility = View.GONE }

        smilesRes.add(R.drawable.sharedrate_emoji0)
        smilesRes.add(R.drawable.sharedrate_emoji1)
        smilesRes.add(R.drawable.sharedrate_emoji2)
        smilesRes.add(R.drawable.sharedrate_emoji3)
        smilesRes.add(R.drawable.sharedrate_emoji4)
        smilesRes.add(R.drawable.sharedrate_emoji5)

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
        // The star at index 2 sets rateStars to 3 and checks the first three stars.
        stars.onEachIndexed { index, it ->
            it.onClick {
                rateStars = index + 1
                updateStarsView()
                updateSmileView()
            }
        }

        binding.buttonYes.onClick { toPage(2) }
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
        binding.buttonClose.onClick { listener?.onEnd() }

        // Feedback-only mode skips the rating pages and swaps in a different subtitle.
        if (toFeedback) {
            toPage(3)
            binding.feedbackSubtitle.text = context.getString(R.string.sharedrate_page3_subtitle2)
        } else {
            toPage(1)
        }
        updateStarsView()
        updateSmileView()
    }

    // Direct feedback carries no star rating
    private fun sendFeedback(toFeedback: Boolean) {
        if (toFeedback) {
            listener?.onFeedback(binding.feedBackEditText.text.toString())
        } else {
            listener?.onFeedback(binding.feedBackEditText.text.toString(), rateStars)
        }
    }

    private fun updateStarsView() {
        starsPressed.onEachIndexed { index, it ->
            it.setCheck(index < rateStars, true)
        }
        // Only a full 5-star rating swaps the rate button for the store button.
        binding.buttonRate.isGone = rateStars == 5
        binding.buttonRateInStore.isGone = rateStars != 5
    }

    private fun updateSmileView() {
        // getOrNull keeps a count with no matching drawable from throwing; the six drawables cover
        // 0 through 5.
        smilesRes.getOrNull(rateStars)?.let {
            binding.imageSmile.setImageResource(it)
        }
    }

    // Pages are numbered from 1
    fun toPage(page: Int) {
        if (page == currentPage) return
        // getOrNull skips the hide step when currentPage is -1; from page 1, toPage(3) hides
        // pages[0] and shows pages[2].
        pages.getOrNull(currentPage - 1)?.let { AnimUtils.gone(it) }
        // Any value of -1 or below becomes page 1.
        currentPage = if (page <= -1) 1 else page
        pages.getOrNull(currentPage - 1)?.let { AnimUtils.show(it) }
    }

    override val view: Rate3
        get() = this

    /**
     * Flags for the host window's system bar foreground.
     */
    override fun getExtras(): Bundle {
        return Bundle().apply {
            putBoolean("navBarLightFG", true)
            putBoolean("statusBarLightFG", true)
        }
    }

    override fun setListener(listener: RateListener) {
        this.listener = listener
    }

    /**
     * Clears the listener so later taps report nothing.
     */
    override fun release() {
        listener = null
    }

}
