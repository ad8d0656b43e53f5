/*
 * Frame that shows its checked state by alpha and scale: fully visible at scale 1 when checked,
 * and invisible at scale 0 when unchecked. The initial state comes from the isChecked styleable
 * attribute and defaults to true. setCheck stores the state and calls onCheckChanged only on a
 * real change, then redraws through updateView. Redraws are either instant or animated.
 */
package shared.viewsUi

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.seldenex.shared.R

class CheckView : FrameLayout {
	
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		// onCheckChanged is still null while the constructor runs, so applying the XML state here
		// never calls a callback.
		var isChecked_ = true
		context.obtainStyledAttributes(attrs, R.styleable.CheckView).apply {
			isChecked_ = getBoolean(R.styleable.CheckView_isChecked, isChecked)
			recycle()
		}.run { setCheck(isChecked_, false) }
	}
	
	var isChecked = true
		private set
	
	var onCheckChanged: ((isChecked: Boolean)->Unit)? = null
	
	fun setCheck(isChecked: Boolean, isAnimate: Boolean) {
		// Setting the same value skips the callback but still redraws the view, which can restart
		// an animation.
		if (this.isChecked != isChecked) {
			this.isChecked = isChecked
			onCheckChanged?.invoke(isChecked)
		}
		updateView(isAnimate)
	}
	
	fun updateView(isAnimate: Boolean) {
		// clearAnimation does not stop a running property animator, which would override the alpha
		// and scale set below.
		animate().cancel()
		// Checking grows and fades in over 150 ms, and unchecking shrinks and fades out faster,
		// over 90 ms.
		if (isAnimate) {
			if (isChecked) {
				clearAnimation()
				animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(150L).start()
			}
			else{
				clearAnimation()
				animate().alpha(0f).scaleX(0f).scaleY(0f).setDuration(90L).start()
			}
		}
		else {
			if (isChecked) {
				clearAnimation()
				alpha = 1f
				scaleX = 1f
				scaleY = 1f
			}
			else {
				clearAnimation()
				alpha = 0f
				scaleX = 0f
				scaleY = 0f
			}
		}
	}
}
