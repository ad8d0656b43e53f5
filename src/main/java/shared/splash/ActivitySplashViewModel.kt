/*
 * Keeps the splash state across activity recreation. onCreate points the weak reference at each
 * new activity, but the isStarted guard means the work starts only once. On that first start it
 * reads the onboarding flag and launches the activity's splashCodeFlow on IO in viewModelScope.
 * cancel runs only once: it stops the flow, drops the system splash, calls the activity back and
 * releases the splash ad. An optional skip timer forces toMain after splashMs and then cancels.
 * onCleared frees the same resources without calling the activity.
 */
package shared.splash

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shared.SharedApp
import shared.ads.Ads

class ActivitySplashViewModel : ViewModel() {

    var splashCodeFlowJob: Job? = null

    private var initialIntent: Intent? = null
    var newIntent: Intent? = null

    /**
     * Weak, so the retained view model does not keep a destroyed activity alive; it is replaced on
     * every onCreate.
     */
    var activityWeak: WeakReference<ActivitySplash> = WeakReference(null)

    var isStarted = false
    var isCanceled = false
    var isOnb = false
    var isLogoHided = false

    /**
     * Read by the system splash keep-on-screen condition; setting it false lets the splash go.
     */
    var showSystemSplash = true

    var skipToMainActivity = false
    private var skippingJob: Job? = null

    fun cancel() {
        // Calls from the flow's catch, onDestroy and the skip timer are all ignored after the
        // first.
        if (isCanceled)
            return
        isCanceled = true

        splashCodeFlowJob?.cancel()
        splashCodeFlowJob = null

        showSystemSplash = false
        activityWeak.get()?.cancelled()

        Ads.adsAdapter.releaseSplash()
    }

    override fun onCleared() {
        super.onCleared()

        splashCodeFlowJob?.cancel()
        splashCodeFlowJob = null

        showSystemSplash = false
        activityWeak.clear()

        Ads.adsAdapter.releaseSplash()
        initialIntent = null
    }

    // -- life callbacks --
    fun onCreate(activitySplash: ActivitySplash) {
        activityWeak = WeakReference(activitySplash)          // catch any activity for safely getting (see onboardingDone) after onStop, onDestroy old instance
        if (isStarted)
            return
        isStarted = true

        if (initialIntent == null)
            initialIntent = activitySplash.intent

        // check SharedPreferences for onBoarding
        val done = activitySplash.getSharedPreferences("onboarding", Context.MODE_PRIVATE).getBoolean("isDone", false)
        // A missing key reads as false, so a first launch gets isOnb = true.
        isOnb = !done
        splashCodeFlowJob?.cancel()
        splashCodeFlowJob = viewModelScope.launch(Dispatchers.IO) {
            activitySplash.splashCodeFlow(activityWeak, isOnb)
        }
    }


    // -- public functions --
    fun onboardingDone() {
        val activity = activityWeak.get() ?: return

        activity.getSharedPreferences("onboarding", Context.MODE_PRIVATE).apply {
            // commit writes synchronously, so the flag is stored before this returns.
            edit().putBoolean("isDone", true).commit()
        }
    }

    fun startSkippingTimer() {
        // Cancels any earlier timer, so at most one timer runs at a time.
        stopSkippingTimer()
        val splashMs = SharedApp.appParams.splashMs
        // A splashMs of zero or less turns the timer off.
        if (splashMs <= 0) return
        skippingJob = viewModelScope.launch {
            delay(splashMs)
            if (SharedApp.appInterface.isDebug)
                Log.e("Splash", "splash timeout skipping")
            skipToMainActivity = true
            // toMain's own flag keeps this from opening main twice if the flow already did.
            activityWeak.get()?.toMain()
            cancel() // don't cancel viewModelScope, just cancel current processes
        }
    }

    fun stopSkippingTimer() {
        skippingJob?.cancel()
        skippingJob = null
    }
}
