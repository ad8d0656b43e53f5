/*
 * Runs the consent flow: it requests a consent info update, shows the consent form when one is
 * required, and waits at most skipMs for either step to finish. It then reads the status as it
 * stands, reports it to the shared listener and returns it.
 */
package shared.consent

import android.app.Activity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withTimeoutOrNull
import shared.SharedApp

class UmpConsent(val activity: Activity) {

    companion object {
        /**
         * Held in the companion, so one listener is shared by every instance.
         */
        var listener: UmpConsentListener? = null
    }

    suspend fun tryConsentSuspend(
        skipMs: Long = SharedApp.appParams.umpSkipMs,
        onFormShowing: (() -> Unit)? = null,
        onLate: (() -> Unit)? = null,
    ): PrivacyStatus {
        val info = UserMessagingPlatform.getConsentInformation(activity)
        val done = CompletableDeferred<Unit>()
        info.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(), {
            if (info.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) onFormShowing?.invoke()
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { done.complete(Unit) }
        }, { done.complete(Unit) })
        // On timeout onLate runs and the status is read anyway, while the form may still finish
        // later.
        if (withTimeoutOrNull(skipMs) { done.await() } == null) onLate?.invoke()

        val status = PrivacyStatus(
            canRequestAds = info.canRequestAds(),
            hasUserConsent = info.consentStatus == ConsentInformation.ConsentStatus.OBTAINED,
            showUmpButtonInAppRequired = info.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
        )
        // The listener hears accepted only when ads may be requested; any other outcome counts as
        // skipped.
        if (status.canRequestAds) listener?.onConsentAccepted() else listener?.onConsentSkipped()
        return status
    }
}
