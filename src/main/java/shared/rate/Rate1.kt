/*
 * A three-page rating dialog view: start wires the star, button and close clicks, then shows page
 * 1, or page 3 with a different subtitle when toFeedback is true. A star tap sets rateStars (1 to
 * 5), which decides the checked stars, the smile image and whether the rate button or the store
 * button shows. Clicks report through the listener given to setListener, which release clears.
 * Each start call appends to the page, star and image lists again.
 */
package shared.rate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.R
import app.databinding.Rate1Binding
import com.p.alleria.ui.CheckView
import com.p.alleria.ui.onClick
import shared.AnimUtils

class Rate1(context: Context) : FrameLayout(context), Rate {
    val binding = Rate1Binding.inflate(LayoutInflater.from(context), this, true)
    private var listener: RateListener? = null
    var stars = mutableListOf<View>()
    var starsPressed = mutableListOf<CheckView>()
    var smilesRes = mutableListOf<Int>()
    private val pages = mutableListOf<View>()
    /**
     * currentPage is a 1-based page number; -1 means no page is shown yet, so the first toPage
     * hides nothing because getOrNull(-2) is null.
     */
    var currentPage = -1
        private set
    /**
     * 0 means no star chosen: it selects emoji0 in smilesRes and leaves every selected star
     * unchecked.
     */
    var rateStars = 0


    override fun getView() = this

    override fun getExtras() = Bundle().apply {
        putBoolean("navBarLightFG", false)
        putBoolean("statusBarLightFG", true)
    }

    override fun start(toFeedback: Boolean) {

        pages.add(binding.page1)
        pages.add(binding.page2)
        pages.add(binding.page3)
        pages.forEach { it.visibility = View.GONE }

        // The index in smilesRes equals rateStars, so six entries cover ratings 0 through 5.
        smilesRes.add(R.drawable.sharedrate_emoji0) //0
        smilesRes.add(R.drawable.sharedrate_emoji1) //1
        smilesRes.add(R.drawable.sharedrate_emoji2) //2
        smilesRes.add(R.drawable.sharedrate_emoji3) //3
        smilesRes.add(R.drawable.sharedrate_emoji4) //4
        smilesRes.add(R.drawable.sharedrate_emoji5) //5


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

        // A tap on the star at index 2 sets rateStars to 3, which checks the first three selected
        // views.
        stars.forEachIndexed { index, v ->
            v.onClick {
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

        // With toFeedback the text is sent without a rating; otherwise it is sent together with
        // rateStars.
        binding.buttonSend.onClick {
            if (toFeedback) listener?.onFeedback(binding.feedBackEditText.text.toString())
            else listener?.onFeedback(binding.feedBackEditText.text.toString(), rateStars)
            listener?.onEnd()
        }
        binding.buttonSendMini.onClick {
            if (toFeedback) listener?.onFeedback(binding.feedBackEditText.text.toString())
            else listener?.onFeedback(binding.feedBackEditText.text.toString(), rateStars)
            listener?.onEnd()
        }

        binding.background.onClick() {
            listener?.onEnd()
        }
        binding.buttonClose1.onClick {
            listener?.onEnd()
        }
        binding.buttonClose2.onClick {
            listener?.onEnd()
        }
        binding.buttonClose3.onClick {
            listener?.onEnd()
        }

        if (toFeedback) {
            toPage(3)
            binding.feedbackSubtitle.text = context.getString(R.string.sharedrate_page3_subtitle2)
        } else {
            toPage(1)
        }


        updateStarsView()
        updateSmileView()
    }

    private fun updateStarsView() {
        starsPressed.forEachIndexed { index, checkView ->
            checkView.setCheck(index < rateStars, true)
        }
        // Only a full five-star rating swaps the rate button for the store button.
        binding.buttonRate.visibility = if (rateStars == 5) View.GONE else View.VISIBLE
        binding.buttonRateInStore.visibility = if (rateStars == 5) View.VISIBLE else View.GONE
    }

    private fun updateSmileView() {
        smilesRes.getOrNull(rateStars)?.let { binding.imageSmile.setImageResource(it) }
    }

    fun toPage(page: Int) {
        if (page == currentPage) return
        // Page n sits at index n-1, and the old page animates out before the new one animates in.
        // For example, toPage(2) from page 1 hides index 0 and shows index 1.
        pages.getOrNull(currentPage - 1)?.let { AnimUtils.gone(it) }
        // A negative page falls back to 1; a page above 3 hides the current page and shows none.
        currentPage = if (page > -1) page else 1
        pages.getOrNull(currentPage - 1)?.let { AnimUtils.show(it) }
    }

    override fun setListener(listener: RateListener) {
        this.listener = listener
    }

    /**
     * Once the listener is null, later clicks do nothing, since every callback uses a safe call.
     */
    override fun release() {
        listener = null
    }


}
