/*
 * Offsets a view by the system-bar and optional keyboard insets, as padding or margin, on top of
 * the view's own values. The caller sets the side flags and insetMethod, then passes each inset
 * dispatch to onApplyWindowInsets along with the view. The first call snapshots the view's padding
 * and margins, and every later call rebuilds from that snapshot, so repeated dispatches replace
 * the added space rather than stacking it.
 */
package shared.viewsUi

import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat

class Insets {

    // 0 = padding, anything else = margin
    var insetMethod = 0
    var emulateTop = false

    ///////////////////////// Internal /////////////////////
    var isInitialStateRecorded = false

    var initialPaddingLeft: Int = 0
    var initialPaddingTop: Int = 0
    var initialPaddingRight: Int = 0
    var initialPaddingBottom: Int = 0

    var initialMarginLeft: Int = 0
    var initialMarginTop: Int = 0
    var initialMarginRight: Int = 0
    var initialMarginBottom: Int = 0

    var isLeft = false
    var isTop = false
    var isRight = false
    var isBottom = false
    var isTopIme = false
    var isBottomIme = false


    fun onApplyWindowInsets(insets: WindowInsets?, view: View): WindowInsets? {
        if (!isInitialStateRecorded){
            initialPaddingLeft = view.paddingLeft
            initialPaddingTop = view.paddingTop
            initialPaddingRight = view.paddingRight
            initialPaddingBottom = view.paddingBottom
            // Margins are recorded as 0 when the layout params are not MarginLayoutParams.
            initialMarginLeft = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
            initialMarginTop = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            initialMarginRight = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
            initialMarginBottom = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
            isInitialStateRecorded = true
        }
        // Null insets only record the snapshot; the view is left unchanged and null is returned.
        if (insets != null) {
            val paddings = WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.systemBars())
            val paddingsIme = if (isTopIme || isBottomIme) WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.ime()) else null
            var pl = if (isLeft) paddings.left else 0
            // The top offset can sum three sources: the emulated 20.dpToPx, the system-bar top and
            // the keyboard top. Example: initial paddingTop 8, status bar 24 and only isTop set
            // give 32 on every dispatch, not 56 on the second.
            var pt = if (emulateTop) 20.dpToPx else 0
            if (isTop) pt += paddings.top
            var pr = if (isRight) paddings.right else 0
            var pb = if (isBottom) paddings.bottom else 0
            if (paddingsIme != null) {
                if (isTopIme) pt += paddingsIme.top
                if (isBottomIme) pb += paddingsIme.bottom
            }
            if (insetMethod == 0) {
                view.setPadding(
                    initialPaddingLeft + pl,
                    initialPaddingTop + pt,
                    initialPaddingRight + pr,
                    initialPaddingBottom + pb
                )
            } else {
                view.trySetMargin(
                    initialMarginLeft + pl,
                    initialMarginTop + pt,
                    initialMarginRight + pr,
                    initialMarginBottom + pb,
                )
            }
        }
        return insets
    }

}
