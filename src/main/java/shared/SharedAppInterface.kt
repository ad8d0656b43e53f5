/*
 * Abstract hooks that shared code calls back into: debug and currency flags, analytics events,
 * opening the main screen, and waiting until onboarding is ready to show.
 */
package shared

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

abstract class SharedAppInterface {

    abstract val isDebug: Boolean

    abstract val isBannedCurrency: Boolean

    abstract fun onAnalyticsEvent(name: String, params: Bundle? = null)

    abstract fun showMainActivity(context: Context, extras: Bundle? = null)

    abstract fun withOnboardShowReady(onReady: () -> Unit)

    abstract val firebaseAnalytics: FirebaseAnalytics?

}
