/*
 * Draws a horizontally scrolling row of rounded vertical bars, one per stored level, like a
 * recording level meter. The caller drives it by calling update with elapsed milliseconds. Each
 * full newBarIntervalMs moves barsLevels one slot left and appends a level pulled from
 * onNewBarLevelAction. Leftover time slides all bars left in onDraw between samples. onSizeChanged
 * sizes the level array to the width, and reset zeroes the levels and skips drawing for one frame.
 */
package app.ui

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import app.R

class RecordBarsView : View {

    /**
     * Supplies the next level. onDraw scales a bar's half-height by level/100, so a level of 100
     * spans the full view height.
     */
    var onNewBarLevelAction: (() -> Float)? = null

    var barIntervalDp: Int = 20
    var barWidthDp: Int = 11
    var barRadiusDp: Int = 6
    /**
     * These pixel defaults are overwritten in each constructor from the dp fields, using the
     * system display density.
     */
    private var barIntervalPx: Int = 25
    private var barWidthPx: Int = 15
    private var barRadiusPx: Float = 6f

    var newBarIntervalMs: Long = 250
    var newBarIntervalMsCurrent: Long = 0

    var isReset: Boolean = false

    var barsCount = 10
    var barsLevels = FloatArray(10)

    private val paint = Paint()

    constructor(context: Context) : super(context) {
        barWidthPx = getDpToPx(barWidthDp)
        barIntervalPx = getDpToPx(barIntervalDp)
        barRadiusPx = getDpToPx(barRadiusDp).toFloat()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        barWidthPx = getDpToPx(barWidthDp)
        barIntervalPx = getDpToPx(barIntervalDp)
        barRadiusPx = getDpToPx(barRadiusDp).toFloat()

        val a = context.obtainStyledAttributes(attributeSet, R.styleable.RecordBarsView)
        val barsColor =
            a.getColor(R.styleable.RecordBarsView_barsColor, 0xff000000.toInt())
        a.recycle()

        paint.color = barsColor
    }

    private fun getDpToPx(dp:Int): Int {
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    var currentLevel: Float = 0f

    fun newBar() {
        val buf = barsLevels

        // Copies index 1..n-1 down to 0..n-2, dropping the oldest level at index 0 and freeing the
        // last slot for the new one.
        for (i in 0..buf.size-2) {
            buf[i] = buf[i + 1]
        }

        currentLevel = if (onNewBarLevelAction != null) {
            onNewBarLevelAction?.invoke()!!
        } else {
            0f
        }

        // Levels below 1 are stored as 0, and onDraw only draws positive levels, so these leave an
        // empty slot.
        if (currentLevel < 1)
            currentLevel = 0f

        buf[buf.lastIndex] = currentLevel
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // After reset this frame draws nothing, and the flag clears so the next invalidate draws
        // normally.
        if (isReset) {
            canvas.drawColor(Color.TRANSPARENT)
            isReset = false
            return
        }

        // Bars scroll left by the fraction of the interval elapsed until the next bar
        val shiftCurrentBar:Float = newBarIntervalMsCurrent.toFloat() / newBarIntervalMs * barIntervalPx

        var indBar = 0
        for (i in barsLevels) {
            if (i > 0) {
                if (canvas != null) {
                    // Each bar is centred in its slot and vertically around the middle. For a
                    // level of 50 at height 200, top = 100 − 50 = 50 and bottom = 150.
                    canvas.drawRoundRect(
                        indBar * barIntervalPx + barIntervalPx / 2 - barWidthPx / 2 -shiftCurrentBar,
                        height / 2f - height / 2f * (i / 100),
                        indBar * barIntervalPx + barIntervalPx / 2 + barWidthPx / 2 -shiftCurrentBar,
                        height / 2f + height / 2f * (i / 100),
                        barRadiusPx,
                        barRadiusPx,
                        paint
                    )
                }
            }
            indBar++
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The extra slot covers a partly visible bar at the right edge. For example, w 1080 with a
        // 55 px interval gives 19 + 1 = 20 bars. Recreating the array discards the levels already
        // shown.
        barsCount = w / barIntervalPx + 1
        barsLevels = FloatArray(barsCount)

        invalidate()
    }

    fun reset() {
        isReset = true
        newBarIntervalMsCurrent = 0
        for (i in barsLevels.indices) {
            barsLevels[i] = 0f
        }

        invalidate()
    }

    fun update(deltaTimeMs: Long) {
        newBarIntervalMsCurrent += deltaTimeMs

        // A large delta can add several bars in one call. With 600 ms and an interval of 250, two
        // bars are added and 100 ms carries over into the scroll shift.
        while (newBarIntervalMsCurrent >= newBarIntervalMs) {
            newBarIntervalMsCurrent -= newBarIntervalMs
            newBar()
        }

        invalidate()
    }

}
