/*
 * Base lifecycle for a session, driven through the internal underscore methods. Each runs this
 * session's own hook, then repeats the same call on every connected session in the order they were
 * connected. The first* hooks run only on the first _inContext or _inActivity call of an instance,
 * before the matching in* hook.
 */
package shared.session

import android.app.Activity
import android.content.Context

abstract class Session {
    private val connectedSessions = mutableListOf<Session>()

    private var created = false

    var isFirstInContext = true
        private set
    var isFirstInActivity = true
        private set

    open val destroyDelayMs: Long = 5000

    /**
     * Ignores itself, duplicates and any call after _onCreate; created is never reset, so even a
     * destroyed session accepts no new links.
     */
    fun connectSession(session: Session) {
        if (session != this) {
            if (!created && !connectedSessions.contains(session)) {
                connectedSessions.add(session)

            }
        }
    }

    protected open fun firstInContext(context: Context) {}

    protected open fun inContext(context: Context) {}

    protected open fun firstInActivity(activity: Activity) {}

    protected open fun inActivity(activity: Activity) {}

    protected abstract fun onCreate()

    protected abstract fun onDestroy()

    internal fun _inContext(context: Context) {
        if (isFirstInContext) {
            isFirstInContext = false
            firstInContext(context)
        }
        inContext(context)

        connectedSessions.forEach { it._inContext(context) }
    }

    internal fun _inActivity(activity: Activity) {
        if (isFirstInActivity) {
            isFirstInActivity = false
            firstInActivity(activity)
        }
        inActivity(activity)

        connectedSessions.forEach { it._inActivity(activity) }
    }

    internal fun _onCreate() {
        created = true
        onCreate()

        connectedSessions.forEach { it._onCreate() }
    }

    internal fun _onDestroy() {
        onDestroy()

        connectedSessions.forEach { it._onDestroy() }
    }
}
