/*
 * Drives the rating flow: user actions notify listeners and move the observable page, while the
 * star count is kept for the rating and feedback callbacks.
 */
package shared.rate

import shared.viewsUi.ObservableData

/**
 * Pages are 1-based: 1 asks "do you like", 2 takes the stars, 3 the feedback; 0 is before show().
 */
class RateViewModel {
    val rateStars = ObservableData(0)
    val page = ObservableData(0)

    private val listeners = mutableListOf<RateListener>()

    /**
     * Iterates a copy, so listeners may remove themselves during a callback.
     */
    private fun notify(action: RateListener.() -> Unit) = listeners.toList().forEach(action)

    fun addListener(listener: RateListener) {
        // Duplicates are not filtered; a listener added twice is notified twice.
        listeners.add(listener)
    }

    fun show(toFeedback: Boolean) {
        page.set(if (toFeedback) 3 else 1)
        notify { onShow() }
    }

    fun selectStar(stars: Int) = rateStars.set(stars)

    fun yes() {
        notify { onYes() }
        page.set(2)
    }

    fun no() {
        notify { onNo() }
        page.set(3)
    }

    fun rate() {
        notify { onRate(rateStars.value) }
        page.set(3)
    }

    /**
     * Ends the flow with the rate, store and end callbacks in that order, without changing the
     * page.
     */
    fun rateInStore() {
        notify { onRate(rateStars.value) }
        notify { onToStore() }
        notify { onEnd() }
    }

    fun feedback(text: String, withRate: Boolean) {
        notify { onFeedback(text, if (withRate) rateStars.value else null) }
        notify { onEnd() }
    }

    fun close() = notify { onEnd() }

    fun release() {
        listeners.clear()
        rateStars.removeAllObservers()
        page.removeAllObservers()
    }
}
