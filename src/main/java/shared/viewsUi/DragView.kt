/*
 * Turns raw touches into drag callbacks: down reports and records the start point, each move
 * reports the absolute position, the fraction of the view size and the change since the previous
 * event, and up or cancel reports the last recorded point and then clicks. prevX and prevY are the
 * only state carried between events.
 */
package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class DragView : View
{
	constructor(context : Context) : super(context)
	constructor(context : Context, attributes : AttributeSet) : super(context, attributes)
	
	var prevX = 0f
	var prevY = 0f
	
	var onDragStart   : ((x : Float, y : Float) -> Unit)? = null
	var onDragEnd	  : ((x : Float, y : Float) -> Unit)? = null
	var onMoveDelta   : ((x : Float, y : Float) -> Unit)? = null
	var onMove        : ((x : Float, y : Float) -> Unit)? = null
	var onMovePercent : ((x : Float, y : Float) -> Unit)? = null
	
	/**
	 * Overridden Functions
	 */
	override fun onTouchEvent(event : MotionEvent?) : Boolean
	{
		if (event == null)
			return true
		
		when(event.action)
		{
			MotionEvent.ACTION_DOWN ->
			{
				onDragStart?.invoke(event.x, event.y)
				
				prevX = event.x
				prevY = event.y
			}
			
			MotionEvent.ACTION_UP,
			MotionEvent.ACTION_CANCEL ->
			{
				// The up event's own coordinates are not passed; this is the last down or move
				// point.
				onDragEnd?.invoke(prevX, prevY)
				
				performClick()
			}
			
			MotionEvent.ACTION_MOVE ->
			{
				onMove?.invoke(event.x, event.y)
				
				// Before layout the size is zero, so (0, 0) is reported instead of dividing by
				// zero.
				if (width != 0 && height != 0)
					onMovePercent?.invoke(event.x / width.toFloat(), event.y / height.toFloat())
				else
					onMovePercent?.invoke(0f, 0f)
				
				// For example, prevX 10 and event.x 25 give a delta of 15.
				onMoveDelta?.invoke(event.x - prevX, event.y - prevY)
				
				prevX = event.x
				prevY = event.y
			}
		}
		
		return true
	}
	
	override fun performClick() : Boolean
	{
		return super.performClick()
	}
}
