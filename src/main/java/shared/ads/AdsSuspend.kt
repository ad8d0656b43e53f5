/*
 * Suspend wrappers that turn callback-style AdsAdapter calls into single results.
 */
package shared.ads

import android.app.Activity
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * compareAndSet keeps only the first result, so a callback fired twice never resumes twice. If it
 * never fires, the caller stays suspended until cancelled.
 */
internal suspend fun <T> awaitOnce(start: ((T) -> Unit) -> Unit): T = suspendCancellableCoroutine { c ->
    val resumed = AtomicBoolean(false)
    start { if (resumed.compareAndSet(false, true)) c.resume(it) }
}

suspend fun AdsAdapter.tryBeginSplashSuspend(activity: Activity): Boolean =
    awaitOnce { tryBeginSplash(activity, it) }

suspend fun AdsAdapter.tryShowSplashSuspend(activity: Activity): Boolean =
    awaitOnce { tryShowSplash(activity, it) }

suspend fun AdsAdapter.tryShowRepeatableSuspend(activity: Activity, ignoreTimer: Boolean): Boolean =
    awaitOnce { tryShowRepeatable(activity, ignoreTimer, null, it) }
