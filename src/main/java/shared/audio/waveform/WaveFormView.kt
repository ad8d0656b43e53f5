package shared.audio.waveform

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import app.R

/**
 * The WaveFormView class.
 *
 * Draws the given [bars] as a bar graph centered vertically in the view.
 * The bar color can be set with [setColor] or the `wfv_barColor` XML attribute.
 */
class WaveFormView : FrameLayout {

    /**
     * Stays null until setData, and onDraw draws nothing while it is.
     */
    var bars: List<Int>? = null
        private set

    val paint: Paint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.FILL
    }

    constructor(context: Context) : super(context) {
        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }

        setWillNotDraw(true)
    }

    /**
     * This constructor is used when the view is inflated from XML.
     *
     * @param context The Context the view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs The attributes of the XML tag that is inflating the view.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Default values
        if (background == null) {
            setBackgroundColor(Color.TRANSPARENT)
        }

        setWillNotDraw(true)

        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveFormView)
        // Falls back to the current paint color, black, when the attribute is absent. The
        // TypedArray must be recycled after reading.
        setColor(a.getInt(R.styleable.WaveFormView_wfv_barColor, paint.color))
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing to draw until data is set
        val bars = bars ?: return

        // Each bar gets an equal share of the width
        val barWidth: Float = width / bars.size.toFloat()
        // Each bar is shifted right by the margin and loses that much width. With width 1000 and
        // 10 bars, bar 0 spans 30..100.
        val margin: Float = 0.3f * barWidth
        // Scaled so the largest value spans the full height.
        val pixelsPerPoint: Float = (bars.maxOrNull() ?: return).let { if (it != 0) height / it.toFloat() else 0f }

        for (i in bars.indices) {
            val startX: Float = i * barWidth + margin
            val endX: Float = startX + barWidth - margin
            val point = bars[i] * pixelsPerPoint
            // Adds 3 px at each end so that zero-height bars still show as a 6 px line.
            val offset = 3
            val startY: Float = (height / 2f) - (point / 2f) - offset
            val endY: Float = (height / 2f) + (point / 2f) + offset

            canvas?.drawRect(startX, startY, endX, endY, paint)
        }
    }

    /**
     * Sets the [bars] used to create the bar graph.
     *
     * @param bars The bar heights to draw.
     */
    fun setData(bars: List<Int>) {
        // The list is kept as given and the view is redrawn.
        this.bars = bars
        invalidate()
    }

    /**
     * Sets the color used to draw the bars.
     *
     * @param color The color that's going to be used to draw the bar graph.
     */
    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }
}
