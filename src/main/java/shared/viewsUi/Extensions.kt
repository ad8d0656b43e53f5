/*
 * Extension helpers for Android UI work: visibility toggles, dp/px conversion, activity transition
 * bundles, keyboard hiding, system bar icon appearance, fullscreen flags and requested-orientation
 * changes. Most Context and View overloads either cast to Activity or take the view's context,
 * then forward to an Activity or Window version, and do nothing when no Activity is reached.
 * setOrientation records the old requested orientation and the current landscape state, applies
 * the new request, and asks orientationWillRecreateActivityBySystem whether the system will
 * recreate the activity. setOrientationAndRunAfterRecreate uses that answer to run a block either
 * at once or after a one-second delay on the main looper.
 */
package shared.viewsUi

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.WindowCompat
import androidx.core.view.drawToBitmap
import androidx.lifecycle.Lifecycle
import shared.SharedApp
import shared.utils.isNight

/**
 * The cast does not unwrap a ContextWrapper, so a wrapped Activity context gets no transition
 * change; only a context that is itself an Activity is affected.
 */
fun Context.activityFadeInOut() {
    (this as? Activity)?.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out)
}
fun View.activityFadeInOut() {
    context.activityFadeInOut()
}

/**
 * Passing 0 for both resources disables the enter and exit animation of the pending transition.
 */
fun Context.activityNoAnim() {
    (this as? Activity)?.overridePendingTransition(0,0)
}
fun View.activityNoAnim() {
    context.activityNoAnim()
}

/**
 * drawToBitmap throws when the view has not been laid out, so the fallback forces a measure and
 * layout at the view's current size and draws again; if that also throws, null is returned instead
 * of an exception.
 */
@Suppress("RedundantNullableReturnType","RedundantModalityModifier")
fun View.drawToBitmapFixed(): Bitmap? {
    return try {
        this.drawToBitmap()
    } catch (e : Exception) {
        var bmp : Bitmap? = null
        try {
            val w = this.width
            val h = this.height
            // EXACTLY specs pin the view to its present width and height; a view still sized 0x0
            // cannot produce a bitmap, and the inner catch then leaves the result null.
            this.measure(
                View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
            )
            this.layout(0, 0, this.measuredWidth, this.measuredHeight)
            bmp = this.drawToBitmap()
        } catch (e : Exception) { }
        bmp
    }
}


/**
 * Unlike activityFadeInOut, this works from any Context because the animation is carried in the
 * options Bundle passed to startActivity.
 */
fun Context.fadeIn(): Bundle? {
    return ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
}
fun View.fadeIn(): Bundle? {
    return this.context.fadeIn()
}

/**
 * Follows baseContext recursively through wrapper chains; the result is null once the chain
 * reaches a context that is neither an Activity nor a ContextWrapper.
 */
fun Context.getActivity(): Activity? {
    return when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.getActivity()
        else -> null
    }
}

/**
 * A plain Activity is also a ContextWrapper, so it is not returned; the search continues into its
 * base context and usually ends in null.
 */
fun Context.getActivityCompat(): AppCompatActivity? {
    return when (this) {
        is AppCompatActivity -> this
        is ContextWrapper -> baseContext.getActivityCompat()
        else -> null
    }
}

/**
 * Uses the system display density rather than the app's resources; for example 16f at density 2.0
 * gives 32f.
 */
val Float.dpToPx: Float
    get() = this * Resources.getSystem().displayMetrics.density
/**
 * The Int result truncates toward zero: 3 dp at density 1.5 is 4.5, returned as 4.
 */
val Int.dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
val Float.pxToDp: Float
    get() = this / Resources.getSystem().displayMetrics.density
/**
 * Truncates as well: 5 px at density 2.0 is 2.5, returned as 2.
 */
val Int.pxToDp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

fun View.gone() {
    this.visibility = View.GONE
}

/**
 * The focused view's window token is used when present, otherwise the decor view's; without an
 * Activity in the context chain the call returns without doing anything.
 */
fun Context.hideSoftKeyboard() {
    val view = getActivity()?.let { it.currentFocus ?: it.window.decorView } ?: return
    (this.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

fun View.invisible() {
    this.visibility = View.INVISIBLE
}

/**
 * Only FULL_SENSOR counts as free rotation here; values such as SENSOR or USER are handled by the
 * explicit list in orientationWillRecreateActivityBySystem instead.
 */
private fun isBothOri(orientation: Int): Boolean {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
}

/**
 * The destroyed and finishing checks reject an activity being torn down even if its lifecycle
 * state still reads STARTED or RESUMED.
 */
fun AppCompatActivity.isForeground(): Boolean {
    return !this.isDestroyed && !this.isFinishing && (this.lifecycle.currentState == Lifecycle.State.STARTED || this.lifecycle.currentState == Lifecycle.State.RESUMED)
}

private fun isLandscapeOri(orientation: Int): Boolean {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
}

private fun isPortraitOri(orientation: Int): Boolean {
    return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
}

fun Context.noAnim(): Bundle? {
    return ActivityOptionsCompat.makeCustomAnimation(this, 0, 0).toBundle()
}
fun View.noAnim(): Bundle? {
    return this.context.noAnim()
}

/**
 * Wraps setOnClickListener, so it replaces any listener set earlier on the view.
 */
fun View.onClick(action: (v: View) -> Unit) {
    setOnClickListener(action)
}

fun EditText.onDoneAction(callback: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
            callback()
            true
        } else {
            false
        }
    }
}

// Tells whether changing the requested orientation makes the system recreate the activity
fun orientationWillRecreateActivityBySystem(deviceLandscape: Boolean, oldOrientation: Int, newOrientation: Int): Boolean {
    if (oldOrientation == newOrientation) return false
    // Moving from a landscape lock to full sensor while the device is already landscape leaves the
    // configuration as it is; the next line mirrors this for portrait.
    if (deviceLandscape && isLandscapeOri(oldOrientation) && isBothOri(newOrientation)) return false
    if (!deviceLandscape && isPortraitOri(oldOrientation) && isBothOri(newOrientation)) return false
    // Any change to or from NOSENSOR is always predicted to recreate.
    if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) return true
    if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR) return true
    // From a free or unspecified orientation the screen may already be either way, so recreation
    // is predicted only when the new value opposes the current device state: device landscape, old
    // UNSPECIFIED, new SENSOR_PORTRAIT gives true, while new SENSOR_LANDSCAPE gives false.
    if (oldOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED || oldOrientation == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR || oldOrientation == ActivityInfo.SCREEN_ORIENTATION_USER || oldOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND || oldOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR || oldOrientation == ActivityInfo.SCREEN_ORIENTATION_FULL_USER || oldOrientation == ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
        return deviceLandscape && isPortraitOri(newOrientation) || !deviceLandscape && isLandscapeOri(newOrientation)
    }
    // Staying inside one family, such as PORTRAIT to SENSOR_PORTRAIT, gives false; every remaining
    // pair, such as PORTRAIT to LANDSCAPE or a landscape lock to FULL_SENSOR on a portrait device,
    // falls through to true.
    if (isPortraitOri(oldOrientation) && isPortraitOri(newOrientation)) return false
    if (isLandscapeOri(oldOrientation) && isLandscapeOri(newOrientation)) return false
    return true
}

fun Context.setFullscreen(on : Boolean = true, shortEdges : Boolean = false) {
    (this as? Activity)?.window?.setFullscreen(on, shortEdges)
}

/**
 * Turning on ORs these flags into the existing decor flags so unrelated flags survive; turning off
 * ANDs with the inverse of the same mask, clearing only these flags.
 */
fun Window.setFullscreen(on : Boolean = true, shortEdges : Boolean = false) {
    if (on) {
        decorView.systemUiVisibility = (decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION        // hide nav bar
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_VISIBLE)
    } else {
        decorView.systemUiVisibility = (decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION        // hide nav bar
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_VISIBLE).inv())
    }
    // The cutout mode field exists only from API 28, hence the version checks; short edges lets
    // content extend into cutout areas, otherwise the mode is set back to default.
    if (shortEdges) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }}
    else
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
    }
}

fun Context.setNavBarLightFG(isLightForeground : Boolean = true) {
    (this as? Activity)?.window?.setNavBarLightFG(isLightForeground)
}

fun View.setNavBarLightFG(isLightForeground : Boolean = true) {
    (this.context as? Activity)?.window?.setNavBarLightFG(isLightForeground)
}

fun Window.setNavBarLightFG(isLightForeground : Boolean = true) {
    WindowCompat.getInsetsController(this, this.decorView).let {
        // The setting is inverted: a light foreground means light icons, so the "light navigation
        // bars" appearance (dark icons) is set to false.
        it.isAppearanceLightNavigationBars = !isLightForeground
    }
    // For dark icons the legacy light-navigation-bar flag is also set on API 26 and up, where that
    // flag exists.
    if (!isLightForeground) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.decorView.systemUiVisibility = this.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
        }
    }
}

fun Context.setNavBarLightFGAuto(invert : Boolean = false) {
    (this as? Activity)?.window?.setNavBarLightFGAuto(invert)
}

fun View.setNavBarLightFGAuto(invert : Boolean = false) {
    (this.context as? Activity)?.window?.setNavBarLightFGAuto(invert)
}

/**
 * In night mode isNight is true, so a light foreground is requested; invert flips this. Example:
 * night mode with invert false calls setNavBarLightFG(true), giving light icons.
 */
fun Window.setNavBarLightFGAuto(invert : Boolean = false) {
    this.context.let {
        val isNightMode = it.isNight()
        this.setNavBarLightFG(if (invert) !isNightMode else isNightMode)
    }
}

fun Activity.setOrientation(orientationInt : Int): Boolean {
    // Both the landscape state and the old requested value must be read before assigning the new
    // request, because the prediction compares old against new.
    val before = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val oldOrientation = requestedOrientation
    requestedOrientation = orientationInt
    val willRecreateBySystem = orientationWillRecreateActivityBySystem(before, oldOrientation, orientationInt)
    // The log line is written only when the app reports a debug build.
    if (SharedApp.appInterface.isDebug) {
        Log.e("setOrientation","oldOrientation ${oldOrientation} newOrientation ${requestedOrientation} willRecreateBySystem $willRecreateBySystem")
    }
    return willRecreateBySystem
}

fun Activity.setOrientation(orientationString : String): Boolean {
    // Unknown strings map to the current requestedOrientation, so old equals new and the result is
    // false with no real change.
    return setOrientation(when(orientationString) {
        "auto" -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        "both" -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        "b" -> ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        "vert" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        "v" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        "hor" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        "h" -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else -> requestedOrientation
    })
}

fun Context.setOrientation(orientationString : String): Boolean {
    // Returns false, not null, when the context is not an Activity.
    return (this as? Activity)?.setOrientation(orientationString) ?: false
}

fun View.setOrientation(orientationString : String): Boolean {
    return this.context.setOrientation(orientationString)
}

fun Context.setOrientationAndRunAfterRecreate(orientation : Int, block : () -> Unit): Boolean? {
    // Returns null when the context is not an Activity, so callers can tell "not applied" apart
    // from "no recreation".
    return (this as? Activity)?.setOrientationAndRunAfterRecreate(orientation, block)
}

fun Context.setOrientationAndRunAfterRecreate(orientationString : String, block : () -> Unit): Boolean? {
    return (this as? Activity)?.setOrientationAndRunAfterRecreate(orientationString, block)
}

fun View.setOrientationAndRunAfterRecreate(orientation : Int, block : () -> Unit): Boolean? {
    return this.context.setOrientationAndRunAfterRecreate(orientation, block)
}

fun View.setOrientationAndRunAfterRecreate(orientationString : String, block : () -> Unit): Boolean? {
    return this.context.setOrientationAndRunAfterRecreate(orientationString, block)
}

fun Activity.setOrientationAndRunAfterRecreate(orientation : Int, block : () -> Unit): Boolean {
    val willRecreate = setOrientation(orientation)
    // Without predicted recreation the block runs synchronously before returning. The delayed
    // check reads isDestroyed and isFinishing on this captured Activity instance, not on any new
    // instance the system creates.
    if (!willRecreate) {
        block()
    } else {
        // give the system time to recreate the activity, then run if still alive
        Handler(Looper.getMainLooper()).postDelayed({ if (!isDestroyed && !isFinishing) block() }, 1000L)
    }
    return willRecreate
}

fun Activity.setOrientationAndRunAfterRecreate(orientationString : String, block : () -> Unit): Boolean {
    // Same flow as the Int overload; strings that map to the current orientation always run the
    // block immediately.
    val willRecreate = setOrientation(orientationString)
    if (!willRecreate) {
        block()
    } else {
        // give the system time to recreate the activity, then run if still alive
        Handler(Looper.getMainLooper()).postDelayed({ if (!isDestroyed && !isFinishing) block() }, 1000L)
    }
    return willRecreate
}

fun Context.setStatusBarLightFG(isLightForeground : Boolean = true) {
    (this as? Activity)?.window?.setStatusBarLightFG(isLightForeground)
}

fun View.setStatusBarLightFG(isLightForeground : Boolean = true) {
    (this.context as? Activity)?.window?.setStatusBarLightFG(isLightForeground)
}

fun Window.setStatusBarLightFG(isLightForeground : Boolean = true) {
    WindowCompat.getInsetsController(this, this.decorView).let {
        // The same inversion as the navigation bar applies: a light foreground sets the
        // light-status-bar appearance to false.
        it.isAppearanceLightStatusBars = !isLightForeground
    }
}

fun Context.setStatusBarLightFGAuto(invert : Boolean = false) {
    (this as? Activity)?.window?.setStatusBarLightFGAuto(invert)
}

fun View.setStatusBarLightFGAuto(invert : Boolean = false) {
    (this.context as? Activity)?.window?.setStatusBarLightFGAuto(invert)
}

fun Window.setStatusBarLightFGAuto(invert : Boolean = false) {
    this.context.let {
        val isNightMode = it.isNight()
        // Night mode requests light icons unless invert is true.
        this.setStatusBarLightFG(if (invert) !isNightMode else isNightMode)
    }
}

fun View.setVisible(visible : Boolean) {
    // GONE removes the view from layout, while setVisibleOrInvisible below uses INVISIBLE, which
    // keeps its space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setVisibleOrInvisible(visible : Boolean) {
    this.visibility = if (visible) View.VISIBLE else View.INVISIBLE
}

inline fun <reified T: Activity> Context.showActivity(options: Bundle? = null, extras: Bundle? = null) {
    Intent(this, T::class.java).apply {
        if (extras != null) putExtras(extras)
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so it
        // is added only in that case.
        if (this@showActivity !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(this, options)
    }
}

inline fun <reified T: Activity> View.showActivity(options: Bundle? = null, extras: Bundle? = null) {
    Intent(this.context, T::class.java).apply {
        if (extras != null) putExtras(extras)
        // Unlike the Context version, no NEW_TASK flag is added here.
        this@showActivity.context.startActivity(this, options)
    }
}

/**
 * A null argument keeps the current margin on that side; views whose layout params are not
 * MarginLayoutParams are left unchanged.
 */
fun View.trySetMargin(left : Int? = null, top : Int? = null, right : Int? = null, bottom : Int? = null) {
    (this.layoutParams as? ViewGroup.MarginLayoutParams)?.also {
        it.setMargins(
            left ?: it.leftMargin,
            top ?: it.topMargin,
            right ?: it.rightMargin,
            bottom ?: it.bottomMargin)
        // Assigning the params back to the view requests a new layout, so the changed margins take
        // effect.
        this.layoutParams = it
    }
}

fun View.visible() {
    this.visibility = View.VISIBLE
}
