/*
 * Holds a premium flag and a premium-until time, loaded once from the "premium" preferences by
 * first(). setPremium updates and stores the flag and notifies listeners with the combined state.
 */
package shared.premium

import android.content.Context
import android.content.SharedPreferences

object Premium {

    private var prefs: SharedPreferences? = null
    private var premium = false
    private var premiumUntilMs = 0L
    private val listeners = mutableListOf<PremiumListener>()

    fun first(context: Context) {
        if (prefs != null) return
        val p = context.applicationContext.getSharedPreferences("premium", Context.MODE_PRIVATE)
        prefs = p
        premium = p.getBoolean("isPremium", false)
        premiumUntilMs = p.getLong("premiumUntilMs", 0L)
    }

    /**
     * Time-based premium holds while the wall clock is before premiumUntilMs; the default 0 never
     * passes.
     */
    fun isPremiumForTime(): Boolean = System.currentTimeMillis() < premiumUntilMs

    fun isPremium(): Boolean = premium || isPremiumForTime()

    fun setPremium(isPremium: Boolean) {
        if (premium == isPremium) return
        premium = isPremium
        // Before first() has run, the change is kept in memory only.
        prefs?.edit()?.putBoolean("isPremium", isPremium)?.apply()
        // Listeners get isPremium(), so turning the flag off still reports true while time-based
        // premium lasts.
        listeners.toList().forEach { it.onPremiumChanged(isPremium(), isPremiumForTime()) }
    }

    fun addListener(listener: PremiumListener, invokeNow: Boolean = false) {
        if (listener !in listeners) listeners.add(listener)
        if (invokeNow) listener.onPremiumChanged(isPremium(), isPremiumForTime())
    }

    fun removeListener(listener: PremiumListener) {
        listeners.remove(listener)
    }
}
