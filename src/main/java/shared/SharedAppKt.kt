/*
 * Wraps the callback-based onboarding wait as a suspend call that resumes once the callback runs.
 */
@file:JvmName("SharedAppKt")

package shared

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun SharedAppInterface.withOnboardShowReadySuspend(): Unit = suspendCoroutine { cont ->
    this.withOnboardShowReady { cont.resume(Unit) }
}
