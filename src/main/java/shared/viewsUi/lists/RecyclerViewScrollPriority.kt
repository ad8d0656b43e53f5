/*
 * RecyclerView that decides, for each gesture, whether its parent may intercept touches, based on
 * the first dominant drag direction and the scrollPriority setting. On down it records the start
 * point and blocks interception. On move it locks dir once one axis passes 10 pixels and exceeds
 * the other, then allows or blocks interception. Up or cancel resets dir and releases the parent,
 * and every event still goes through normal RecyclerView dispatch.
 */
package shared.viewsUi.lists

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import com.seldenex.shared.R

import kotlin.math.abs

class RecyclerViewScrollPriority : RecyclerView {
    private var startX = 0

    private var startY = 0

    /**
     * 1 keeps vertical drags and yields horizontal ones to the parent, and 2 does the reverse; any
     * other value, including the default 0, lets the parent intercept on every move.
     */
    var scrollPriority = 0

    var dir = 0

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.RecyclerViewScrollPriority)
        scrollPriority =
            typedArray.getInt(R.styleable.RecyclerViewScrollPriority_scrollPriority, scrollPriority)
        typedArray.recycle()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x.toInt()
                startY = event.y.toInt()
                parent.requestDisallowInterceptTouchEvent(true)
                dir = 0
            }

            MotionEvent.ACTION_MOVE -> {
                val touchX = event.x.toInt()
                val touchY = event.y.toInt()
                val dx = abs(touchX - startX)
                val dy = abs(touchY - startY)
                // dir: 1 = horizontal drag, 2 = vertical drag
                if (dir == 0) {
                    // Example: start (0,0), move to (15,4): dx=15 beats both 10 and dy, so dir=1,
                    // and later moves keep it until down, up or cancel resets it.
                    if (dx > 10 && dx > dy) {
                        dir = 1
                    } else if (dy > 10 && dy > dx) {
                        dir = 2
                    }
                }
                // scrollPriority decides which drag direction this view keeps from the parent
                if (scrollPriority == 1) {
                    if (dir == 1) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else if (dir == 2) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                } else if (scrollPriority == 2) {
                    if (dir == 1) {
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else if (dir == 2) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dir = 0
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(event)
    }
}
