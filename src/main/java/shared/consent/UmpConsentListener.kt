/*
 * Callback contract with one method for consent accepted and one for consent skipped.
 */
package shared.consent

interface UmpConsentListener {
    fun onConsentAccepted()
    fun onConsentSkipped()
}
