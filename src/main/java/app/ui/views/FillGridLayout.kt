/*
 * A ViewGroup grid in two passes. onMeasure gives each child an exact cell width and a free
 * height, and sums the per-row maxima into the view's height. onLayout then walks the children in
 * the same order, so both passes must use the same columns value. addViewToGrid only appends a
 * child.
 */
package app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right in rows of [columns] equal cells that fill the width. Each
 * row is as tall as its tallest child.
 */
class FillGridLayout(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    var columns = 4

    fun addViewToGrid(view: View) {
        addView(view)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Cells share the inner width by integer division; columns must be positive. For width
        // 1000, padding 20+20 and 4 columns, each cell is 240.
        val cellSpec = MeasureSpec.makeMeasureSpec((width - paddingLeft - paddingRight) / columns, MeasureSpec.EXACTLY)
        var height = paddingTop + paddingBottom
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(cellSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            // The second test closes a partial last row. With 6 children and 4 columns, rows end
            // at i=3 and i=5.
            if (i % columns == columns - 1 || i == childCount - 1) {
                height += rowHeight
                rowHeight = 0
            }
        }
        // resolveSize makes the summed height fit the parent's height spec.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val cellWidth = (r - l - paddingLeft - paddingRight) / columns
        var top = paddingTop
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val left = paddingLeft + (i % columns) * cellWidth
            // Each child keeps its measured size at the cell's top-left corner; it is not
            // stretched to the row height.
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            rowHeight = maxOf(rowHeight, child.measuredHeight)
            if (i % columns == columns - 1) {
                top += rowHeight
                rowHeight = 0
            }
        }
    }
}
