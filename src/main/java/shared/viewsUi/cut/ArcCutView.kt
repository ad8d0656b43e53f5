/*
 * Draws the whole layout, background and children included, into an offscreen bitmap, then keeps
 * only the pixels inside a pie wedge and draws that result on screen. onSizeChanged allocates two
 * view-sized ARGB bitmaps with their canvases, and draw needs all four, so nothing appears before
 * the first non-empty size. On each frame draw refills the content bitmap, drawMask paints the
 * wedge into the mask bitmap, and the content is composited onto the wedge with SRC_IN.
 */
package shared.viewsUi.cut

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.seldenex.shared.R

/**
 * Обрезает все, что привлечено к отображению через draw или dispatchDraw, под круг/сектор
 *
 * Use the [ArcCutView.startAngle] and [ArcCutView.sweepAngle] properties to set the arc's parameters
 */
class ArcCutView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    /**
     * Composites the content onto the drawn wedge with SRC_IN, so content pixels survive only
     * where the mask is opaque.
     */
    val paintMask: Paint
    val paint: Paint
    var viewCanvas: Canvas?
    private var maskCanvas: Canvas?
    var viewBitmap: Bitmap?
    private var maskBitmap: Bitmap?

    /**
     *  Angle where the arc begins
     */
    var startAngle = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     *  Angle of the filled arc
     */
    var sweepAngle = 90f
        set(value) {
            field = value
            invalidate()
        }

    init {

        paintMask = Paint()
        paintMask.isAntiAlias = true
        paintMask.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)

        paint = Paint()
        paint.isAntiAlias = true

        viewCanvas = null
        maskCanvas = null
        viewBitmap = null
        maskBitmap = null

        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }

        setWillNotDraw(true)

        val array: TypedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ArcCutView)
        // Missing attributes fall back to the current values, 0 and 90, and are assigned through
        // the setters.
        startAngle = array.getFloat(R.styleable.ArcCutView_startAngle, startAngle)
        sweepAngle = array.getFloat(R.styleable.ArcCutView_sweepAngle, sweepAngle)
        array.recycle()

    }

    private fun drawMask() {
        maskCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val w = this.width.toFloat()
        val h = this.height.toFloat()
        // Angles are in degrees, with 0 pointing right and positive values sweeping clockwise,
        // over the oval inscribed in the view; with the defaults 0 and 90 on a 200x100 view the
        // wedge fills the lower-right quarter of that ellipse, and useCenter true closes it
        // through the center as a pie slice.
        maskCanvas?.drawArc(0f, 0f, w, h, startAngle, sweepAngle, true, paint)
    }

    override fun draw(canvas: Canvas) {
        // Without buffers, before sizing or at zero size, nothing is drawn at all, not even the
        // children.
        val vb = viewBitmap ?: return
        val vc = viewCanvas
        val mb = maskBitmap
        val mc = maskCanvas
        if (vc == null || mb == null || mc == null) { return }
        vc?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        super.draw(vc)
        drawMask()
        mc.drawBitmap(vb, 0f, 0f, paintMask)
        canvas.drawBitmap(mb, 0f, 0f, paint)
    }

    override fun onDescendantInvalidated(child: View, target: View) {
        super.onDescendantInvalidated(child, target)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maskBitmap?.recycle()
        maskBitmap = null
        maskCanvas = null
        viewBitmap?.recycle()
        viewBitmap = null
        viewCanvas = null
        if (w <= 0 || h <= 0) { return }

        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        maskCanvas = Canvas(maskBitmap!!)

        viewBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        viewCanvas = Canvas(viewBitmap!!)
    }

}
