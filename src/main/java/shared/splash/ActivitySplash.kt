/*
 * Runs the app's launch splash screen and then opens the main activity. On create it registers
 * with the session, sets the bar colours, installs the system splash on Android 12 and up, and
 * hands itself to the view model, which starts splashCodeFlow on an IO coroutine. The default flow
 * waits one second and then calls toMain on the main thread. Any exception, cancellation included,
 * goes to viewModel.cancel, which calls back into cancelled() to hide the logo and close the task.
 * customSplashState tells the UI whether an in-app splash should show, and toMain's flag makes
 * sure the main activity is launched once.
 */
package shared.splash

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import shared.SharedApp
import shared.viewsUi.setNavBarLightFG
import shared.viewsUi.setStatusBarLightFG
import shared.viewsUi.edgetoedge.ActivityEdgeToEdge

// For descendant: usual with 'onboardingDone'
open class ActivitySplash: ActivityEdgeToEdge() {
    val viewModel by viewModels<ActivitySplashViewModel>()
    /**
     * Set before launching, so a second toMain from the flow or the skip timer returns at once.
     */
    var toMainCalled = false
    /**
     * True while an in-app splash should be visible; customSplashAnim sets it and hideCustomSplash
     * clears it.
     */
    val customSplashState = MutableStateFlow(false)

    var isForeground = true
        private set

    open suspend fun splashCodeFlow(weakActivity: WeakReference<ActivitySplash>, showOnboard: Boolean) {
        try {
            delay(1000)
            withContext(Dispatchers.Main) {
                toMain()
            }
        } catch (e: Exception) { // including CE
            viewModel.cancel()
        }
    }

    internal fun cancelled() {
        hideLogo()
        finishAffinity()
    }

    protected fun customSplashAnim() {
        // Clearing this releases the keep-on-screen condition, so the system splash goes away and
        // the custom one can be seen.
        viewModel.showSystemSplash = false
        customSplashState.value = true
    }

    protected fun hideCustomSplash() {
        customSplashState.value = false
    }

    internal fun hideLogo() {
        hideCustomSplash()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SharedApp.session.addHolderWithLifecycle(this, lifecycle, true)

        setNavBarLightFG(false)
        setStatusBarLightFG(false)

        // 31 is Android 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            installSplashScreen().apply {
                // The splash library checks this lambda repeatedly and keeps the system splash up
                // until showSystemSplash becomes false.
                setKeepOnScreenCondition { viewModel.showSystemSplash }
            }
        }
        viewModel.onCreate(this) // keep this executor under System Splash Screen showing

        if (!viewModel.isLogoHided) {
            // Below Android 12 no system splash is installed here, so the custom animation takes
            // its place.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) customSplashAnim()
            if (SharedApp.appInterface.isDebug) {
                viewModel.showSystemSplash = false
                customSplashAnim()
                Toast.makeText(this, "Custom splash is showing", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // On a configuration change the view model and its flow survive, so only a real destroy
        // cancels the splash work.
        if (!isChangingConfigurations) viewModel.cancel()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Kept in the view model so it survives activity recreation.
        viewModel.newIntent = intent
    }

    override fun onStart() {
        super.onStart()
        isForeground = true
    }

    override fun onStop() {
        super.onStop()
        isForeground = false
    }

    fun toMain() {
        if (toMainCalled) return
        toMainCalled = true

        SharedApp.appInterface.showMainActivity(this, intent?.extras)
        // Closes this activity and those below it in the same task, so back does not return to the
        // splash.
        finishAffinity()
    }
}
