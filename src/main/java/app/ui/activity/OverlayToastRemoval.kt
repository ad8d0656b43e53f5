package app.ui.activity

import android.view.View
import android.view.WindowManager
import kotlinx.coroutines.delay

/**
 * Удаляет показанное «оверлейное» уведомление через фиксированное время.
 */
internal suspend fun removeOverlayToastAfterDelay(wm: WindowManager, toastView: View) {
    // The view stays on screen for two seconds, then is removed.
    delay(timeMillis = 2000)
    wm.removeView(toastView)
}
