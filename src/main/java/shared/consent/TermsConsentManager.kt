/*
 * Persists whether the user accepted the terms in the private "consent" preferences, and shows
 * TermsDialog when they have not. Each public method calls init first, so the preferences exist
 * before they are read or written. tryShowConsentFormIfRequired reloads the flag, removes any
 * leftover dialog by tag, then shows a new one whose acceptance stores true.
 */
package shared.consent

import android.content.Context
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatActivity

object TermsConsentManager {
    private var prefs: SharedPreferences? = null

    /**
     * Matches the stored value only after updateStatus or consentTerms has run; until then it
     * stays false.
     */
    var consent: Boolean = false

    private fun updateStatus() {
        consent = prefs?.getBoolean("consent", false) ?: false
    }

    fun consentTerms(context: Context) {
        init(context)
        consent = true
        // commit writes synchronously, so the flag is stored before this returns.
        prefs?.edit()?.putBoolean("consent", true)?.commit()
    }

    fun init(context: Context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("consent", Context.MODE_PRIVATE)
        }
    }

    fun tryShowConsentFormIfRequired(activity: AppCompatActivity) {
        init(activity)
        updateStatus()

        activity.supportFragmentManager.findFragmentByTag("consentTermsDialog")?.let {
            activity.supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        // Flushing the removal first keeps an old and a new dialog from both existing under the
        // same tag.
        activity.supportFragmentManager.executePendingTransactions()

        if (!consent) {
            TermsDialog(activity).apply {
                onComplete = {
                    if (isConsented) consentTerms(activity)
                }
            }.tryShow(activity, "consentTermsDialog")
        }
    }
}
