/*
 * Holds three ad-consent flags, each defaulting to false until set.
 */
package shared.consent

data class PrivacyStatus(
    val canRequestAds: Boolean = false,
    val hasUserConsent: Boolean = false,
    val showUmpButtonInAppRequired: Boolean = false
)
