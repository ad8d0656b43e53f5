/*
 * Keeps one process-wide registry of RemoteValue entries and listeners around Firebase Remote
 * Config. start must run first: it sets the fetch interval, pushes each registered value's
 * default, then marks the object started, and tryFetchAndActivate does nothing before that.
 * tryFetchAndActivate retries the fetch on an IO coroutine, then activates. On the main thread it
 * notifies values, then listeners, then its own callback. The typed getters read Firebase only
 * while not destroyed, and destroy notifies and drops listeners but keeps registered values.
 */
package shared.remoteconfig

import android.app.Activity
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

object RemoteConfig {

    /**
     * Set only after start's settings and defaults tasks have both finished; tryFetchAndActivate
     * checks it before doing any work.
     */
    var isStarted = false

    /**
     * Prevents overlapping fetch runs; it is cleared on the main thread after notifications, or by
     * the coroutine exception handler.
     */
    private var isFetching = false

    /**
     * Becomes true once a fetch task has been awaited without throwing, and is never reset;
     * withRemote uses it to decide whether to run code at once.
     */
    var isFetched = false
        internal set

    var isFetchedSuccess = false
        internal set

    /**
     * Starts true, so getters return null and destroy does nothing until start clears it.
     */
    var isDestroyed = true

    val TAG = "Alleria.RemoteConfig"
    var onLog: ((tag: String, message: String) -> Unit)? = null

    var listeners = mutableListOf<RemoteConfigListener>()
    private val valueList = mutableListOf<RemoteValue<*>>()
    /**
     * Returns a copy, so iterating it is unaffected by later addValue or removeValue calls.
     */
    val values get() = valueList.toList()

    /**
     * If no fetch has completed yet, the code is deferred to the next onRemoteFetched
     * notification, which fires whether or not that fetch succeeded, and runs only once.
     */
    fun withRemote(code: () -> Unit) {
        if (isFetched) {
            code()
        } else {
            addListener(object : RemoteConfigListener {
                override fun onRemoteFetched(isSuccess: Boolean) {
                    code()
                    // Removing itself during notification works because the notifiers iterate a
                    // copy of listeners.
                    removeListener(this)
                }

                override fun onRemoteDestroyed() {}
            })
        }
    }

    fun addListener(listener: RemoteConfigListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: RemoteConfigListener) {
        listeners.remove(listener)
    }

    fun addValue(value: RemoteValue<*>) {
        onLog?.invoke(TAG, "addValue: ${value.key}")
        // Duplicates by equality are ignored, though the add is still logged.
        if (!valueList.contains(value)) {
            valueList.add(value)
        }
    }

    fun removeValue(value: RemoteValue<*>) {
        valueList.remove(value)
    }

    fun getValueByKey(key: String): RemoteValue<*>? {
        return valueList.firstOrNull { it.key == key }
    }

    fun destroy() {
        onLog?.invoke(TAG, "destroy")
        // A second destroy, or a destroy before any start, does nothing; registered values stay
        // for the next start.
        if (!isDestroyed) {
            isDestroyed = true
            listeners.toList().forEach { it.onRemoteDestroyed() }
            listeners.clear()
        }
    }

    fun getBoolean(key: String): Boolean? {
        try {
            if (!isDestroyed) {
                // Keys absent from the combined active and default map return null instead of a
                // Firebase fallback, and any exception from Firebase also yields null.
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    return Firebase.remoteConfig.getBoolean(key)
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    fun getString(key: String): String? {
        try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    return Firebase.remoteConfig.getString(key)
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    fun getLong(key: String): Long? {
        try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    // Numbers are read as Double and truncated, so a stored 3.9 gives 3 here and
                    // in getInt.
                    return Firebase.remoteConfig.getDouble(key).toLong()
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    fun getInt(key: String): Int? {
        try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    return Firebase.remoteConfig.getDouble(key).toInt()
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    fun getFloat(key: String): Float? {
        try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    return Firebase.remoteConfig.getDouble(key).toFloat()
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    fun getDouble(key: String): Double? {
        try {
            if (!isDestroyed) {
                if (Firebase.remoteConfig.all.containsKey(key)) {
                    return Firebase.remoteConfig.getDouble(key)
                }
            }
        } catch (_: Exception) {
        }
        return null
    }

    fun start(activity: Activity, minFetchIntervalSec: Long = -1, onComplete: () -> Unit) {
        isDestroyed = false

        // Negative interval means the 12 hour default, otherwise at least 5 seconds
        val actualFetchInterval = if (minFetchIntervalSec < 0) 43200L else minFetchIntervalSec.coerceAtLeast(
            5L
        )
        onLog?.invoke(TAG, "start() fetchInterval: $actualFetchInterval sec")

        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = actualFetchInterval
        }

        // The log buffer exists only when onLog is set, so the default dump costs nothing
        // otherwise.
        var log = if (onLog != null) StringBuilder() else null
        log?.append("\ndefaults\n")

        // Defaults come from the values registered at this moment; values added after start are
        // not pushed as defaults.
        val defaults = mutableMapOf<String, Any>()
        values.forEach {
            defaults[it.key] = it.default
            log?.append("\nkey: ${it.key} default: ${it.default}")
        }

        log?.append("\n\n-")
        log?.let { onLog?.invoke(TAG, it.toString()) }

        onLog?.invoke(TAG, "start() set config")
        val remoteConfig = Firebase.remoteConfig

        // Settings and then defaults are applied in sequence. addOnCompleteListener also fires on
        // failure, so isStarted and onComplete follow even if either task failed.
        remoteConfig.setConfigSettingsAsync(configSettings).addOnCompleteListener {
            onLog?.invoke(TAG, "start() set defaults")
            remoteConfig.setDefaultsAsync(defaults).addOnCompleteListener {
                isStarted = true
                onLog?.invoke(TAG, "start() complete")
                onComplete()
            }
        }
    }

    /**
     * Makes up to tryCount fetch attempts with a one second pause after each failed one, then
     * activates. With tryCount 5 and every fetch failing, that is five fetches and about five
     * seconds of delay before activate. With 0, activate runs at once with isSuccess false.
     */
    fun tryFetchAndActivate(activity: Activity, tryCount: Int = 5, onComplete: ((Boolean) -> Unit)? = null) {
        // Before start completes, the call returns without invoking onComplete.
        if (isStarted) {
            var isComplete = false

            onLog?.invoke(TAG, "tryFetchAndActivate")
            // Overlapping calls report false at once instead of queueing.
            if (isFetching) {
                onLog?.invoke(TAG, "tryFetchAndActivate try: $1/$tryCount failed: already fetching")
                onComplete?.invoke(false)
            } else {
                isFetching = true

                val remoteConfig = Firebase.remoteConfig

                // Catches exceptions outside the per-try catch, such as one from activate, so
                // isFetching is reset and the callback gets false. Values and listeners are not
                // notified in that case.
                val exceptionHandler = CoroutineExceptionHandler { _, _ ->
                    isFetching = false
                    // isComplete keeps onComplete to at most one call across the handler, the
                    // destroyed branch and the final block.
                    if (!isComplete) {
                        isComplete = true
                        onComplete?.invoke(false)
                    }
                }

                CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                    var isSuccess = false
                    var currentTry = 0
                    val startTime = System.currentTimeMillis()
                    for (index in 0 until tryCount) {
                        currentTry++

                        try {
                            if (isDestroyed) {
                                onLog?.invoke(TAG, "tryFetchAndActivate try: $currentTry/$tryCount failed: destroyed")
                                if (!isComplete) {
                                    isComplete = true
                                    onComplete?.invoke(false)
                                }
                                // Leaving the loop still runs activate and the notifications; only
                                // the callback has been answered early.
                                break
                            }

                            onLog?.invoke(TAG, "tryFetchAndActivate try: $currentTry/$tryCount | fetch")
                            val fetchTask = remoteConfig.fetch()
                            fetchTask.await()
                            // Set before the success check, as soon as await has returned.
                            isFetched = true
                            onLog?.invoke(TAG, "tryFetchAndActivate try: $currentTry/$tryCount | fetch complete")
                            if (fetchTask.isSuccessful) {
                                isFetchedSuccess = true
                                onLog?.invoke(TAG, "tryFetchAndActivate try: $currentTry/$tryCount | fetch success")
                                isSuccess = true
                                break
                            }
                        } catch (e: Exception) {
                            onLog?.invoke(TAG, "tryFetchAndActivate \n\n${e.message}\n\n-")
                        }

                        onLog?.invoke(TAG, "tryFetchAndActivate try: $currentTry/$tryCount | failed")
                        // Runs after a thrown or unsuccessful attempt, including the last one.
                        delay(1000)
                    }

                    // Activate runs whether or not any fetch succeeded, applying whatever config
                    // was last fetched.
                    onLog?.invoke(TAG, "tryFetchAndActivate try: $currentTry/$tryCount | activate")
                    val activateTask = remoteConfig.activate()
                    activateTask.await()
                    onLog?.invoke(TAG, "tryFetchAndActivate try: $currentTry/$tryCount | activate complete")

                    // Notifications run on the main thread, and values are notified before
                    // listeners.
                    withContext(Dispatchers.Main) {
                        values.forEach { it.onRemoteFetched(isSuccess) }
                        // Iterating a copy lets listeners, such as the one from withRemote, remove
                        // themselves during the call.
                        listeners.toList().forEach { it.onRemoteFetched(isSuccess) }

                        val endTime = System.currentTimeMillis()
                        var log = if (onLog != null) StringBuilder() else null
                        log?.append("\nfetch complete | isSuccess: $isSuccess | ${endTime - startTime} ms\n")
                        if (isSuccess) {
                            values.forEach { log?.append("\nkey: ${it.key} value: $it") }
                            log?.append("\n\n-")
                        }
                        log?.let { onLog?.invoke(TAG, it.toString()) }
                        // Cleared only after notifications, so a call made from a listener
                        // callback is still reported as already fetching.
                        isFetching = false
                        if (!isComplete) {
                            isComplete = true
                            onComplete?.invoke(isSuccess)
                        }
                    }
                }
            }
        }
    }

}
