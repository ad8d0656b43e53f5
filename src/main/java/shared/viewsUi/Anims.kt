/*
 * Fade extensions for View that clear any view Animation, tween alpha over duration milliseconds,
 * then run the optional onEnd callback.
 */
package shared.viewsUi

import android.view.View

fun View.animGone(duration:Long = 250, onEnd: (() -> Unit)? = null) {
	clearAnimation()
	animate().alpha(0f).setDuration(duration).withEndAction {
		visibility = View.GONE
		onEnd?.invoke()
	}
}

fun View.animHide(duration:Long = 250, onEnd: (() -> Unit)? = null) {
	clearAnimation()
	// Unlike animGone, this leaves visibility unchanged, so the faded view still occupies layout
	// space.
	animate().alpha(0f).setDuration(duration).withEndAction {
		onEnd?.invoke()
	}
}

fun View.animShow(duration:Long = 250, onEnd: (() -> Unit)? = null) {
	// Alpha is reset to 0 before the view becomes VISIBLE so the fade always starts from
	// transparent.
	alpha = 0f
	visibility = View.VISIBLE
	clearAnimation()
	animate().alpha(1f).setDuration(duration).withEndAction {
		onEnd?.invoke()
	}
}
