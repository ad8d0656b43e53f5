/*
 * Draws a horizontal bar filled from the left by a progress fraction, either jumping to each new
 * value or animating toward it. Setting progress runs onProgressUpdated, which copies it into
 * progressSmooth or starts a ValueAnimator that moves progressSmooth there; onDraw reads only
 * progressSmooth.
 */
package shared.viewsUi

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import com.seldenex.shared.R

class RectProgressBar : View {

    private val bgPaint = Paint()
    private val fgPaint = Paint().apply { isAntiAlias = true }

    var progress: Float = 0.5f
        set(value) {
            field = value
            onProgressUpdated()
        }

    var colorBg: Int = Color.BLUE
        set(value) {
            field = value
            bgPaint.color = value
            invalidate()
        }

    var colorFg: Int = Color.RED
        set(value) {
            field = value
            fgPaint.color = value
            invalidate()
        }

    var isSmooth = false
    var smoothDuration: Long = 1000
    var progressSmooth = 0.5f
        private set
    private var progressSmoothAnimator: ValueAnimator? = null

    var isRounded: Boolean = false
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        // The property initializers do not run the colour setters, so the paint colours are set by
        // hand.
        bgPaint.color = Color.BLUE
        fgPaint.color = colorFg
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        bgPaint.color = Color.BLUE
        fgPaint.color = colorFg
        context.obtainStyledAttributes(attributeSet, R.styleable.RectProgressBar).apply {
            // progress is read before isSmooth, so the XML value is applied without animation.
            progress = getFloat(R.styleable.RectProgressBar_progressPercent, progress)
            isSmooth = getBoolean(R.styleable.RectProgressBar_isSmooth, isSmooth)
            smoothDuration = getInt(R.styleable.RectProgressBar_smoothDuration, smoothDuration.toInt()).toLong()
            colorBg = getColor(R.styleable.RectProgressBar_colorBg, colorBg)
            colorFg = getColor(R.styleable.RectProgressBar_colorFg, colorFg)
            isRounded = getBoolean(R.styleable.RectProgressBar_isRounded, isRounded)
            recycle()
        }
    }

    private fun onProgressUpdated() {
        if (!isSmooth) {
            progressSmoothAnimator?.cancel()
            progressSmoothAnimator = null
            progressSmooth = progress
            invalidate()
            return
        }

        // Example: an animation toward 0.8 has reached 0.5 when progress is set to 0.5; cancelling
        // stops it there instead of letting it carry on.
        if (progress == progressSmooth) {
            progressSmoothAnimator?.cancel()
            progressSmoothAnimator = null
            invalidate()
            return
        }

        // A new target cancels the running animation and starts from the currently drawn
        // progressSmooth, so the bar never jumps back.
        progressSmoothAnimator?.cancel()
        progressSmoothAnimator = ValueAnimator.ofFloat(progressSmooth, progress)
        progressSmoothAnimator?.duration = smoothDuration
        progressSmoothAnimator?.interpolator = LinearOutSlowInInterpolator()
        progressSmoothAnimator?.addUpdateListener {
            progressSmooth = it.animatedValue as Float

            invalidate()
        }
        progressSmoothAnimator?.start()
    }

    override fun onDraw(canvas: Canvas) {

        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), bgPaint)


        if (isRounded) {
            // The rectangle stops half the height short, and a circle of radius height/2 centred
            // there rounds the end, so the fill still reaches width * progressSmooth. Example:
            // width 200, height 20 and progress 0.5 give a rect to 90 and a circle reaching 100.
            canvas.drawRect(0f, 0f, width * progressSmooth - height / 2f, height.toFloat(), fgPaint)
            canvas.drawCircle(width * progressSmooth - height / 2f, height / 2f, height / 2f, fgPaint)
        } else {
            canvas.drawRect(0f, 0f, width * progressSmooth, height.toFloat(), fgPaint)
        }

    }

    fun setProgressImmediate(progress: Float) {
        // Setting progressSmooth first makes the progress setter see both equal, so in smooth mode
        // any animation is cancelled and the bar redraws at once.
        progressSmooth = progress
        this.progress = progress
    }
}
