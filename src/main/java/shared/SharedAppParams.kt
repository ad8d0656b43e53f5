/*
 * Immutable app configuration with defaults: interstitial and app-open intervals, splash and UMP
 * skip durations in milliseconds, legal links, app identity, and optional texts.
 */
package shared

data class SharedAppParams(
    val intervalInterstitialBetweenMs: Long = 0L,
    val intervalAppOpenBetweenMs: Long = 0L,
    val splashMs: Long = 6000L,
    val umpSkipMs: Long = 10000L,
    val termsUrl: String? = null,
    val privacyUrl: String? = null,
    val appName: String = "App",
    val appPackageBundle: String = "com.app.shared",
    val appVersionName: String = "0.0",
    val appVersionCode: Int = 0,
    val feedbackEmail: String? = null,
    val shareAppDescText: String? = null,
    val onboarding1Subtitle: String? = null,
)
