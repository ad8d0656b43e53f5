/*
 * Limits what the layout draws to a band across its width or height, or to everything outside that
 * band, by clipping the canvas to a path. Each setter and every size change mark the cached path
 * stale and request a redraw. onDraw rebuilds the path through makePath only when it is stale,
 * then clips before the superclass draws. The band edges are fractions of the current size, so
 * they keep their proportions after resizing.
 */
package shared.viewsUi.cut

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.seldenex.shared.R

/**
 * Обрезает все, что привлечено к отображению через draw или dispatchDraw,
 * под полосу от [cutStartPoint] до [cutEndPoint] (доли размера)
 * по направлению [cutDirection] (0 — по ширине, 1 — по высоте);
 * при [cutInvert] остается все, кроме этой полосы
 */
class LinearCutView : FrameLayout {

    val path: Path
    /**
     * Cache flag for path; it must be cleared whenever an input to makePath changes, or the old
     * shape stays in use.
     */
    var isPathActual: Boolean = false

    /**
     * Only 0 and 1 produce a shape; for any other value makePath leaves the path empty.
     */
    var cutDirection: Int = 0
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }
    var cutStartPoint: Float = 0.5f
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }
    var cutEndPoint: Float = 1f
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }
    var cutInvert: Boolean = false
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }

    constructor(context: Context) : super(context) {
        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }

        setWillNotDraw(true)

        path = Path()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }

        setWillNotDraw(true)

        path = Path()

        val array: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LinearCutView)
        cutDirection = array.getInt(R.styleable.LinearCutView_cutDirection, cutDirection)
        cutStartPoint = array.getFloat(R.styleable.LinearCutView_cutStartPoint, cutStartPoint)
        cutEndPoint = array.getFloat(R.styleable.LinearCutView_cutEndPoint, cutEndPoint)
        cutInvert = array.getBoolean(R.styleable.LinearCutView_cutInvert, cutInvert)
        array.recycle()

    }

    /**
     * Builds a rectangle from the fractions: with cutDirection 0, cutStartPoint 0.25, cutEndPoint
     * 0.75 and a 400x200 view it spans x 100 to 300 over the full height, and with cutDirection 1
     * it spans y 50 to 150 over the full width.
     */
    fun makePath() {
        if (isPathActual) { return }
        path.reset()

        if (!cutInvert) {
            if (cutDirection == 0) {
                path.moveTo(cutStartPoint * width, 0f)
                path.lineTo(cutEndPoint * width, 0f)
                path.lineTo(cutEndPoint * width, height.toFloat())
                path.lineTo(cutStartPoint * width, height.toFloat())
            }
            if (cutDirection == 1) {
                path.moveTo(0f, cutStartPoint * height)
                path.lineTo(width.toFloat(), cutStartPoint * height)
                path.lineTo(width.toFloat(), cutEndPoint * height)
                path.lineTo(0f, cutEndPoint * height)
            }
        } else {
            // Traces one contour that goes round the left strip, returns along the top edge and
            // goes round the right strip; the doubled top segments enclose no area, so the same
            // 400x200 example keeps x 0 to 100 and x 300 to 400.
            if (cutDirection == 0) {
                path.moveTo(0f, 0f)
                path.lineTo(cutStartPoint * width, 0f)
                path.lineTo(cutStartPoint * width, height.toFloat())
                path.lineTo(0f, height.toFloat())
                path.lineTo(0f, 0f)
                path.lineTo(width.toFloat(), 0f)
                path.lineTo(width.toFloat(), height.toFloat())
                path.lineTo(cutEndPoint * width, height.toFloat())
                path.lineTo(cutEndPoint * width, 0f)
            }
            // The same contour vertically: the strip from the top down to cutStartPoint and the
            // strip from cutEndPoint to the bottom remain.
            if (cutDirection == 1) {
                path.moveTo(0f, 0f)
                path.lineTo(0f, cutStartPoint * height)
                path.lineTo(width.toFloat(), cutStartPoint * height)
                path.lineTo(width.toFloat(), 0f)
                path.lineTo(0f, 0f)
                path.lineTo(0f, height.toFloat())
                path.lineTo(width.toFloat(), height.toFloat())
                path.lineTo(width.toFloat(), cutEndPoint * height)
                path.lineTo(0f, cutEndPoint * height)
            }
        }

        path.close()
        isPathActual = true
    }

    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        makePath()
        // Drawing that follows on this canvas is restricted to the path.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The path coordinates were computed from the old width and height, so the path must be
        // rebuilt.
        isPathActual = false
        invalidate()
    }

}
