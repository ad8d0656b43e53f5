package shared.viewsUi.edgetoedge

import android.graphics.Color
import android.view.Window
import androidx.core.view.WindowCompat

object EdgeToEdge {
    /**
     * Draws the content under transparent status and navigation bars; the Inset views pad it.
     */
    fun apply(window: Window) {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }
}
