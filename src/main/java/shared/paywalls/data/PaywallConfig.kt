/*
 * Holds the display settings of a paywall screen as one immutable value, with texts, images,
 * button styling, price styling and close-cross behaviour, and a data class gives it equality and
 * copy.
 */
package shared.paywalls.data

/**
 * Each property except buttonAnimate defaults to null, which defaults to false, so any subset can
 * be set; readers must handle both a null list and null entries inside it.
 */
data class PaywallConfig(
    val titles: List<String?>? = null,
    val subtitles: List<String?>? = null,
    val texts: List<String?>? = null,
    val features: List<String?>? = null,
    val images: List<String?>? = null,
    val productsTexts: List<String?>? = null,
    val productsPriceTexts: List<String?>? = null,
    val discountPercent: Int? = null,
    val smallText: String? = null,
    val buttonText: String? = null,
    val buttonAcceptText: String? = null,
    val buttonColor: Int? = null,
    val buttonTextColor: Int? = null,
    val buttonAnimate: Boolean = false,
    val buttonAnimateColor: Int? = null,
    val buttonAnimateTimeSec: Int? = null,
    val priceTransparency: Int? = null,
    val priceSize: Float? = null,
    val closeVisible: Boolean? = null,
    val closeCrossTimeSec: Int? = null,
    val closeCrossTransparency: Int? = null,
    val closeCrossSizePercent: Float? = null,
    val showTermsPage: Boolean? = null,
    val showNoPayment: Boolean? = null,
    val noPaymentText: String? = null,
    val bottomTextTransparency: Int? = null
)
