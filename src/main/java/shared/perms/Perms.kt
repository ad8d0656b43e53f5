/*
 * Checks and requests Android runtime permissions, choosing the permission, or a fixed answer, by
 * API level. A with-method answers true at once when its check passes; otherwise launch registers
 * a one-off result launcher on the activity behind the context, starts it, and turns the result
 * into a Boolean for onComplete.
 */
package shared.perms

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import shared.compose.getActivity

/**
 * Runtime permissions. A request runs through the activity behind the context; without one the
 * answer is the current state.
 */
object Perms {
    /**
     * Numbers the registry keys, so each request gets its own key.
     */
    private var requestsCount = 0

    private val sdk get() = Build.VERSION.SDK_INT

    /**
     * From API 33 the media-specific permission is used; below it the general storage read
     * permission covers all media.
     */
    private fun readMediaPermission(permission33: String) =
        if (sdk >= 33) permission33 else Manifest.permission.READ_EXTERNAL_STORAGE

    fun check(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun with(context: Context, permission: String, onComplete: (Boolean) -> Unit) {
        // Already granted: onComplete runs synchronously and no UI is shown.
        if (check(context, permission)) return onComplete(true)
        launch(context, ActivityResultContracts.RequestPermission(), permission, onComplete) { it }
    }

    private fun <I, O> launch(
        context: Context,
        contract: ActivityResultContract<I, O>,
        input: I,
        onComplete: (Boolean) -> Unit,
        isGranted: (O) -> Boolean,
    ) {
        val activity = context.getActivity() as? ComponentActivity ?: return onComplete(false)
        // Declared before registering because the callback unregisters the launcher it belongs to.
        var launcher: ActivityResultLauncher<I>? = null
        // This keyed register overload is not tied to a lifecycle, so the launcher is removed by
        // hand in the callback.
        launcher = activity.activityResultRegistry.register("shared.perms.${requestsCount++}", contract) {
            launcher?.unregister()
            onComplete(isGranted(it))
        }
        launcher.launch(input)
    }

    /**
     * Below API 30 the write-permission check is used instead of all-files access.
     */
    fun checkManageStorage(context: Context): Boolean =
        if (sdk >= 30) Environment.isExternalStorageManager() else checkWrite(context)

    fun withManageStorage(context: Context, onComplete: (Boolean) -> Unit) {
        if (checkManageStorage(context)) return onComplete(true)
        if (sdk < 30) return withWrite(context, onComplete)
        // Opens the all-files-access settings screen for this package.
        val intent = Intent(
            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
            Uri.parse("package:${context.packageName}")
        )
        // The result code is ignored; the grant is read again once the screen returns.
        launch(context, ActivityResultContracts.StartActivityForResult(), intent, onComplete) {
            checkManageStorage(context)
        }
    }

    /**
     * With auto28, any API above tid counts as granted; example: the defaults give true on API 30
     * without a check, while on API 28 the permission is checked.
     */
    fun checkRead(context: Context, tid: Int = 28, auto28: Boolean = true): Boolean =
        (auto28 && sdk > tid) || check(context, Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * Uses checkRead's defaults, so from API 29 it answers true without a request.
     */
    fun withRead(context: Context, onComplete: (Boolean) -> Unit) =
        if (checkRead(context)) onComplete(true)
        else with(context, Manifest.permission.READ_EXTERNAL_STORAGE, onComplete)

    fun checkReadVideo(context: Context) =
        check(context, readMediaPermission(Manifest.permission.READ_MEDIA_VIDEO))

    fun withReadVideo(context: Context, onComplete: (Boolean) -> Unit) =
        with(context, readMediaPermission(Manifest.permission.READ_MEDIA_VIDEO), onComplete)

    fun checkReadImages(context: Context) =
        check(context, readMediaPermission(Manifest.permission.READ_MEDIA_IMAGES))

    fun withReadImages(context: Context, onComplete: (Boolean) -> Unit) =
        with(context, readMediaPermission(Manifest.permission.READ_MEDIA_IMAGES), onComplete)

    fun checkReadAudio(context: Context) =
        check(context, readMediaPermission(Manifest.permission.READ_MEDIA_AUDIO))

    fun withReadAudio(context: Context, onComplete: (Boolean) -> Unit) =
        with(context, readMediaPermission(Manifest.permission.READ_MEDIA_AUDIO), onComplete)

    // From Q the app writes its own media through MediaStore without a permission.
    fun checkWriteMedia(context: Context) = sdk >= 29 || checkWrite(context)

    /**
     * Same threshold as checkWriteMedia: from API 29 it succeeds at once.
     */
    fun withWriteMedia(context: Context, onComplete: (Boolean) -> Unit) =
        if (sdk >= 29) onComplete(true) else withWrite(context, onComplete)

    /**
     * Above API 28 the write permission is treated as granted.
     */
    fun checkWrite(context: Context) =
        sdk > 28 || check(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun withWrite(context: Context, onComplete: (Boolean) -> Unit) =
        if (sdk > 28) onComplete(true)
        else with(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, onComplete)

    fun checkCam(context: Context) = check(context, Manifest.permission.CAMERA)

    fun withCam(context: Context, onComplete: (Boolean) -> Unit) =
        with(context, Manifest.permission.CAMERA, onComplete)

    fun checkRecord(context: Context) = check(context, Manifest.permission.RECORD_AUDIO)

    fun withRecord(context: Context, onComplete: (Boolean) -> Unit) =
        with(context, Manifest.permission.RECORD_AUDIO, onComplete)

    /**
     * Before API 33 posting notifications needs no runtime grant, so the answer is true.
     */
    fun checkNotif(context: Context) =
        sdk < 33 || check(context, Manifest.permission.POST_NOTIFICATIONS)

    fun withNotif(context: Context, onComplete: (Boolean) -> Unit) =
        if (sdk < 33) onComplete(true)
        else with(context, Manifest.permission.POST_NOTIFICATIONS, onComplete)
}
