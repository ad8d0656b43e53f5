/*
 * Singleton that turns platform lifecycle signals into one foreground/background state and
 * notifies registered listeners on each transition. Foreground is reported by any activity start
 * or the process onStart. Background is reported by the process onStop or by a trim-memory call at
 * UI_HIDDEN level. The private flag removes duplicate reports, so listeners hear once per change.
 * Nothing is received until attachApplication has run. onLog, when set, receives a tag and message
 * for each callback that calls it.
 */
package shared.viewsUi

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

object AppLifecycle : DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
	
	val TAG = "Alleria.Ui.AppLifecycle"
	var onLog: ((tag: String, message: String)->Unit)? = null
	
	/**
	 * Duplicates are not rejected: a listener added twice is called twice per transition, and
	 * removeListener drops one occurrence.
	 */
	var listeners = mutableListOf<AppLifecycleListener>()
	/**
	 * Starts false, so the first start signal after attaching always notifies listeners.
	 */
	private var appInForeground = false
	
	private fun onBackground() {
		if (appInForeground){
			onLog?.invoke(TAG, "onBackground")
			appInForeground = false
			
			// Iterating a copy lets a listener add or remove listeners from inside its callback
			// without breaking the loop.
			listeners.toList().forEach {
				it.onAppBackgrounded()
			}
		}
	}
	
	private fun onForeground() {
		if (!appInForeground) {
			onLog?.invoke(TAG, "onForeground")
			appInForeground = true
			listeners.toList().forEach {
				it.onAppForegrounded()
			}
		}
	}
	
	fun addListener(listener: AppLifecycleListener) {
		listeners.add(listener)
	}
	
	/**
	 * Registers for activity callbacks, component callbacks and process lifecycle events; call it
	 * before relying on any listener.
	 */
	fun attachApplication(application: Application) {
		application.registerActivityLifecycleCallbacks(this)
		application.registerComponentCallbacks(this)
		ProcessLifecycleOwner.get().lifecycle.addObserver(this)
	}
	
	fun removeListener(listener: AppLifecycleListener) {
		listeners.remove(listener)
	}
	
	
	/* ActivityLifecycleCallbacks */
	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		onLog?.invoke(TAG, "onActivityCreated")
	}
	
	override fun onActivityDestroyed(activity: Activity) {
		onLog?.invoke(TAG, "onActivityDestroyed")
	}
	
	override fun onActivityPaused(activity: Activity) {
		onLog?.invoke(TAG, "onActivityPaused")
	}
	
	override fun onActivityResumed(activity: Activity) {
		onLog?.invoke(TAG, "onActivityResumed")
	}
	
	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
		onLog?.invoke(TAG, "onActivitySaveInstanceState")
	}
	
	override fun onActivityStarted(activity: Activity) {
		onLog?.invoke(TAG, "onActivityStarted")
		// Whichever of this and the process onStart arrives first does the notifying; the flag
		// turns the other into a no-op.
		onForeground()
	}
	
	override fun onActivityStopped(activity: Activity) {
		onLog?.invoke(TAG, "onActivityStopped")
	}
	
	override fun onConfigurationChanged(newConfig: Configuration) {
		onLog?.invoke(TAG, "onConfigurationChanged")
	}
	
	
	/* DefaultLifecycleObserver */
	override fun onCreate(owner: LifecycleOwner) {
		super.onCreate(owner)
	}
	
	override fun onDestroy(owner: LifecycleOwner) {
		super.onDestroy(owner)
	}
	
	override fun onLowMemory() {
	}
	
	override fun onPause(owner: LifecycleOwner) {
		super.onPause(owner)
	}
	
	override fun onResume(owner: LifecycleOwner) {
		super.onResume(owner)
	}
	
	override fun onStart(owner: LifecycleOwner) {
		onLog?.invoke(TAG, "onStart")
		super.onStart(owner)
		onForeground()
	}
	
	override fun onStop(owner: LifecycleOwner) {
		onLog?.invoke(TAG, "onStop")
		super.onStop(owner)
		onBackground()
	}
	
	/* ComponentCallbacks2 */
	@Suppress("DEPRECATED")
	override fun onTrimMemory(level: Int) {
		onLog?.invoke(TAG, "onTrimMemory")
		// Other trim levels are ignored; if onStop already reported background, the flag
		// suppresses a second notification.
		if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
			onBackground()
	}
	
}
