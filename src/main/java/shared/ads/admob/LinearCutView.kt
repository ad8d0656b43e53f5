/*
 * Clips its own drawing and its children to a band across the view, or to everything outside that
 * band, with band ends given as fractions of width or height. Every setter and size change marks
 * the cached path stale and invalidates. onDraw then rebuilds the path through makePath only when
 * it is stale, and clips the canvas before drawing.
 */
package shared.ads.admob

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class LinearCutView: FrameLayout {

    /**
     * The fractions are multiplied by the current width and height, so a new size forces the path
     * to be rebuilt.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        isPathActual = false
        invalidate()

    }

    /**
     * Makes this view redraw, and so reapply the clip, whenever any descendant is invalidated.
     */
    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        invalidate()
    }


    /**
     * Cache flag: false means makePath rebuilds the path on the next draw. Every cut setter clears
     * it.
     */
    var isPathActual = false

    /**
     * Значение задёт точку начала выреза - в процентах от ширины или высоты Custom View в зависимости от направления
     */
    var cutStartPoint = 0f
    set(value) {
        field = value
        isPathActual = false
        invalidate()
    }


    /**
     * Значение задёт точку конца выреза - в процентах от ширины или высоты Custom View в зависимости от направления
     */
    var cutEndPoint = 1f
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }

    /**
     * Инвертировать вырез
     */
    var cutInvert = false
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }

    /**
     * Направление выреза (0 - горизонтальное, 1 - вертикальное)
     */
    var cutDirection = 0
        set(value) {
            field = value
            isPathActual = false
            invalidate()
        }

    /**
     * The same Path is reused between draws; makePath resets and refills it.
     */
    val path: Path

    /**
     * @param context used to allocate the view.
     */
    constructor(context: Context): super(context) {
        // Ensures a background exists. With a background present, onDraw is still called despite
        // setWillNotDraw(true), and onDraw is where the clip is set.
        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)

        }

        setWillNotDraw(true)

        path = Path()
    }


    /**
     * @param context used to allocate the view.
     * @param attributeSet the attributes set.
     */
    constructor(context: Context, attributeSet: AttributeSet): super(context, attributeSet) {

        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)

        }

        setWillNotDraw(true)

        path = Path()
    }

    /**
     * Does nothing while isPathActual is true. Example, horizontal, width 200, start 0.25, end
     * 0.75: the normal path is the rectangle from x 50 to 150 at full height. Inverted, one
     * contour traces the strip from 0 to 50, returns along the top edge (adding no area) and
     * traces the strip from 150 to 200, leaving the middle out.
     */
    fun makePath() {
        if (!isPathActual) {

            path.reset()

            if (!cutInvert) {
                if (cutDirection == 0) {
                    path.moveTo(width.toFloat() * cutStartPoint, 0f)
                    path.lineTo(width.toFloat() * cutEndPoint, 0f)
                    path.lineTo(width.toFloat() * cutEndPoint, height.toFloat())
                    path.lineTo(width.toFloat() * cutStartPoint, height.toFloat())

                }

                if (cutDirection == 1) {
                    path.moveTo(0f, height.toFloat() * cutStartPoint)
                    path.lineTo(width.toFloat(), height.toFloat() * cutStartPoint)
                    path.lineTo(width.toFloat(), height.toFloat() * cutEndPoint)
                    path.lineTo(0f, height.toFloat() * cutEndPoint)

                }
            }
            else {
                if (cutDirection == 0) {
                    path.moveTo(0f, 0f)
                    path.lineTo(width.toFloat() * cutStartPoint, 0f)
                    path.lineTo(width.toFloat() * cutStartPoint, height.toFloat())
                    path.lineTo(0f, height.toFloat())
                    path.lineTo(0f, 0f)
                    path.lineTo(width.toFloat(), 0f)
                    path.lineTo(width.toFloat(), height.toFloat())
                    path.lineTo(width.toFloat() * cutEndPoint, height.toFloat())
                    path.lineTo(width.toFloat() * cutEndPoint, 0f)

                }

                // Vertical counterpart: with height 100, start 0.2 and end 0.8, it keeps y 0 to 20
                // and y 80 to 100.
                if (cutDirection == 1) {
                    path.moveTo(0f, 0f)
                    path.lineTo(0f, height.toFloat() * cutStartPoint)
                    path.lineTo(width.toFloat(), height.toFloat() * cutStartPoint)
                    path.lineTo(width.toFloat(), 0f)
                    path.lineTo(0f, 0f)
                    path.lineTo(0f, height.toFloat())
                    path.lineTo(width.toFloat(), height.toFloat())
                    path.lineTo(width.toFloat(), height.toFloat() * cutEndPoint)
                    path.lineTo(0f, height.toFloat() * cutEndPoint)

                }
            }

            path.close()

            isPathActual = true
        }
    }

    override fun onDraw(canvas: Canvas) {

        makePath()

        // The clip stays on the canvas for super.onDraw and for the children drawn after it.
        canvas.clipPath(path)

        super.onDraw(canvas)
    }

}
