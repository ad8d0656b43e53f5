/*
 * Draws a list of bar values as evenly spaced filled rectangles centred vertically in one paint
 * colour. setData and setColor store new values and invalidate, so onDraw repaints with them.
 */
package alleria.audio.waveform

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import app.R

class WaveFormView: FrameLayout {
    var bars: List<Int>? = null
        private set
    val paint = Paint().also{
        it.color = Color.BLACK
        it.style = Paint.Style.FILL
    }

    constructor(context: Context): super(context) {
        if(background == null) setBackgroundColor(Color.TRANSPARENT)
        setWillNotDraw(true)
    }
    constructor(context: Context, attrs: AttributeSet): super(context, attrs){
        if(background == null) setBackgroundColor(Color.TRANSPARENT)
        setWillNotDraw(true)
        // Reads the colour from the first WaveFormView styled attribute, keeping black when it is
        // unset.
        context.obtainStyledAttributes(attrs, R.styleable.WaveFormView).run{
            setColor(this.getInt(0, paint.color))
            this.recycle()
        }
    }

    fun setData(bars: List<Int>){
        this.bars = bars
        invalidate()
    }

    fun setColor(color: Int){
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        bars?.takeIf { it.isNotEmpty() }?.let{ bars ->
            val barHeightWithoutPadding = width / bars.size.toFloat()
            val barHeightPadding = 0.3f * barHeightWithoutPadding
            // The largest bar spans the full height; the extra 3 px above and below keeps zero
            // bars visible as a 6 px line.
            val heightRatio = height / bars.max().toFloat()
            for(i in bars.indices){
                canvas?.drawRect(
                    i * barHeightWithoutPadding + barHeightPadding,
                    height / 2f - (bars[i] * heightRatio) / 2 - 3,
                    i * barHeightWithoutPadding + barHeightPadding + barHeightWithoutPadding - 2 * barHeightPadding,
                    height / 2f + (bars[i] * heightRatio) / 2 + 3,
                    paint
                )
            }
        }
    }
}
