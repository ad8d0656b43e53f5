/*
 * Rating flow callbacks, each with an empty default to override as needed.
 */
package shared.rate

interface RateListener {
    fun onShow() {}
    fun onYes() {}
    fun onNo() {}
    fun onRate(rate: Int?) {}
    fun onToStore() {}
    fun onFeedback(feedbackText: String, integer: Int? = null) {}
    fun onEnd() {}
}
