/*
 * Keeps a draggable, expandable debug panel drawn over the ComponentActivity that was started most
 * recently. After start() registers lifecycle callbacks, each onActivityStarted removes the panel
 * from the previous activity and posts creation for the new one on the main looper, retrying at
 * fixed delays if creation throws. createDebugWindow adds a full-screen FrameLayout to the
 * activity's decor root and hosts a ComposeView there, whose content reads the instance-level
 * expanded and dragPosition states, so the panel's open state and position carry over between
 * activities. The companion's customToolsLayout supplies the panel body.
 */
package shared.debugWidget

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import shared.compose.FloatingExpandable

class DebugWidgetInAppOverlay(val app: Application) {
    /**
     * Counts created minus destroyed ComponentActivity instances; when it drops to 0 the overlay
     * is removed.
     */
    private var activityCount: Int = 0
    /**
     * Activity currently holding the overlay; createDebugWindow skips this same instance, and
     * removeDebugWindow clears it.
     */
    private var activityWithOverlay: ComponentActivity? = null
    /**
     * Held on the instance rather than inside the composition, so the expanded flag and drag
     * offset persist as the overlay moves from one activity to the next.
     */
    var expanded = mutableStateOf(false)
    var dragPosition = mutableStateOf(Offset.Zero)

    /**
     * When set, returning false for an activity keeps the overlay out of it; when null, every
     * activity is allowed.
     */
    private var moderateAllowShowInActivityCallback: ((Activity) -> Boolean)? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Replaced with a new FrameLayout on each creation; removeDebugWindow checks isInitialized
     * because it can run before any overlay was built.
     */
    lateinit var overlayView: FrameLayout

    /**
     * Passing null, the default, clears the filter.
     */
    fun moderateAllowShowInActivity(moderateCode: ((Activity) -> Boolean)? = null) {
        moderateAllowShowInActivityCallback = moderateCode
    }

    private fun createDebugWindow(activity: ComponentActivity) {
        // Stops the overlay being added again to the same activity or to one that is going away.
        if (activity === activityWithOverlay || activity.isFinishing || activity.isDestroyed)
            return

        val allowShowInActivity = moderateAllowShowInActivityCallback == null || moderateAllowShowInActivityCallback!!(activity)

        if (!allowShowInActivity)
            return

        // Set before the view is attached, so even if the decor root is null or never attaches, a
        // repeat call for this activity returns early.
        activityWithOverlay = activity

        // Create window params
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Any failure while reading the decor root yields null, and attachOverlay then does
        // nothing.
        val decorView = try {
            activity.window.decorView.rootView as? ViewGroup
        } catch (e: Exception) {
            null
        }
        val composeView = ComposeView(activity)
        overlayView = FrameLayout(activity)
        
        // Set lifecycle owner for overlay view
        ViewTreeLifecycleOwner.set(overlayView, activity)

        // Runs only once the decor root is attached, so addView and the composition happen on a
        // live window.
        fun attachOverlay() {
            val parent = decorView ?: return
            parent.addView(overlayView, params)

            // Disposal of the composition follows the lifecycle owner set on overlayView, which is
            // the activity.
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            composeView.setContent {
                // Provides the activity as ViewModel store owner, so ViewModel lookups inside the
                // custom tools resolve against it.
                CompositionLocalProvider(
                    LocalViewModelStoreOwner provides activity,
                ) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .systemBarsPadding()
                            .padding(horizontal = 20.dp)
                            .imePadding(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        FloatingExpandable(
                            title = "Debug",
                            expanded = expanded.value,
                            dragPosition = dragPosition.value,
                            onToggleExpanded = { expanded.value = !expanded.value },
                            onDragOffsetChange = { offset ->
                                dragPosition.value += offset
                            },
                            content = { customToolsLayout?.let { it() } }
                        )
                    }
                }
            }

            try {
                overlayView.removeAllViews()
                overlayView.addView(composeView)
            } catch (e: Exception) {
            }
        }

        if (decorView != null && decorView.isAttachedToWindow) {
            attachOverlay()
        } else {
            // If the root is not attached yet, the listener unregisters itself on first attach and
            // then attaches the overlay once.
            decorView?.addOnAttachStateChangeListener(
                object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        v.removeOnAttachStateChangeListener(this)
                        attachOverlay()
                    }

                    override fun onViewDetachedFromWindow(v: View) {}
                }
            )
        }
    }

    /**
     * Removes only when an overlay was built and an activity is recorded; clearing
     * activityWithOverlay lets the next createDebugWindow proceed.
     */
    private fun removeDebugWindow() {
        val decorView = try {
            activityWithOverlay?.window?.decorView?.rootView as? ViewGroup
        } catch (e: Exception) {
            null
        }

        if (::overlayView.isInitialized && activityWithOverlay != null) {
            decorView?.removeView(overlayView)
            activityWithOverlay = null
        }
    }

    private lateinit var startedActivity: ComponentActivity
    /**
     * One shared runnable, so removeCallbacks cancels every pending retry; it always targets the
     * latest startedActivity, not the one current when it was posted.
     */
    val createDebugWindowRunnable = Runnable {
        try {
            createDebugWindow(startedActivity)
        } catch (e: Exception) {
            activityWithOverlay = null
        }
    }

    // Method to manage overlay creation
    // Always call start activity as the app starts
    fun start() {
        this.app.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                if (activity is ComponentActivity) {
                    startedActivity = activity
                    // Cancels retries queued for an earlier activity before switching to this one.
                    handler.removeCallbacks(createDebugWindowRunnable)

                    // Remove any existing overlay
                    removeDebugWindow()

                    // Creation is deferred until after this start callback returns; removal is
                    // repeated because another start may have run in between.
                    handler.post {
                        // Remove any existing overlay
                        handler.removeCallbacks(createDebugWindowRunnable)
                        removeDebugWindow()
                        try {
                            createDebugWindow(startedActivity)
                        } catch (e: Exception) {
                            activityWithOverlay = null
                            // Retries at 100, 500, 1200 and 3000 ms; once one succeeds, later ones
                            // return early because startedActivity then matches
                            // activityWithOverlay.
                            handler.postDelayed(createDebugWindowRunnable, 100)
                            handler.postDelayed(createDebugWindowRunnable, 500)
                            handler.postDelayed(createDebugWindowRunnable, 1200)
                            handler.postDelayed(createDebugWindowRunnable, 3000)
                        }
                    }
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity is ComponentActivity)
                    activityCount++
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivityDestroyed(activity: Activity) {
                // Only ComponentActivity instances are counted, matching onActivityCreated.
                if (activity is ComponentActivity) {
                    activityCount--
                    if (activityCount == 0) {
                        removeDebugWindow()
                    }
                }
            }

            override fun onActivityResumed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    /**
     * customToolsLayout is shared by every overlay instance and fills the expanded panel.
     */
    companion object {
        // Custom tools layout that developers can customize
        var customToolsLayout: (@Composable ColumnScope.() -> Unit)? = null
    }
}
