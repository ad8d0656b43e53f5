/*
 * Keeps process-wide paywall state and builds paywall configuration from SharedRC values and
 * localized texts. The adapter starts as a dummy, and code outside can replace it; release puts a
 * fresh dummy back. handleEvent pushes events into a shared flow that collectors observe.
 * getPaywallDefaultConfig builds a PaywallConfig in one of two layouts: an onboarding layout for
 * the exact type "onboard", and a regular paywall layout for every other type.
 */
package shared.paywalls

import android.content.Context
import android.graphics.Color

import com.seldenex.shared.R

import kotlinx.coroutines.flow.MutableSharedFlow

import shared.SharedRC
import shared.paywalls.data.PaywallConfig
import shared.paywalls.data.PaywallEvent
import shared.translates.Locales

object Paywalls {
    /**
     * This is one global and mutable slot, so each assignment changes the adapter for all callers
     * until the next assignment or release.
     */
    var adapter: PaywallsAdapter = PaywallsAdapterDummy()
    /**
     * The flow is built with no replay and no buffer, so emit suspends until every current
     * collector takes the event. An event emitted while nothing collects is dropped and is not
     * kept for later subscribers.
     */
    val paywallEventsFlow = MutableSharedFlow<PaywallEvent>()



    fun release() {
        adapter = PaywallsAdapterDummy()
    }

    suspend fun handleEvent(event: PaywallEvent) {
        paywallEventsFlow.emit(event)
    }

    fun getPaywallDefaultConfig(context: Context, paywallType: String, paywallId: Int?) : PaywallConfig {
        val locale = Locales.getCurrentLocale()
        val texts = SharedRC.onboardPaywallTexts
        if (paywallType == "onboard") {
            // If texts is null, the whole list is null rather than a list of nulls. Otherwise it
            // holds exactly four entries, one title per page.
            val scrTitleList = texts?.run {
                listOf(
                    getString("onb_page1_title", locale),
                    getString("onb_page2_title", locale),
                    getString("onb_page3_title", locale),
                    getString("onb_page4_title", locale)
                )
            }

            val scrDescrList = texts?.run {
                listOf(
                    getString("onb_page1_subtitle", locale),
                    getString("onb_page2_subtitle", locale),
                    getString("onb_page3_subtitle", locale),
                    getString("onb_page4_subtitle", locale)
                )
            }
            // These values are read from SharedRC on every call and do not depend on texts, so the
            // images are filled in even when the localized texts are absent.
            val scrImgList = listOf(
                SharedRC.rcOnbPage1Img.get(),
                SharedRC.rcOnbPage2Img.get(),
                SharedRC.rcOnbPage3Img.get(),
                SharedRC.rcOnbPage4Img.get(),
                SharedRC.rcOnbPage5Img.get()
            )
            val buttonText = texts?.getString("onb_button", locale)
            val buttonTextAccept = texts?.getString("onb_buttonAccept", locale)


            // Color.parseColor throws on a string it cannot parse, and any exception here becomes
            // null. For example, "#FF0000" and the name "red" both parse, while "ff0000" without
            // the hash yields null.
            val buttonBackgroundColor = try {
                Color.parseColor(SharedRC.rcOnbButtonColor.get())
            } catch (e: Exception) { null }

            val buttonTextColor = try {
                Color.parseColor(SharedRC.rcOnbButtonTextColor.get())
            } catch (e: Exception) { null }

            val animatedButton = SharedRC.rcOnboardButtonAnimate.get()
            val animateTime = SharedRC.rcOnboardButtonAnimateTime.get()
            // The animation color follows the same parse-or-null rule as the button colors.
            val animationColor = try {
                Color.parseColor(SharedRC.rcOnboardButtonAnimateColor.get())
            } catch (e: Exception) { null }
            val onboardCross = SharedRC.rcOnboardCross.get()
            val onboardCrossTransparency = SharedRC.rcOnboardCrossTransparency.get()
            val onboardTermsOnEveryScreen = SharedRC.rcShowOnbTerms.get()

            // The first three arguments are positional, and the third is always null. Parameters
            // not named here take PaywallConfig's own defaults.
            return PaywallConfig(
                scrTitleList,
                scrDescrList,
                null,
                images = scrImgList,
                buttonText = buttonText,
                buttonAcceptText = buttonTextAccept,
                buttonColor = buttonBackgroundColor,
                buttonTextColor = buttonTextColor,
                buttonAnimate = animatedButton,
                buttonAnimateColor = animationColor,
                buttonAnimateTimeSec = animateTime,
                closeVisible = onboardCross,
                closeCrossTransparency = onboardCrossTransparency,
                showTermsPage = onboardTermsOnEveryScreen
                )





        } else {

            // This is a var because the numeric fallback below replaces it whenever the localized
            // text is null.
            var buttonText = texts?.getString("button", locale)

            if (buttonText == null) {
                val rcButtonText = SharedRC.rcButtonSubText.get()
                // The setting 1 selects continue, 2 subscribe, 3 start free period and 4 start,
                // and any other value leaves buttonText null. For example, with null texts and a
                // setting of 3, the button gets the paywall_start_free_period string. This is the
                // only place context is used.
                buttonText = when(rcButtonText) {
                    1 -> context.getString(R.string.t_continue)
                    2 -> context.getString(R.string.paywall_subscribe)
                    3 -> context.getString(R.string.paywall_start_free_period)
                    4 -> context.getString(R.string.start)
                    else -> null
                }
            }

            // The title is later wrapped as listOf(title), so titles is always a one-element list,
            // possibly holding null, unlike the onboard branch.
            val title = texts?.getString("title", locale)

            // The list always has nine entries, so a null texts gives nine nulls rather than an
            // empty list.
            val features = listOf(texts?.getString("feature1", locale),
                texts?.getString("feature2", locale),
                texts?.getString("feature3", locale),
                texts?.getString("feature4", locale),
                texts?.getString("feature5", locale),
                texts?.getString("feature6", locale),
                texts?.getString("feature7", locale),
                texts?.getString("feature8", locale),
                texts?.getString("feature9", locale))

            // Names and prices form parallel three-entry lists, and index i of each is read from
            // the same productN key pair.
            val prodNames = listOf(texts?.getString("product1_text", locale),
                texts?.getString("product2_text", locale),
                texts?.getString("product3_text", locale)
            )

            val prodPrices = listOf(texts?.getString("product1_price_text",locale),
                texts?.getString("product2_price_text",locale),
                texts?.getString("product3_price_text",locale)
            )


            val smallText = texts?.getString("smallText",locale)


            val buttonBackgroundColor = try {
                Color.parseColor(SharedRC.rcButtonColor.get())
            } catch (e: Exception) { null }

            val buttonTextColor = try {
                Color.parseColor(SharedRC.rcButtonTextColor.get())
            } catch (e: Exception) { null }

            val animatedButton = SharedRC.rcPaywallButtonAnimate.get()
            val animateTime = SharedRC.rcPaywallButtonAnimateTime.get()
            val animationColor = try {
                Color.parseColor(SharedRC.rcPaywallButtonAnimateColor.get())
            } catch (e: Exception) { null }

            val priceTextSize = SharedRC.rcPaywallPriceSize.get()
            val textTransparency = SharedRC.rcPaywallPriceTransparency.get()
            val smallTextTransparency = SharedRC.rcPaywallBottomTextTransparency.get()
            val crossTime = SharedRC.rcPaywallCrossTime.get()
            val crossTransparency = SharedRC.rcPaywallCrossTransparency.get()
            val crossSize = SharedRC.rcPaywallCrossSize.get()
            val showNoPayment = SharedRC.rcPaywallShowNoPayment.get()
            // noPayment is read regardless of showNoPayment, and the flag and the text go into the
            // config separately.
            val noPayment = texts?.getString("noPayment",locale)
            return PaywallConfig(
                titles = listOf(title),
                features = features,
                buttonText = buttonText,
                productsTexts = prodNames,
                productsPriceTexts = prodPrices,
                smallText = smallText,
                buttonColor = buttonBackgroundColor,
                buttonTextColor = buttonTextColor,
                buttonAnimate = animatedButton,
                buttonAnimateColor = animationColor,
                buttonAnimateTimeSec = animateTime,
                priceSize = priceTextSize,
                priceTransparency = textTransparency,
                bottomTextTransparency = smallTextTransparency,
                closeCrossTimeSec = crossTime,
                closeCrossTransparency = crossTransparency,
                closeCrossSizePercent = crossSize,
                showNoPayment = showNoPayment,
                noPaymentText = noPayment
            )
        }
    }
}
