/*
 * Sizes itself to one side of the system bars: each inset dispatch reads the system-bar inset for
 * the configured side and writes it into its own height (top, bottom) or width (left, right). The
 * side and an emulation switch come from XML attributes read once in init. While attached it
 * re-requests insets at once and at one, two and three seconds, and the onAttached flag stops
 * those delayed requests after detach.
 */
package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout
import androidx.core.view.WindowInsetsCompat
import com.seldenex.shared.R

class InsetSpacerView(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    // 0 = top, 1 = bottom, 2 = right, 3 = left
    private var insetDirection: Int = -1
    private var emulateInsets: Boolean = false

    init {
        context.obtainStyledAttributes(attributeSet, R.styleable.InsetSpacerView).apply {
            // An absent attribute keeps -1, which getInsetSize maps to 0.
            insetDirection = getInteger(R.styleable.InsetSpacerView_isv_insetDirection, insetDirection)
            emulateInsets = getBoolean(R.styleable.InsetSpacerView_isv_emulateInsets, emulateInsets)
            recycle()
        }
    }

    fun getInsetDirection(): Int = insetDirection

    fun getEmulateInsets(): Boolean = emulateInsets

    private fun getInsetSize(insets: WindowInsets?): Int {
        // Emulation ignores the real insets and the null check and always yields a fixed
        // 20.dpToPx.
        if (emulateInsets) {
            return 20.dpToPx
        }
        if (insets == null) {
            return 0
        }

        val windowInsets = WindowInsetsCompat.toWindowInsetsCompat(insets)
        val systemBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        return when (insetDirection) {
            0 -> systemBarInsets.top
            1 -> systemBarInsets.bottom
            2 -> systemBarInsets.right
            3 -> systemBarInsets.left
            else -> 0
        }
    }

    private fun setInsetSize(size: Int) {
        // Any direction other than 0 or 1, including the unset -1, takes the width branch, so an
        // unset spacer without emulation gets width 0.
        val isVerticalDir =
            insetDirection == 0 || insetDirection == 1

        val lp = layoutParams
        if (isVerticalDir) {
            lp.height = size
        } else {
            lp.width = size
        }
        // Reassigning layoutParams is what makes the view lay out again with the new size.
        layoutParams = lp
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        val size = getInsetSize(insets)
        setInsetSize(size)
        return insets
    }

    private var onAttached = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        onAttached = true
        requestApplyInsets()
        postDelayed({ if (onAttached) requestApplyInsets() }, 1000)
        postDelayed({ if (onAttached) requestApplyInsets() }, 2000)
        postDelayed({ if (onAttached) requestApplyInsets() }, 3000)
    }

    override fun onDetachedFromWindow() {
        onAttached = false
        super.onDetachedFromWindow()
    }
}
