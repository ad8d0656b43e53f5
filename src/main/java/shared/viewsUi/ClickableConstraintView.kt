/*
 * Adds a pressed-state tint to a ConstraintLayout that fades in on touch down and fades out on
 * release or cancel. A click fires only if the finger lifts inside the bounds. Each animator tick
 * updates tintAlphaCurrent, rebuilds tintColorCurrent from the cached RGB parts and invalidates.
 * With isRectTint, dispatchDraw paints a rounded rectangle below or above the children. Otherwise
 * draw renders into the offscreen bitmap that onSizeChanged allocates and tints only the pixels
 * drawn there.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.seldenex.shared.R

class ClickableConstraintView : ConstraintLayout {

    constructor(context: Context) : super(context)

    /**
     * Kotlin runs the initializers and the init block before this body, so each missing attribute
     * falls back to what init set: black tint, 100 dpToPx radius, rect mode, tint under the
     * children and tintAlpha 10.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val attributes = context.obtainStyledAttributes(attributeSet, R.styleable.ClickableConstraintView)
        tintAlpha = attributes.getInt(R.styleable.ClickableConstraintView_tintAlpha, tintAlpha)
        tintColor = attributes.getColor(R.styleable.ClickableConstraintView_tintColor, tintColor)
        isRectTint = attributes.getBoolean(R.styleable.ClickableConstraintView_isRectTint, isRectTint)
        rectTintRadius = attributes.getDimension(R.styleable.ClickableConstraintView_rectTintRadius, rectTintRadius)
        isTintOverChildren = attributes.getBoolean(R.styleable.ClickableConstraintView_isTintOverChildren, isTintOverChildren)
        attributes.recycle()
    }

    var buttonBitmap : Bitmap? = null
    var buttonCanvas : Canvas? = null

    /**
     * Caches the channels so the animators can rebuild tintColorCurrent with a new alpha; the
     * alpha of the assigned colour itself is dropped.
     */
    var tintColor = Color.WHITE
        set(value) {
            field = value
            tintColorR = Color.red(value)
            tintColorG = Color.green(value)
            tintColorB = Color.blue(value)
            tintColorCurrent = Color.argb(tintAlphaCurrent, tintColorR, tintColorG, tintColorB)
        }

    /**
     * Peak alpha on the 0–255 scale Color.argb takes; it is read only when an animation is built,
     * so changing it leaves a running fade unaffected.
     */
    var tintAlpha = 10
    private var tintAlphaCurrent = 0
    private var tintColorR = 0
    private var tintColorG = 0
    private var tintColorB = 0
    private var tintColorCurrent = Color.BLACK
    var tintAlphaAnimator : ValueAnimator? = null

    var isRectTint = false
    var rectTintRadius = 0.0F
    var isTintOverChildren = false

    private val paint = Paint()

    init {
        tintColor = Color.BLACK
        isRectTint = true
        rectTintRadius = 100.0F.dpToPx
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
        // Starting at the current alpha lets a second press during a fade-out resume from there,
        // e.g. from 4 back up to 10.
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
        // Jumping to full alpha first means a tap released mid fade-in still shows a full flash:
        // at alpha 3 it jumps to 10, then fades to 0 over 350 ms.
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
        // In shape mode, while the tint shows, the children are left to draw() and another frame
        // is requested; at alpha 0 they are drawn here as usual.
        if (!isRectTint) {
            if (tintAlphaCurrent > 0) {
                invalidate()
            } else {
                super.dispatchDraw(canvas)
            }
            return
        }

        // Drawing the children first puts the tint over them; otherwise the tint goes down first
        // and the children cover it.
        if (isTintOverChildren) {
            super.dispatchDraw(canvas)
        }
        if (tintAlphaCurrent > 0) {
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

    /**
     * super.draw into buttonCanvas paints the background and the view's own content, but the
     * overridden dispatchDraw skips the children there, so they are drawn separately: into the
     * bitmap before tinting, or onto canvas after it.
     */
    override fun draw(canvas: Canvas) {
        // Shape tint: render into the offscreen bitmap and tint only its drawn pixels
        if (!isRectTint && tintAlphaCurrent > 0 && buttonCanvas != null && buttonBitmap != null) {

            buttonCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            super.draw(buttonCanvas!!)
            if (isTintOverChildren) {
                super.dispatchDraw(buttonCanvas!!)
            }
            // SRC_ATOP colours only pixels already drawn and keeps their alpha, so transparent
            // areas stay clear.
            buttonCanvas!!.drawColor(tintColorCurrent, PorterDuff.Mode.SRC_ATOP)
            canvas.drawColor(Color.TRANSPARENT)
            paint.color = Color.WHITE
            canvas.drawBitmap(buttonBitmap!!, 0.0F, 0.0F, paint)

            if (!isTintOverChildren) {
                super.dispatchDraw(canvas)
            }

        } else {
            super.draw(canvas)
        }
    }

    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Frees the old bitmap before allocating one at the new size; a zero width or height
        // leaves both fields null, so draw takes the normal path.
        buttonBitmap?.recycle()
        buttonBitmap = null
        buttonCanvas = null

        if (w > 0 && h > 0) {
            buttonBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            buttonCanvas = Canvas(buttonBitmap!!)
        }

        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true on ACTION_DOWN keeps the later events of the gesture coming here; action
        // is compared unmasked, so other pointer actions fall through to super.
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
