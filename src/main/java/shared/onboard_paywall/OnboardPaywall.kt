/*
 * Holds a process-wide registry for onboarding and paywall screens. It keeps lists of view
 * factories with default indexes, a provider that maps type strings to ids and data, purchase
 * listeners, and a 24-hour discount window stored in the "discount" SharedPreferences. An id from
 * getPaywallId or getOnboardId can be passed to the matching get...View method, which builds a new
 * view from the chosen factory. startDiscount writes the end time that isDiscountPaywallActive and
 * getDiscountEndTime read back. release clears the listeners, the paywall and onboarding factories
 * and the provider, but leaves the discount factories and default ids set.
 */
package shared.onboard_paywall

import android.content.Context
import android.view.View
import shared.onboard_paywall.onboard.OnboardData
import shared.onboard_paywall.onboard.OnboardView
import shared.onboard_paywall.paywall.PaywallData
import shared.onboard_paywall.paywall.PaywallView

object OnboardPaywall {

    private val listeners = mutableListOf<OnboardPaywallListener>()

    var provider: OnboardPaywallProvider? = null

    var paywalls: List<(Context) -> PaywallView>? = null
    var defaultPaywallId = 0

    var discountPaywalls: List<(Context) -> PaywallView>? = null
    var defaultDiscountPaywallId = 0

    var onboards: List<(Context) -> OnboardView>? = null
    var defaultOnboardId = 0

    /**
     * This is 86,400 seconds, and startDiscount multiplies it by 1000 for milliseconds.
     */
    val discountTimeSec = 24 * 60 * 60L

    var paywallDiscountEnabled = false

    /**
     * A null or out-of-range id falls back to the default index. For example, with three factories
     * and defaultPaywallId 0, id 5 yields factory 0. The result is null if the list is unset or
     * the default is also out of range. Each call invokes the factory again. The discount and
     * onboarding lookups below follow the same rule.
     */
    fun getPaywallView(context: Context, id: Int?): PaywallView? {
        val localId = id ?: defaultPaywallId
        var fold = paywalls?.getOrNull(localId)
        if (fold == null)
            fold = paywalls?.getOrNull(defaultPaywallId)
        return fold?.invoke(context)
    }

    fun getDiscountPaywallView(context: Context, id: Int?): PaywallView? {
        val localId = id ?: defaultDiscountPaywallId
        var fold = discountPaywalls?.getOrNull(localId)
        if (fold == null)
            fold = discountPaywalls?.getOrNull(defaultDiscountPaywallId)
        return fold?.invoke(context)
    }

    fun getOnboardView(context: Context, id: Int?): OnboardView? {
        val localId = id ?: defaultOnboardId
        var fold = onboards?.getOrNull(localId)
        if (fold == null)
            fold = onboards?.getOrNull(defaultOnboardId)
        return fold?.invoke(context)
    }

    fun getPaywallId(type: String): Int? =
        provider?.getPaywallId(type)

    fun getOnboardId(type: String): Int? =
        provider?.getOnboardId(type)

    fun getPaywallData(type: String): PaywallData? =
        provider?.getPaywallData(type)

    fun getOnboardData(type: String): OnboardData? =
        provider?.getOnboardData(type)

    fun getOnboardImageOrAnimation(
        string: String,
        imageView: View?,
        animView: View?,
    ): Boolean = provider?.getOnboardImageOrAnimation(string, imageView, animView) ?: false

    // Listeners

    fun onPurchasedInvoke() {
        // Iterating over a copy lets a listener add or remove listeners inside onPurchased without
        // breaking the loop.
        listeners.toList().forEach { it.onPurchased() }
    }

    // Discount

    fun startDiscount(context: Context) {
        var sp = context.getSharedPreferences(
            "discount",
            Context.MODE_PRIVATE
        )
        // The first call sets the end 24 hours ahead. Later calls renew it only once it has
        // passed, so a running window is never extended. Started at time t, a call at t+10h keeps
        // the end at t+24h, while a call at t+25h moves it to t+49h.
        if (sp != null && !sp.contains("started")) {
            sp.edit().putBoolean("started", true)
                .putLong(
                    "end",
                    System.currentTimeMillis() + (discountTimeSec * 1000) // 24 hours
                ).commit()
        }
        // check time
        if (sp != null && sp.getLong("end", 0) <= System.currentTimeMillis()) {
            sp.edit().putBoolean("started", true)
                .putLong(
                    "end",
                    System.currentTimeMillis() + (discountTimeSec * 1000) // 24 hours
                ).commit()
        }
    }

    fun getDiscountEndTime(context: Context): Long {
        val sp = context.getSharedPreferences(
            "discount",
            Context.MODE_PRIVATE
        )
        return sp?.getLong("end", 0) ?: 0
    }

    fun isDiscountPaywallActive(context: Context): Boolean {
        val sp = context.getSharedPreferences(
            "discount",
            Context.MODE_PRIVATE
        )
        // This is true only while "started" is set and the stored end is in the future. With no
        // stored end, the default of 0 makes it false.
        return sp.getBoolean("started", false) && (sp?.getLong(
            "end",
            0
        ) ?: 0) > System.currentTimeMillis()
    }

    fun isDiscountPaywallActiveAndEnabled(context: Context): Boolean =
        isDiscountPaywallActive(context) && paywallDiscountEnabled

    // Utils

    fun addListener(listener: OnboardPaywallListener) {
        // Duplicates are skipped, so each registered listener gets onPurchased once per purchase.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: OnboardPaywallListener) {
        listeners.remove(listener)
    }

    fun release() {
        listeners.clear()
        paywalls = null
        onboards = null
        provider?.release()
        provider = null
    }

}
