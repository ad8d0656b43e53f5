/*
 * Three layout containers, a FrameLayout, a ConstraintLayout and a LinearLayout, read the same
 * Inset XML attributes into an Insets object when built and route window insets through it. When
 * that object returns null, the incoming insets are passed on unchanged.
 */
package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.seldenex.shared.R

/**
 * Reads the Inset attributes: which system-bar sides become padding (inset_method 0) or margins.
 */
private fun readInsets(context: Context, attrs: AttributeSet?): Insets = Insets().apply {
    // Each flag defaults to false and the method to 0 when the attribute is absent or attrs is
    // null.
    context.obtainStyledAttributes(attrs, R.styleable.Inset).apply {
        isLeft = getBoolean(R.styleable.Inset_inset_left, false)
        isTop = getBoolean(R.styleable.Inset_inset_top, false)
        isRight = getBoolean(R.styleable.Inset_inset_right, false)
        isBottom = getBoolean(R.styleable.Inset_inset_bottom, false)
        isTopIme = getBoolean(R.styleable.Inset_inset_topIme, false)
        isBottomIme = getBoolean(R.styleable.Inset_inset_bottomIme, false)
        insetMethod = getInteger(R.styleable.Inset_inset_method, 0)
        emulateTop = getBoolean(R.styleable.Inset_inset_emulateTop, false)
        // The typed array must be recycled once read; by then every value has been assigned to the
        // Insets fields.
        recycle()
    }
}

class Inset @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val insets = readInsets(context, attrs)

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets =
        this.insets.onApplyWindowInsets(insets, this) ?: insets
}

class InsetConstraint @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    val insets = readInsets(context, attrs)

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets =
        this.insets.onApplyWindowInsets(insets, this) ?: insets
}

class InsetLinear @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    val insets = readInsets(context, attrs)

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets =
        this.insets.onApplyWindowInsets(insets, this) ?: insets
}
