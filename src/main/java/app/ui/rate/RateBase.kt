/*
 * Builds a rating view on a FrameLayout from a Rate7 layout, sending its clicks to a RateViewModel
 * and drawing that model's state. The start method colors views through the open resource getters
 * and adds the layout. It then collects the three pages and five star views into lists, wires
 * every button to a view-model call, and observes the star count and page number. The star count
 * decides which selected-star overlays are checked, which rate button shows and which smile is
 * drawn; the page number swaps the visible page with animation. Listeners and release go straight
 * to the view model.
 */
package app.ui.rate

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import app.AppRC
import app.R
import app.databinding.Rate7Binding

import shared.rate.Rate
import shared.rate.RateListener
import shared.rate.RateViewModel
import shared.viewsUi.CheckView
import shared.viewsUi.animGone
import shared.viewsUi.animShow
import shared.viewsUi.onClick

/**
 * Экран оценки приложения: звёзды, отзыв и переход к оценке в магазине.
 */
open class RateBase(
    context: Context,
    layout: View = Rate7Binding.inflate(LayoutInflater.from(context),
       null, false).root
): FrameLayout(context), Rate
{

    // Binds to the given layout, which must hold the views Rate7Binding expects; the default
    // inflates that same layout. Views used below with ?. are nullable in the binding, so those
    // calls are skipped when the view is absent.
    val binding = Rate7Binding.bind(layout)

    // Kept private; outside code reaches it through getViewModel, and addListener and release
    // forward to it.
    private val viewModel = RateViewModel()

    fun getViewModel() = viewModel

    // Resource ids that start reads when coloring views; subclasses override them to restyle
    // without touching start. getNoTint is not read by start, only by setUpButtonNoTint.
    open fun getMainBackground() = R.drawable.sharedrate_bg7
    open fun getStartPageImage() = R.drawable.sharedrate_img7
    open fun getYesTint() = R.color.rate_1_button_tint
    open fun getNoTint() = R.color.rate_1_button_tint
    open fun getYesTextColor() = R.color.white
    open fun getNoTextColor() = R.color.rate_1_button_tint
    open fun getMainQuestionTextColor() = R.color.rate_1_main_text_color
    open fun getStarsContainerBackground() = R.drawable.rect32
    open fun getButtonRateTint() = R.color.rate_1_button_tint
    open fun getButtonRateTextColor() = R.color.white
    open fun getFeedBackEditTextTint() = R.color.appSeparator

    /**
     * Светлый передний план для nav и status bar.
     */
    override fun getExtras(): Bundle? =
        Bundle().apply {
            putBoolean("navBarLightFG", true)
            putBoolean("statusBarLightFG", true)
        }

    /**
     * Тинтует фон кнопки no цветом [getNoTint].
     */
    fun setUpButtonNoTint() {
        // start never tints buttonNo, so a subclass that wants getNoTint applied calls this after
        // start.
        binding.buttonNo.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, getNoTint()))
    }

    private var toFeedback = false



    /**
     * Применяет цвета к разметке, добавляет её в иерархию view
     * и подписывается на звёзды и страницы из [viewModel].
     */
     override fun start(toFeedback: Boolean) {
        this.toFeedback = toFeedback

        binding.run{
            root.setBackgroundResource(getMainBackground())
            val startPageImage = getStartPageImage()
            startImage?.setImageResource(startPageImage)
            buttonYes.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, getYesTint()))

            autoTextYes?.setTextColor(
                ContextCompat.getColor(context, getYesTextColor()))
            autoTextNo?.setTextColor(
                ContextCompat.getColor(context, getNoTextColor()))
            mainQuestionText?.setTextColor(
                ContextCompat.getColor(context, getMainQuestionTextColor()))
            pleaseRateUs?.setTextColor(
                ContextCompat.getColor(context, getMainQuestionTextColor()))
            starsCountainer?.setBackgroundResource(getStarsContainerBackground())

            buttonRateInStore.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, getButtonRateTint()))
            rateInStoreText?.setTextColor(
                ContextCompat.getColor(context, getButtonRateTextColor()))

            buttonRate.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, getButtonRateTint()))
            rateText?.setTextColor(
                ContextCompat.getColor(context, getButtonRateTextColor()))

            pleaseHelpUs?.setTextColor(
                ContextCompat.getColor(context, getMainQuestionTextColor()))

            buttonSend.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, getButtonRateTint()))
            sendText?.setTextColor(
                ContextCompat.getColor(context, getButtonRateTextColor()))

            feedbackSubtitle?.setTextColor(
                ContextCompat.getColor(context, getMainQuestionTextColor()))

            feedBackEditText.backgroundTintList = ColorStateList.valueOf(
                ContextCompat.getColor(context, getFeedBackEditTextTint()))

            editFakeView?.backgroundTintList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(context, getFeedBackEditTextTint()))

            // The icon alpha is the AppRC value divided by 100, so 40 gives 0.4; nothing happens
            // when the layout has no icCross.
            root.findViewById<ImageView>(R.id.icCross)?.alpha = AppRC.rcRateCrossTransparency.get() / 100f
        }


        addView(binding.root)

        // List order maps page numbers to views: page n is pages[n - 1].
        pages.add(binding.page1)
        pages.add(binding.page2)
        pages.add(binding.page3)

        // Every page starts hidden; only the page observer reveals one.
        for(i in pages) i.visibility = View.GONE

        // Order gives the rating: the star at index i reports i + 1 when clicked, and starsPressed
        // index i is checked when the rating exceeds i.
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

        // Tapping the third star (index 2) calls selectStar(3).
        stars.forEachIndexed { i, view ->
            view.onClick { viewModel.selectStar(i + 1) }
        }

        binding.buttonYes.onClick {
            viewModel.yes()
        }

        binding.buttonNo.onClick {
            viewModel.no()
        }

        binding.buttonRate.onClick {
            viewModel.rate()
        }
        binding.buttonRateInStore.onClick {
            viewModel.rateInStore()
        }

        binding.buttonSend.onClick {
            // The second argument is the inverse of toFeedback, so a screen opened straight to
            // feedback passes false.
            viewModel.feedback(binding.feedBackEditText.text.toString(), !toFeedback)
        }
        binding.buttonSendMini.onClick {
            viewModel.feedback(binding.feedBackEditText.text.toString(), !toFeedback)
        }

        binding.buttonClose.onClick{
            viewModel.close()
        }

        // Swaps in an alternative subtitle when the screen opens directly on feedback.
        if(toFeedback) binding.feedbackSubtitle.text =
                context.getString(R.string.sharedrate_page3_subtitle2)

        // Each rating change redraws the checked star overlays, the rate buttons and the smile.
        viewModel.rateStars.lastAndObserve {
            updateStarsView(it)
            updateSmileView(it)
        }

        // Hides the old page before showing the new one; getOrNull covers the initial -1, since
        // index -2 yields null and nothing is hidden, and any page outside 1..3 is ignored the
        // same way.
        viewModel.page.lastAndObserve { newPage ->
            // anim hide
            pages.getOrNull(currentPage - 1)?.animGone()

            currentPage = newPage

            // anim show
            pages.getOrNull(newPage - 1)?.animShow()
        }

        // Called after every handler and observer above is set up, passing the feedback flag to
        // the view model.
        viewModel.show(toFeedback)

    }








    var stars = mutableListOf<View>()
    var starsPressed = mutableListOf<CheckView>()

    // With rateStars 3, overlays 0..2 are checked and 3..4 cleared. A 5-star rating hides
    // buttonRate and shows buttonRateInStore; any other value does the reverse.
    private fun updateStarsView(rateStars: Int) {
        for ((index, item) in starsPressed.withIndex())
            item.setCheck(index < rateStars, true)

        binding.buttonRate.visibility = if (rateStars == 5) View.GONE else View.VISIBLE
        binding.buttonRateInStore.visibility = if (rateStars != 5) View.GONE else View.VISIBLE
    }

    // Indexed by star count, 0 through 5, so it needs six entries to cover every rating;
    // subclasses may replace it.
    open var smilesRes: List<Int> = mutableListOf(
        R.drawable.sharedrate_emoji0,
        R.drawable.sharedrate_emoji1,
        R.drawable.sharedrate_emoji2,
        R.drawable.sharedrate_emoji3,
        R.drawable.sharedrate_emoji4,
        R.drawable.sharedrate_emoji5
    )

    // A count with no entry, such as 6 or -1, leaves the current image unchanged.
    private fun updateSmileView(rateStars: Int) {
        smilesRes.getOrNull(rateStars)?.let {
            binding.imageSmile.setImageResource(it)
        }
    }


    // Filled by start; page numbers from the view model index into it from 1.
    private val pages = mutableListOf<View>()

    /**
     * Current dialog page (1..3 or -1 by default).
     */
    var currentPage = -1
        // Written only by the page observer, between hiding the old page and showing the new one.
        private set


    override fun addListener(listener: RateListener) {
        viewModel.addListener(listener)
    }


    override fun release() {
        viewModel.release()
    }


    // Returns this FrameLayout, which holds the inflated layout once start has run.
    override fun getView() = this

}
