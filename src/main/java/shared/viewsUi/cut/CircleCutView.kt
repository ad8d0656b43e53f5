/*
 * Masks the layout's own drawing, background and children included, to the circle inscribed in its
 * bounds by rendering it offscreen first. onSizeChanged recycles and reallocates two bitmaps
 * matching the view size, each with its own canvas, and requests a redraw; draw returns early
 * until all of them exist. On each frame the content is redrawn into viewBitmap, the circle is
 * painted into cornerBitmap, and the content is laid over it with SRC_IN before that result
 * reaches the screen canvas.
 */
package shared.viewsUi.cut

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import kotlin.math.min

/**
 * Обрезает все, что привлечено к отображению через draw или dispatchDraw, под круг, вписанный в размеры view
 */
class CircleCutView : FrameLayout {

    val paint: Paint
    /**
     * SRC_IN keeps a source pixel only where the circle has already been painted into the
     * destination, scaled by its alpha.
     */
    val paintMask: Paint
    var viewCanvas: Canvas? = null
    var cornerCanvas: Canvas? = null
    var viewBitmap: Bitmap? = null
    var cornerBitmap: Bitmap? = null

    /**
     * Both constructors run the same paint and background setup; the second is the one used when
     * the view is inflated from XML with attributes.
     */
    constructor(context: Context) : super(context) {
        paint = Paint()
        paint.isAntiAlias = true

        paintMask = Paint()
        paintMask.isAntiAlias = true
        paintMask.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }

        setWillNotDraw(true)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        paint = Paint()
        paint.isAntiAlias = true

        paintMask = Paint()
        paintMask.isAntiAlias = true
        paintMask.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }

        setWillNotDraw(true)
    }

    override fun draw(canvas: Canvas) {
        val vb = viewBitmap ?: return
        val vc = viewCanvas
        val rb = cornerBitmap
        val rc = cornerCanvas

        if (vc == null || rb == null || rc == null) { return }
        vc?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        // Renders this view, background and children included, into the cleared offscreen canvas
        // instead of the screen.
        super.draw(vc)

        // The circle is inscribed in the view: for 300x200 the center is (150, 100) and the radius
        // is 100. This canvas is cleared first, and nothing draws outside the circle, so that area
        // stays transparent.
        rc.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        rc.drawCircle(width.toFloat()/2f, height.toFloat()/2f, min(width.toFloat()/2f, height.toFloat()/2f), paint)
        rc.drawBitmap(vb, 0f, 0f, paintMask)
        canvas.drawBitmap(rb, 0f, 0f, paint)

    }

    /**
     * Child redraws reach the offscreen bitmap only through this view's draw, so any change in a
     * descendant must invalidate this whole view.
     */
    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        cornerBitmap?.recycle()
        cornerBitmap = null
        cornerCanvas = null
        viewBitmap?.recycle()
        viewBitmap = null
        viewCanvas = null
        if (w <=0 || h <= 0) { return }

        cornerBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        cornerCanvas = Canvas(cornerBitmap!!)

        viewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        viewCanvas = Canvas(viewBitmap!!)

        invalidate()
    }

}
