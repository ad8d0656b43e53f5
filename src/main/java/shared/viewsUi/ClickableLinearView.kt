/*
 * Gives a LinearLayout a touch tint whose alpha animates from its current level to tintAlpha in
 * 150 ms on press, and from tintAlpha to zero in 350 ms on release or cancel. A click fires only
 * when the release lands within the view. The tint colour is stored as separate channels and
 * recombined with the animated alpha on every frame before invalidating. Rect mode draws the tint
 * as a rounded rectangle in dispatchDraw. Shape mode composites the background and children in an
 * offscreen bitmap and tints only its opaque pixels in draw.
 */
package shared.viewsUi

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.seldenex.shared.R

class ClickableLinearView : LinearLayout {

    constructor(context: Context) : super(context)

    /**
     * Kotlin runs the initializers and init before this body, so attributes left out of the XML
     * keep the init values rather than the declared ones.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ClickableLinearView)
        tintAlpha = attributes.getInt(R.styleable.ClickableLinearView_tintAlpha, tintAlpha)
        tintColor = attributes.getColor(R.styleable.ClickableLinearView_tintColor, tintColor)
        isRectTint = attributes.getBoolean(R.styleable.ClickableLinearView_isRectTint, isRectTint)
        rectTintRadius = attributes.getDimension(R.styleable.ClickableLinearView_rectTintRadius, rectTintRadius)
        isTintOverChildren = attributes.getBoolean(R.styleable.ClickableLinearView_isTintOverChildren, isTintOverChildren)
        attributes.recycle()
    }

    var buttonBitmap : Bitmap? = null
    var buttonCanvas : Canvas? = null

    var tintColor = Color.WHITE
        set(value) {
            field = value
            tintColorR = Color.red(value)
            tintColorG = Color.green(value)
            tintColorB = Color.blue(value)
            // Uses the alpha currently shown, so changing the colour during a fade keeps the fade
            // at its present level.
            tintColorCurrent = Color.argb(tintAlphaCurrent, tintColorR, tintColorG, tintColorB)
        }

    var tintAlpha = 10
    private var tintAlphaCurrent = 0
    private var tintColorR = 0
    private var tintColorG = 0
    private var tintColorB = 0
    private var tintColorCurrent = Color.BLACK
    /**
     * Only one animator is live at a time; each press or release cancels it before replacing it.
     */
    var tintAlphaAnimator : ValueAnimator? = null

    var isRectTint = false
    var rectTintRadius = 0.0F
    var isTintOverChildren = false

    private val paint = Paint()

    init {
        tintColor = Color.BLACK
        isRectTint = true
        rectTintRadius = 100.0F.dpToPx
        // These override the declared initial values for both constructors.
        isTintOverChildren = false

        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }
        setWillNotDraw(true)
    }

    private fun isInside(v: View, e: MotionEvent) : Boolean {
        if (e.x >= 0 && e.x <= v.width && e.y >= 0 && e.y <= v.height) {
            return true
        }
        return false
    }

    private fun onTapDown() {
        tintAlphaAnimator?.cancel()
        tintAlphaAnimator = ValueAnimator.ofInt(tintAlphaCurrent, tintAlpha)
        tintAlphaAnimator?.duration = 150
        tintAlphaAnimator?.interpolator =  LinearOutSlowInInterpolator()
        tintAlphaAnimator?.addUpdateListener { animator ->
            tintAlphaCurrent = animator.animatedValue as Int
            tintColorCurrent = Color.argb(tintAlphaCurrent, tintColorR, tintColorG, tintColorB)
            invalidate()
        }
        tintAlphaAnimator?.start()
    }

    private fun onTapUp() {
        // Without this reset, a quick tap would fade out from whatever partial alpha the fade-in
        // had reached.
        tintAlphaCurrent = tintAlpha
        tintAlphaAnimator?.cancel()
        tintAlphaAnimator = ValueAnimator.ofInt(tintAlphaCurrent, 0)
        tintAlphaAnimator?.duration = 350
        tintAlphaAnimator?.interpolator =  LinearOutSlowInInterpolator()
        tintAlphaAnimator?.addUpdateListener { animator ->
            tintAlphaCurrent = animator.animatedValue as Int
            tintColorCurrent = Color.argb(tintAlphaCurrent, tintColorR, tintColorG, tintColorB)
            invalidate()
        }
        tintAlphaAnimator?.start()
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (!isRectTint) {
            if (tintAlphaCurrent > 0) {
                // In shape mode the children are drawn by draw() instead; this call requests
                // another frame for as long as the alpha stays above zero.
                invalidate()
            } else {
                super.dispatchDraw(canvas)
            }
            return
        }

        if (isTintOverChildren) {
            super.dispatchDraw(canvas)
        }
        if (tintAlphaCurrent > 0) {
            // A zero or negative radius fills the whole clip, so rectTintRadius 0 gives square
            // corners.
            if (rectTintRadius <= 0) {
                canvas.drawColor(tintColorCurrent)
            } else {
                paint.color = tintColorCurrent
                canvas.drawRoundRect(0.0F, 0.0F, width.toFloat(), height.toFloat(), rectTintRadius, rectTintRadius, paint)
            }
        }
        if (!isTintOverChildren) {
            super.dispatchDraw(canvas)
        }
    }

    override fun draw(canvas: Canvas) {
        // Shape tint: render into the offscreen bitmap and tint only its drawn pixels
        if (!isRectTint && tintAlphaCurrent > 0 && buttonCanvas != null && buttonBitmap != null) {

            buttonCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            super.draw(buttonCanvas!!)
            // With the tint over the children, they go into the bitmap before SRC_ATOP, so their
            // pixels take the tint too.
            if (isTintOverChildren) {
                super.dispatchDraw(buttonCanvas!!)
            }
            buttonCanvas!!.drawColor(tintColorCurrent, PorterDuff.Mode.SRC_ATOP)
            canvas.drawColor(Color.TRANSPARENT)
            // White has alpha 255, so the bitmap is drawn at full opacity.
            paint.color = Color.WHITE
            canvas.drawBitmap(buttonBitmap!!, 0.0F, 0.0F, paint)

            if (!isTintOverChildren) {
                super.dispatchDraw(canvas)
            }

        } else {
            super.draw(canvas)
        }
    }

    /**
     * Forces this view to redraw along with its children, so the composited tint matches the new
     * child content.
     */
    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        buttonBitmap?.recycle()
        buttonBitmap = null
        buttonCanvas = null

        if (w > 0 && h > 0) {
            // ARGB_8888 takes four bytes per pixel, so a 300×100 view allocates 120,000 bytes.
            buttonBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            buttonCanvas = Canvas(buttonBitmap!!)
        }

        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)

        when {
            event.action == MotionEvent.ACTION_DOWN -> {
                onTapDown()
                return true
            }
            event.action == MotionEvent.ACTION_CANCEL -> {
                onTapUp()
                return false
            }
            event.action == MotionEvent.ACTION_UP -> {
                onTapUp()
                // isInside counts the edges as inside, comparing view-local x and y against 0 to
                // width and 0 to height.
                if (isInside(this, event)) {
                    performClick()
                }
                return false
            }
            else -> {
                return super.onTouchEvent(event)
            }
        }
    }
}
