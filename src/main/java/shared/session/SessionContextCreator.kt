/*
 * Keeps at most one session instance while Context holders are registered. The first new holder
 * creates it through the factory and _onCreate. Removing the last holder posts a delayed runnable
 * on the main looper that destroys it, and a new holder arriving first cancels that.
 * startNewSession forces a fresh instance only when canCreateNew has been restored.
 */
package shared.session

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class SessionContextCreator<T : Session>(
    val instantiateAction: (context: Context) -> T?
) {
    var inst: T? = null
        private set
    /**
     * Replaced by the created session's own destroyDelayMs, unless the factory returns null.
     */
    var destroyDelayMs: Long = 5_000
    var minimumLifeTime = 2_000L

    private var handler = Handler(Looper.getMainLooper())
    private var destroyRunnableStarted = false
    private var canCreateNew: Boolean = true

    private val holders = mutableListOf<Context>()

    private fun createSession(c: Context) {
        if (inst == null) {
            handler.removeCallbacks(destroyRunnable)
            destroyRunnableStarted = false
            // The factory receives the application context, never the holder itself.
            inst = instantiateAction.invoke(c.applicationContext)
            destroyDelayMs = inst?.destroyDelayMs ?: destroyDelayMs
            inst?._onCreate()
        }
    }

    // Destroys the session once no holders remain
    private var destroyRunnable = Runnable {
        if (holders.isEmpty()) {
            destroySession()
        }
    }

    fun addHolder(
        holder: Context,
        startNewSession: Boolean = false
    ) {
        // Each new holder sets canCreateNew false and posts a reset after minimumLifeTime. With
        // 2000 ms, a restart requested 1000 ms after a holder joined is skipped, and the holder
        // joins the current session.
        if (startNewSession) {
            if (canCreateNew) {
                destroySession()
            }
        }

        if (!holders.contains(holder)) {
            handler.removeCallbacks(destroyRunnable)

            holders.add(holder)
            if (inst == null) {
                createSession(holder)
            }
            destroyRunnableStarted = false

            canCreateNew = false
            handler.postDelayed({
                canCreateNew = true
            }, minimumLifeTime)
        }

        // Runs for repeated holders too; this class calls _inActivity only, never _inContext.
        if (holder is Activity) {
            inst?._inActivity(holder)
        }
    }

    fun addHolderWithLifecycle(holder: Context, lifecycle: Lifecycle, startNewSession: Boolean = false) {
        addHolder(holder, startNewSession)
        lifecycle.addObserver(object: DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)

            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                // Only onDestroy acts; removing the holder here may start the delayed teardown.
                removeHolder(holder)
            }
        })
    }

    fun destroySession() {
        // Holders registered before a forced restart are dropped, so their later removeHolder
        // calls find nothing.
        holders.clear()
        handler.removeCallbacks(destroyRunnable)
        destroyRunnableStarted = false

        if (inst != null) {
            inst?._onDestroy()
            inst = null
            canCreateNew = true
            System.gc()
        }
    }

    fun removeHolder(holder: Context) {
        if (holders.remove(holder)) {
            if (holders.isEmpty()) {
                handler.removeCallbacks(destroyRunnable)
                handler.postDelayed(destroyRunnable, destroyDelayMs)
                destroyRunnableStarted = true
            }
        }
    }
}
